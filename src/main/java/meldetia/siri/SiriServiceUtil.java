/*
 * Builds the JSON reply {"status": "certain" or "maybe", "results": [...]}. A reply is opened by a
 * result-writer factory and closed by closeResultWriter. In between, each service adds one element
 * via getServiceResultHeader, one value, then closeServiceResult. The writer throws on keys or
 * values out of this order.
 */
package meldetia.siri;

import org.json.JSONStringer;
import org.json.JSONWriter;

public class SiriServiceUtil
{
	public static final String KEY_STATUS = "status";
	public static final String VALUE_STATUS_NONE =  "none";
	public static final String VALUE_STATUS_CERTAIN = "certain";
	public static final String VALUE_STATUS_MAYBE = "maybe";
	public static final String KEY_RESULTS = "results";
	public static final String KEY_INFO_TYPE = "info_type";
	public static final String KEY_RESULT = "result";
	public static final String KEY_HTML_RESULT = "html_result";
	
	
	private static SiriServiceUtil instance = null;
	
	public static SiriServiceUtil getInstance()
	{
		if(instance == null) { instance = new SiriServiceUtil(); }
		return instance;
	}
	
	public static void releaseInstance() { instance = null; }
	
	private SiriServiceUtil() { }
	
	public JSONWriter getCertainResultWriter() throws Exception
	{
        return new JSONStringer().object()
        								.key(KEY_STATUS).value(VALUE_STATUS_CERTAIN)
        								.key(KEY_RESULTS).array();
	}
	
	public JSONWriter getMaybeResultWriter() throws Exception
	{
        return new JSONStringer().object()
        								.key(KEY_STATUS).value(VALUE_STATUS_MAYBE)
        								.key(KEY_RESULTS).array();
	}
	
	public JSONWriter closeResultWriter(JSONWriter writer) throws Exception
	{
		return writer.endArray().endObject();
	}
	
	public String getNoneResult()
	{
		try
		{
	        return (new JSONStringer().object()
	        					.key(KEY_STATUS).value(VALUE_STATUS_NONE)
	        					.endObject()).toString();
		}
		catch(Exception e)
		{
			// Fallback text used if the stringer throws, built from the same constants.
			return "\"" + KEY_STATUS + "\"" + " : " + "\"" + VALUE_STATUS_NONE + "\"";
		}
	}
	
	/**
	 * Ends on the "result" key, so the caller must write exactly one value next.
	 */
	public JSONWriter getServiceResultHeader(SiriService service, JSONWriter writer) throws Exception
	{
		return writer.object()
								  .key(KEY_INFO_TYPE).value(service.getInfoType())
								  .key(KEY_RESULT);
	}
	
	/**
	 * Adds the HTML rendering and closes the object opened by getServiceResultHeader.
	 */
	public JSONWriter closeServiceResult(JSONWriter writer, String html) throws Exception
	{
		return writer.key(KEY_HTML_RESULT).value(html).endObject();
	}
}
