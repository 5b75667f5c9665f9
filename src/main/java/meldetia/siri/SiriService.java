/*
 * Base for answer services: subclasses set an info type and two grammar term names, and implement
 * makeJsonResult to append one result object to a shared writer.
 */
package meldetia.siri;

import gram.gravy.GMatcher;
import gram.gravy.GResult;

import org.json.JSONWriter;

public abstract class SiriService
{
	public static String BR =  "<br />";
	
	protected String infoType;
	protected String certainTermName;
	protected String maybeTermName;
	
	public String getInfoType() { return infoType; }
	
	public String getCertainTermName() { return certainTermName; }
	public String getMaybeTermName() { return maybeTermName; }
	
	public GResult getCertainResult(GMatcher matcher)
	{
		return matcher.term(getCertainTermName()).parse();
	}
	
	public GResult getMaybeResult(GMatcher matcher)
	{
		return matcher.term(getMaybeTermName()).parse();
	}
	
	public abstract JSONWriter makeJsonResult(GResult result, JSONWriter writer) throws Exception;
	
	/**
	 * Writes {"info_type", "result": {"querytype": typeDescript}, "html_result": typeDescript plus
	 * a not-found line}, with each line ended by BR.
	 */
	protected JSONWriter notFoundResult(JSONWriter writer, String typeDescript) throws Exception
	{
		writer = SiriServiceUtil.getInstance().getServiceResultHeader(this, writer);
		writer = writer.object().key("querytype").value(typeDescript).endObject();
		
		StringBuffer html = new StringBuffer();
		html.append(typeDescript + BR);
		html.append("没有相应的查询结果" + BR);
		
		return SiriServiceUtil.getInstance().closeServiceResult(writer, html.toString());
	}
}
