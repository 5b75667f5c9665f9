package com.jalvetra.ais.gservice.joke;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One joke of the joke base.
 */
public class Joke {

	public String text;

	public Joke(String text) {
		this.text = text;
	}

	/**
	 * Reads an Excel XML spreadsheet: one row a joke, its first cell the text. Rows whose first
	 * cell is empty are passed over.
	 */
	public static List<Joke> loadExcelXML(InputStream in) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止 DOCTYPE 声明, 防止外部实体注入
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(in);
		in.close();

		List<Joke> jokes = new ArrayList<Joke>();
		NodeList rows = doc.getElementsByTagNameNS("*", "Row");
		for (int i = 0; i < rows.getLength(); i++) {
			NodeList cells = ((Element) rows.item(i)).getElementsByTagNameNS("*", "Cell");
			if (cells.getLength() == 0) {
				continue;
			}
			String text = cells.item(0).getTextContent().trim();
			if (text.length() > 0) {
				jokes.add(new Joke(text));
			}
		}
		return jokes;
	}

	/**
	 * How many of the keywords the text holds: above 0 when the joke fits.
	 */
	public int match(List<String> keywords) {
		int count = 0;
		for (String keyword : keywords) {
			if (text.contains(keyword)) {
				count++;
			}
		}
		return count;
	}
}
