/*
 * Answers lookups about provinces, postal and area codes, license plates, mobile numbers and IP
 * addresses. The constructor reads three GB18030 text files into in-memory tables keyed by several
 * columns of each whitespace-separated row. makeJsonResult dispatches on the recognized type1
 * category, and the province, zip and plate methods pick an answer column from the matched row by
 * the type2 subtype. Each answered query goes through infoResult, which writes querytype, function
 * and info as JSON plus an HTML description; a missing value or an unknown key gives
 * notFoundResult.
 */
package meldetia.siri.numloc;

import com.laoma.utils.dataset.FileTo;

import gram.gravy.GResult;

import meldetia.siri.SiriService;
import meldetia.siri.SiriServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONWriter;

public class NumLocService extends SiriService{
	public NumLocService(String dataPath){
		infoType = "number_query";
		certainTermName = "num_loc.num_loc_certain";
		maybeTermName = "num_loc.num_loc_maybe";
		
		// File names are appended without a separator, so the given dataPath must end with one.
		dataPath = dataPath + "num_loc/";
		initZipCodeData(dataPath);
		initCaridData(dataPath);
		initProvinceData(dataPath);
	}
	
	private void initZipCodeData(String dataPath){
		zipcodeMap = new Hashtable<String, ArrayList<String>>();
		// Each row is split on runs of whitespace and must have at least three fields, since
		// column 2 is always used as a key.
		ArrayList<String> lines = FileTo.stringList(dataPath+zipInfo, "GB18030");
		for(String line : lines){
			String[] words = line.split("\\s+");  // 地点(前两列) 区号 邮编
			// The same info list is stored under every key of its row, so any key reaches the
			// whole row and an answer can read any column from it.
			ArrayList<String> info = new ArrayList<String>();
			for(String word : words){
				info.add(word);
			}
			
			String key = words[2];
			// A key already present keeps its earlier row: when two lines share a key, the first
			// line in the file wins.
			if(!zipcodeMap.containsKey(key))
				zipcodeMap.put(key, info);
			
			// Columns 3 and 4 become keys only when the row has them, so shorter rows are
			// reachable by column 2 alone.
			if(words.length > 3){
				key = words[3];
				if(!zipcodeMap.containsKey(key))
					zipcodeMap.put(key, info);
				
				if(words.length > 4){
					key = words[4];
					if(!zipcodeMap.containsKey(key))
						zipcodeMap.put(key, info);
				}
			}
		}
	}
	
	private void initCaridData(String dataPath){
		caridMap = new Hashtable<String, ArrayList<String>>();
		ArrayList<String> lines = FileTo.stringList(dataPath+carInfo, "GB18030");
		for(String line : lines){
			String[] words = line.split("\\s+");	// 车牌号 归属地 ...
			ArrayList<String> info = new ArrayList<String>();
			for(String word : words){
				info.add(word);
			}
			
			// Rows are keyed by column 0 and, when present, by column 2; a duplicate key keeps the
			// first row, as in the zip table.
			String key = words[0];
			if(!caridMap.containsKey(key))
				caridMap.put(key, info);
			
			if(words.length > 2){
				key = words[2];
				if(!caridMap.containsKey(key))
					caridMap.put(key, info);
			}
		}
	}
	
	private void initProvinceData(String dataPath){
		provinceMap = new Hashtable<String, ArrayList<String>>();
		ArrayList<String> lines = FileTo.stringList(dataPath+provInfo, "GB18030");
		for(String line : lines){
			String[] words = line.split("\\s+"); // 第0列简称，第2列省份，第3列省会
			ArrayList<String> info = new ArrayList<String>();
			for(String word : words){
				info.add(word);
			}
			
			// Each row needs at least four fields, since columns 0, 1 and 3 all become keys;
			// column 2 is not a key and is read only as the province name in answers.
			String key = words[0];
			if(!provinceMap.containsKey(key))
				provinceMap.put(key, info);
			
			key = words[1];
			if(!provinceMap.containsKey(key))
				provinceMap.put(key, info);
			
			key = words[3];
			if(!provinceMap.containsKey(key))
				provinceMap.put(key, info);
		}
	}
	
	public JSONWriter makeJsonResult(GResult result, JSONWriter writer) throws Exception {
		Integer type1 = (Integer)result.getProperty("type1"); // 查询大类
		// type2 chooses the answer within a category and is passed as an int to the province, zip
		// and plate branches.
		Integer type2 = (Integer)result.getProperty("type2");  // 查询小类
		Object value = result.getProperty("value");
		
		switch(type1){
		case 0:
			return parseProv(writer, type2, value);
		case 1:
			return parseZipArea(writer, type2, value);
		case 2:
			return parseCarID(writer, type2, value);
		case 3:
			return parseMobile(writer, value);
		case 4:
			return parseIP(writer, value);
		default:
			return notFoundResult(writer, "数字信息查询");
		}
	}
	
	/**
	 * Shared output for every answered query: header, one object with querytype, function and the
	 * queried text, then closing with the HTML body. The info field holds the raw query, not the
	 * answer; the answer appears only in the HTML.
	 */
	private JSONWriter infoResult(JSONWriter writer, String typeDescript, 
			String function, String info, StringBuffer html) throws Exception{
		writer = SiriServiceUtil.getInstance().getServiceResultHeader(this, writer);
		writer = writer.
			object().
				key("querytype").value(typeDescript).
				key("function").value(function).
				key("info").value(info).
			endObject();
		return SiriServiceUtil.getInstance().closeServiceResult(writer, html.toString());
	}
	
	private JSONWriter parseProv(JSONWriter writer, int type2, Object value) throws Exception{
		String typeDescript = "省份相关信息查询";
		if(value == null)return notFoundResult(writer, typeDescript);
		
		String info = value.toString();
		ArrayList<String> prov = provinceMap.get(info);
		if(prov == null)return notFoundResult(writer, typeDescript);
		String function;
		
		StringBuffer html = new StringBuffer();
		html.append(typeDescript + BR);
		// Answers read fixed columns of the matched row: 0 for the abbreviation, 2 for the
		// province name and 3 for the capital.
		switch(type2){
		case 1:
			function = "省份->简称";
			html.append("省份" + escapeHtml(info) + "的简称是" + prov.get(0) + BR);
			break;
		case 2:
			function = "省份->省会";
			html.append("省份" + escapeHtml(info) + "的省会是" + prov.get(3) + BR);
			break;
		case 3:
			function = "简称->省份";
			html.append("简称" + escapeHtml(info) + "的省份是" + prov.get(2) + BR);
			break;
		case 4:
			function = "省会->省份";
			html.append("省会" + escapeHtml(info) + "的省份是" + prov.get(2) + BR);
			break;
		case 5:
			function = "省份";
			html.append("查询的省份是" + prov.get(2) + BR);
			break;
		default:
			function = "信息确认";
			if(prov.contains(Integer.toString(type2)))
				html.append("是" + BR);
			else
				html.append("不是" + BR);
			break;
		}
		
		return infoResult(writer, typeDescript, function, info, html);
	}
	
	private JSONWriter parseZipArea(JSONWriter writer, int type2, Object value) throws Exception{
		String typeDescript = "邮政编码及电话区号相关信息查询";
		if(value == null)return notFoundResult(writer, typeDescript);
		
		String info = value.toString();
		// Subtypes 4 and 6 take a postal code and replace its last two digits before the lookup,
		// so "100083" becomes "100000" and only that code has to be in the table.
		if(type2 == 4 || type2 == 6)  // 值是邮编
			info = info.substring(0, 4) + "00";  // 后两位置为00
		
		ArrayList<String> ans = zipcodeMap.get(info);
		if(ans == null)return notFoundResult(writer, typeDescript);
		String function;
		
		StringBuffer html = new StringBuffer();
		html.append(typeDescript + BR);
		switch(type2){
		case 1:
			function = "地点->邮编";
			// In the zip rows, column 3 holds the postal code and column 2 the area code.
			html.append(escapeHtml(info) + "的邮编是" + ans.get(3) + BR);
			break;
		case 2:
			function = "地点->区号";
			html.append(escapeHtml(info) + "的区号是" + ans.get(2) + BR);
			break;
		case 3:
			function = "地点->邮编+区号";
			html.append(escapeHtml(info) + "的邮编是" + ans.get(3) + "，区号是" + ans.get(2) + BR);
			break;
		case 4:
			function = "邮编->地点";
			// For a postal code, the place is the first two columns of the row joined by a space.
			html.append("邮编" + escapeHtml(info) + "的地点是" + ans.get(0) + " " + ans.get(1) + BR);
			break;
		case 5:
			function = "区号->地点";
			html.append("区号" + escapeHtml(info) + "的地点是" + ans.get(0) + BR);
			break;
		case 6:
			function = "邮编->区号";
			html.append("邮编" + escapeHtml(info) + "的区号是" + ans.get(2) + BR);
			break;
		case 7:
			function = "区号->邮编";
			html.append("区号" + escapeHtml(info) + "的邮编是" + ans.get(3) + BR);
			break;
		default:
			function = "信息确认";
			if(ans.contains(Integer.toString(type2)))
				html.append("是" + BR);
			else
				html.append("不是" + BR);
			break;
		}
		
		return infoResult(writer, typeDescript, function, info, html);
	}
	
	private JSONWriter parseCarID(JSONWriter writer, int type2, Object value) throws Exception{
		String typeDescript = "车牌号相关信息查询";
		if(value == null)return notFoundResult(writer, typeDescript);
		
		String info = value.toString();
		ArrayList<String> ans = caridMap.get(info);
		if(ans == null)return notFoundResult(writer, typeDescript);
		String function;
		
		StringBuffer html = new StringBuffer();
		html.append(typeDescript + BR);
		switch(type2){
		case 1:
			function = "地点->车牌号";
			html.append("地点" + escapeHtml(info) + "的车牌号是" + ans.get(0) + BR);
			break;
		case 2:
			function = "车牌号->地点";
			// The plate's first character is looked up in the province table, whose keys include
			// the abbreviations in column 0, so the plate prefix resolves to a province row.
			ArrayList<String> prov = provinceMap.get(info.substring(0, 1));  // 第一个字是省份简称
			html.append("车牌号" + escapeHtml(info) + "的地点是");
			// When the province name in column 2 ends in neither 省 nor 市, column 1 of that row is
			// printed instead; in both cases column 1 of the plate row follows it.
			if(!prov.get(2).endsWith("省") && !prov.get(2).endsWith("市"))  // 省份名不以"省/市"结尾
				html.append(prov.get(1) + " " + ans.get(1) + BR);
			else
				html.append(prov.get(2) + " " + ans.get(1) + BR);  // 省份 归属地
			break;
		default:
			function = "信息确认";
			if(ans.contains(Integer.toString(type2)))
				html.append("是" + BR);
			else
				html.append("不是" + BR);
			break;
		}
		
		return infoResult(writer, typeDescript, function, info, html);
	}
	
	private JSONWriter parseMobile(JSONWriter writer, Object value) throws Exception{
		String typeDescript = "手机号相关信息查询";
		if(value == null)return notFoundResult(writer, typeDescript);
		
		String mobile = value.toString();
		String function = "手机号归属地";
		
		StringBuffer html = new StringBuffer();
		html.append(typeDescript + BR);
		// No table lookup is made for mobile numbers; the HTML only repeats the queried number.
		html.append("查询手机号" + escapeHtml(mobile) + "的归属地" + BR);
		
		return infoResult(writer, typeDescript, function, mobile, html);
	}
	
	private JSONWriter parseIP(JSONWriter writer, Object value) throws Exception{
		String typeDescript = "IP地址相关信息查询";
		if(value == null)return notFoundResult(writer, typeDescript);
		
		String ip = value.toString();
		String function = "IP地址归属地";
		
		StringBuffer html = new StringBuffer();
		html.append(typeDescript + BR);
		// As with mobile numbers, the address is only echoed back and no location is looked up.
		html.append("查询IP：" + escapeHtml(ip) + "的地址" + BR);
		
		return infoResult(writer, typeDescript, function, ip, html);
	}
	
	private static String escapeHtml(String s){
		if(s == null)return null;
		StringBuilder sb = new StringBuilder(s.length());
		for(char c : s.toCharArray()){
			switch(c){
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * All three tables are built once in the constructor and only read afterward; their values are
	 * whole split rows shared between all keys of a row.
	 */
	private Hashtable<String, ArrayList<String>> zipcodeMap;
	private Hashtable<String, ArrayList<String>> caridMap;
	private Hashtable<String, ArrayList<String>> provinceMap;
	/**
	 * These file names are relative to dataPath plus "num_loc/" and are read as GB18030.
	 */
	private static String carInfo = "carid.txt";
	private static String provInfo = "jiancheng.txt";
	private static String zipInfo = "zipareacode.txt";
}
