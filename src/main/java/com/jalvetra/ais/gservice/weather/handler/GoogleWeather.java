/*
 * Turns a weather XML response for a city into WeatherModel objects. query fetches the feed as GBK
 * text and yields null on any failure. process parses it with DOCTYPE declarations refused and
 * builds one model per forecast_conditions element, reading each value from a child element's data
 * attribute through getTextValue. An empty response, no forecast elements or a checked parse
 * failure all end in an empty list rather than an exception.
 */
package com.jalvetra.ais.gservice.weather.handler;

import com.jalvetra.ais.gservice.weather.model.WeatherModel;
import com.jalvetra.ais.gservice.weather.util.QueryHttpConnection;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GoogleWeather {

	public static void main(String[] args) {

		 process("北京");

	}

	private static String query(String location) {

		QueryHttpConnection instance = QueryHttpConnection.getInstance();

		try {

			String url = "http://www.google.com/ig/api?weather="
					+ URLEncoder.encode(location, "UTF-8") + "&hl=zh_CN";

			return instance.sendForHtml(url, "GBK");
		} catch (Exception e) {

			return null;
		}
	}

	public static List<WeatherModel> process(String city) {
		String xml = query(city);
		
		List<WeatherModel> lwm = new ArrayList<WeatherModel>();
		
		if(xml == null || xml.length() == 0){
			return lwm;
		}
		
		// Prepends < when the text does not begin with one, so "a/>" would reach the parser as
		// "<a/>".
		if(!xml.startsWith("<")){
			xml = "<" + xml;
		}

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try {

			// 禁止 DOCTYPE 声明, 防止外部实体注入
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

			DocumentBuilder db = dbf.newDocumentBuilder();

			Document dom = db.parse(new InputSource(new StringReader(xml)));

			Element docEle = dom.getDocumentElement();

			// 获取所有 forecast_conditions 节点
			NodeList nl = docEle.getElementsByTagName("forecast_conditions");

			// With no forecast_conditions element this block is skipped and the empty list is
			// returned at the end.
			if (nl != null && nl.getLength() > 0) {

				for (int i = 0; i < nl.getLength(); i++) {

					Element el = (Element) nl.item(i);

					String low = getTextValue(el, "low", "data");

					String high = getTextValue(el, "high", "data");

					// A missing icon element gives null, which concatenation turns into the text
					// "null" inside src; the same holds for low, high and the other values.
					String img = "<img src='http://www.google.com"
							+ getTextValue(el, "icon", "data")
							+ "' >";

					// parsing and processing the condition

					String desc = getTextValue(el, "condition", "data");

					String day_of_week = getTextValue(el, "day_of_week", "data");

					WeatherModel wm = new WeatherModel();
					wm.setPlace(city);
					wm.setDate(day_of_week);
					wm.setImg(img);
					// Example: low 3 and high 12 give "3 - 12 ℃".
					wm.setRate(low + " - " + high + " ℃");
					wm.setContent(desc);

					lwm.add(wm);

				}

				return lwm;
			}
		} catch (ParserConfigurationException pce) {

			pce.printStackTrace();
		} catch (SAXException se) {

			se.printStackTrace();
		} catch (IOException ioe) {

			ioe.printStackTrace();
		}

		return lwm;

	}

	/**
	 * 
	 * @param ele
	 *            : Element
	 * @param tagName
	 *            : String
	 * @param attri
	 *            : String
	 * @return
	 */
	private static String getTextValue(Element ele, String tagName, String attri) {
		// Searches all descendants of ele, not only direct children; returns null when no element
		// matches, and an empty string when the match lacks the attribute.
		String textVal = null;
		// 取第一个同名节点的属性值
		NodeList nl = ele.getElementsByTagName(tagName);

		if (nl != null && nl.getLength() > 0) {
			Element el = (Element) nl.item(0);
			textVal = el.getAttribute(attri);
		}

		return textVal;
	}

}
