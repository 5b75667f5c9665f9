/*
 * Finds dictionary entries that approximately match the query text and reports them. The Dict is
 * loaded once from dataPath plus "cndict/". Each request runs a MatchTask synchronously with the
 * default similarity threshold and lists at most maxResults entry names in both the JSON object
 * and the HTML body.
 */
package meldetia.siri.cndict;

import com.jalvetra.ais.gservice.cndict.Dict;
import com.jalvetra.ais.gservice.cndict.MatchTask;
import com.jalvetra.ais.gservice.cndict.Part;

import gram.gravy.GResult;

import meldetia.siri.SiriService;
import meldetia.siri.SiriServiceUtil;

import java.util.List;

import org.json.JSONWriter;

public class CndictService extends SiriService{
	Dict dict;
	/**
	 * These initial values are overwritten by init with 0.70 and 10.
	 */
	double minSimilarity_default = 0.7;
	int maxResults_default = 5;
	boolean isDebug = false;
	boolean isOnlyApproxMatch = true;
	
	boolean isNULL = false;
	int iscount = 0;
	
	String typeDescript = "字典查询";
	
	public CndictService(String dataPath){
		this.infoType = "cndict_query";
		this.certainTermName = "cndict.查询";
		this.maybeTermName = "cndict.查询_maybe";
		String path = dataPath + "cndict/";
		init(path);
	}
	
	private void init(String path){
		dict = Dict.create(path);
		this.minSimilarity_default = 0.70;
		this.maxResults_default = 10;
		this.isDebug = false;
		this.isOnlyApproxMatch = true;
	}
	
	@Override
	public JSONWriter makeJsonResult(GResult result,JSONWriter writer) throws Exception{
		String key = (String) result.getProperty("value");
		if(key == null || key.length() == 0){
			// A missing or empty value skips matching and returns the not-found response.
			return notFoundResult(writer,typeDescript);
		}
		
		double minSimilarity = this.minSimilarity_default;
		int maxResults = this.maxResults_default;
		
		MatchTask task = new MatchTask(dict, key, minSimilarity, isOnlyApproxMatch, isDebug);
		// run() is called directly, so matching happens on the calling thread and results are
		// complete when read below.
		task.run();	
		
		List<Part> results = task.results;
		if(!(results.isEmpty())){
			return outputResult(key,results,writer,maxResults);
		}else{
			return notFoundResult(writer,typeDescript);
		}
		
	}
	
	private JSONWriter outputResult(String key, List<Part> results,JSONWriter writer,int maxResults) throws Exception {
		StringBuffer html = new StringBuffer();
		html.append(typeDescript + BR);
		int lsize = results.size();
		int count = 0;
		String chars="";
		// When results exceed the limit, the header gives the full count; for example, 12 results
		// with a limit of 10 reports 12 and lists the first 10.
		if(lsize > maxResults){
			html.append("共有" + lsize + "结果，因篇幅限制只返回前" + maxResults + "个结果" + BR);
		}
		for(Part part: results){
			if(count < maxResults){
				count ++;
				// Names are concatenated with no separator in the same order as listed.
				chars += part.name;
				html.append(Integer.toString(count) + " : " + part.name + BR);
			}else{
				break;
			}
		}
		writer = SiriServiceUtil.getInstance().getServiceResultHeader(this, writer);
		writer = writer.object().
		key("querytype").value(typeDescript).
		key("key").value(key).
	    key("count").value(count).
	    key("chars").value(chars).
	    endObject();
		return SiriServiceUtil.getInstance().closeServiceResult(writer,html.toString());

	}	
	
	
}
