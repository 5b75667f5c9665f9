/*
 * Turns a recognized math query into a result: type 1 reports a formula with its value, and type 2
 * converts an amount between two units. Both paths check their required properties and answer
 * through notFoundResult when any of them is missing. Otherwise they hand an expression string and
 * a value string to outputResult, which writes the same text as escaped HTML and as raw JSON
 * fields between SiriServiceUtil's header and closing calls.
 */
package meldetia.siri.math;

import gram.gravy.GResult;

import meldetia.siri.SiriService;
import meldetia.siri.SiriServiceUtil;

import com.jalvetra.ais.gservice.math.util.TransformStore;

import org.json.JSONWriter;

public class MathService extends SiriService{
	public MathService(){
		infoType = "math_query";
		certainTermName = "math.查询";
		maybeTermName = "math.查询_maybe";
	}
	
	public JSONWriter makeJsonResult(GResult result, JSONWriter writer) throws Exception {
		// The cast requires the property to be stored as an Integer; null, or any code other than
		// 1 or 2, gives the not-found result.
		Integer t = (Integer)result.getProperty("type");
		if(t == null)return notFoundResult(writer, "数学计算");
		
		switch(t){
		case 1:
			return parseCal(writer, result);
		case 2:
			return parseExchange(writer, result);
		default:
			return notFoundResult(writer, "数学计算");
		}
	}
	
	private JSONWriter parseCal(JSONWriter writer, GResult result) throws Exception{
		String typeDescript = "数学公式计算";
		Object exp = result.getProperty("exp");
		Object value = result.getProperty("value");
		// Nothing is computed here: both exp and value come from the recognizer and are only
		// turned into text with toString.
		if(value == null || exp == null)
			return notFoundResult(writer, typeDescript);
		
		return outputResult(writer, typeDescript, exp.toString(), value.toString());
	}
	
	private JSONWriter parseExchange(JSONWriter writer, GResult result) throws Exception{
		String typeDescript = "汇率单位计算";
		Object valaObj = result.getProperty("vala");
		String from = (String)result.getProperty("from");
		String to = (String)result.getProperty("to");
		
		if(valaObj == null || from == null || to == null)
			return notFoundResult(writer, typeDescript);
		Object valbObj;
		
		// Only same-unit conversions read valb from the result. Otherwise valb is vala at the rate
		// that TransformStore reads for 100 units of from.
		if(!from.equals(to)){  // 异地兑换
			// Each listed numeric wrapper is widened to double so the rate multiplication below
			// works on one type.
			double vala = 1;
			if(valaObj instanceof Integer)
				vala = ((Integer)valaObj).doubleValue();
			else if(valaObj instanceof Double)
				vala = ((Double)valaObj).doubleValue();
			else if(valaObj instanceof Float)
				vala = ((Float)valaObj).doubleValue();
			else if(valaObj instanceof Long)
				vala = ((Long)valaObj).doubleValue();
			
			// The rate comes back as text and is parsed, so a rate string "650" with vala 20 gives
			// 20 * 650 / 100 = 130.0.
			valbObj = vala * Double.parseDouble(TransformStore.get(from, to)) / 100;
		}else{  // 同地兑换
			valbObj = result.getProperty("valb");
		}
		
		// The unit texts in exp1 and exp2 are appended directly after the numbers, so "20" plus
		// the source unit becomes the expression and "130.0" plus the target unit the value.
		String exp = valaObj.toString() + result.getProperty("exp1").toString();  // + 单位
		String value = valbObj.toString() + result.getProperty("exp2").toString();  // + 单位
		
		return outputResult(writer, typeDescript, exp, value);
	}
	
	private JSONWriter outputResult(JSONWriter writer, String typeDescript, String exp, String value) throws Exception{
		StringBuffer html = new StringBuffer();
		html.append(typeDescript + BR);
		// Only the HTML copy is escaped; the JSON fields below carry exp and value unchanged,
		// because JSONWriter does its own quoting.
		html.append(escapeHtml(exp) + " = " + escapeHtml(value) + BR);
		
		// The writer must be advanced in this order: header first, then the object, then
		// closeServiceResult with the HTML.
		writer = SiriServiceUtil.getInstance().getServiceResultHeader(this, writer);
		writer = writer.
			object().
				key("querytype").value(typeDescript).
				key("exp").value(exp).
				key("value").value(value).
			endObject();
		return SiriServiceUtil.getInstance().closeServiceResult(writer, html.toString());
	}
	
	/**
	 * Replaces the five HTML-significant characters and returns null for null. For example, "a<b"
	 * becomes "a&lt;b".
	 */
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
}
