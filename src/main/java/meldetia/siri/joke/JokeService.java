/*
 * Answers joke queries by picking one joke at random from a list loaded once from joke.xml under
 * the data path. makeJsonResult reads the recognized "type" and "keyword" properties and filters
 * the loaded jokes with getJokes when a keyword is present. It falls back to the full list when no
 * keyword is given or nothing matches. outputJokeResult then builds an HTML description and a JSON
 * object, and wraps them with SiriServiceUtil's header and closing calls.
 */
package meldetia.siri.joke;

import com.jalvetra.ais.gservice.joke.Joke;

import gram.gravy.GResult;

import meldetia.siri.SiriService;
import meldetia.siri.SiriServiceUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONWriter;

public class JokeService extends SiriService{
	/**
	 * Seeded from the construction time in milliseconds, so two services built in the same
	 * millisecond pick the same sequence of jokes.
	 */
	private Random rand = null;  // 随机选笑话的辅助变量
	
	public JokeService(String dataPath){
		infoType = "joke_query";
		certainTermName = "joke.joke_entry_certain_complete";
		maybeTermName = "joke.joke_entry_maybe";
		typeDescript = "笑话查询";
		rand = new Random((new Date()).getTime());
		
		// The directory and file name are appended without a separator, so the caller's dataPath
		// must end with one.
		dataPath = dataPath + "joke/";
		init(dataPath);
	}
	
	private void init(String dataPath){
		try {
			// The whole file is parsed into memory once here; later queries only filter this list
			// and never reread the file.
			db = Joke.loadExcelXML(new FileInputStream(dataPath+"joke.xml"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public JSONWriter makeJsonResult(GResult result, JSONWriter writer) throws Exception {
		ArrayList<String> keywords = new ArrayList<String>();
		String type = (String)result.getProperty("type");
		String keyword = (String)result.getProperty("keyword");
		if(keyword != null && keyword.length() > 0)keywords.add(keyword);
		
		if(keywords.size() == 0)   // 没指定关键词，随机选一个笑话
			return outputJokeResult(writer, db, null, null);  // keyword和type都为null说明随机选的
		
		ArrayList<Joke> jokes = getJokes(keywords);
		if(jokes.size() == 0)    // 根据关键词找不到合适的笑话，随机选一个笑话
			return outputJokeResult(writer, db, keyword, type);
		else
			return outputJokeResult(writer, jokes, keyword, type);
	}
	
	/**
	 * The jokes list must be non-empty, because Random.nextInt rejects a bound of zero.
	 */
	private JSONWriter outputJokeResult(JSONWriter writer, List<Joke> jokes, String keyword, String type) throws Exception{
		// 返回结果
		String jokeText = jokes.get( rand.nextInt(jokes.size()) ).text;
		
		// html描述
		StringBuffer html = new StringBuffer();
		html.append(typeDescript + BR);
		// Both values are null on the no-keyword path, so the query line is left out; a keyword
		// with no type also skips it.
		if(keyword != null && type != null){
			html.append("查询" + escapeHtml(type) + " : " + escapeHtml(keyword) + BR);
			// This is an identity comparison, true only on the fallback path that passes db
			// itself; getJokes always returns a new ArrayList, even when every joke matches.
			if(jokes == db)  // 根据关键词找不到合适笑话
				html.append("目前笑话库中没有符合查询条件的笑话，所以随机给了一个笑话。" + BR);
		}
		html.append(jokeText + BR);
		
		writer = SiriServiceUtil.getInstance().getServiceResultHeader(this, writer);
		writer = writer.
			object().
				key("querytype").value(typeDescript).
				key("type").value(type).
				key("keyword").value(keyword).
			endObject();
		return SiriServiceUtil.getInstance().closeServiceResult(writer, html.toString());
	}
	
	/**
	 * 取符合指定关键词的笑话列表
	 * @param keywords 关键词
	 */
	private ArrayList<Joke> getJokes(List<String> keywords){
		ArrayList<Joke> list = new ArrayList<Joke>();
		// Keeps jokes whose match score is positive, in db order, so the random pick in
		// outputJokeResult is uniform over the matches.
		for(Joke joke : db)
			if(joke.match(keywords) > 0)
				list.add(joke);
		
		return list;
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
	
	private List<Joke> db;
	private String typeDescript;
}
