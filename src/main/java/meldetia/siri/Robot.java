/*
 * Answers a free-text Chinese question by matching it against a compiled grammar and handing the
 * matched term to a registered service, which writes a JSON reply. The single instance loads the
 * grammar and a log file once, and keys every service twice: by its certain term name and by its
 * maybe term name. query tries certain terms first and returns the first hit. Otherwise it
 * collects every maybe result that builds without error, and if there are none it falls back to a
 * "none" status reply.
 */
package meldetia.siri;

import com.laoma.utils.stat.ILog;
import com.laoma.utils.stat.StatManager;

import gram.gravy.GMatcher;
import gram.gravy.GPrecursor;
import gram.util.SpaceType;

import meldetia.siri.calendar.CalendarService;
import meldetia.siri.cndict.CndictService;
import meldetia.siri.joke.JokeService;
import meldetia.siri.math.MathService;
import meldetia.siri.numloc.NumLocService;
import meldetia.siri.weather.WeatherService;

import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONWriter;

public class Robot
{
	private static Robot instance = null;
	
	/**
	 * Lazily creates the one instance; after releaseInstance the next call rebuilds it, reloading
	 * the grammar and the log.
	 */
	public static synchronized Robot getInstance()
	{
		if(instance == null) { instance = new Robot(); }
		return instance;
	}
	
	public static void releaseInstance() { instance = null; }
	
	private ILog log;
	private GMatcher matcher = null;
	/**
	 * Term name to service; a later service registered under the same term name replaces the
	 * earlier one.
	 */
	private Hashtable<String,SiriService> certainServices;
	private Hashtable<String,SiriService> maybeServices;
	
	private Robot()
	{
		// Paths are based on the classpath root when the class loader resolves it, and on the
		// relative "src/" directory otherwise; grammar and data files are read from "project/"
		// below that.
		URL url = getClass().getClassLoader().getResource("/");
		String classesPath = "src/";
		if(url != null) { classesPath = url.getPath(); }
		
		String dataPath = classesPath + "project/";
		String binFile = dataPath + "siri.gram.bin";
		String logFileName = classesPath + "robot.log";
		
		System.out.println("logFileName = " + logFileName);
		this.log = StatManager.createFileLog(logFileName, true);
		
		System.out.println("binfile = " + binFile);
		loadMatcher(binFile);
		// A missing or unreadable grammar leaves matcher null, and every query then returns the
		// none reply.
		if(matcher == null) { System.out.println("******** load matcher error!!!"); }
		
		certainServices = new Hashtable<String,SiriService>();
		maybeServices = new Hashtable<String,SiriService>();
		
		//添加处理service
		addService(new WeatherService());
		addService(new MathService());
		addService(new CalendarService());
		addService(new JokeService(dataPath));
		addService(new NumLocService(dataPath));
		addService(new CndictService(dataPath));
	}
	
	private void addService(SiriService service)
	{
		certainServices.put(service.getCertainTermName(), service);
		maybeServices.put(service.getMaybeTermName(), service);
	}
	
	private void loadMatcher(String binFile)
	{
		File f = new File(binFile);
		// Errors are printed and, like a missing file, leave matcher null.
		if(!f.exists()) { matcher = null; }
		else
		{
			try
			{
				GPrecursor precursor = GPrecursor.loadPrecursor(f);
				matcher = precursor.newMatcher(SpaceType.chinese);
			}
			catch(Exception e) { e.printStackTrace(); }
		}
	}
	
	public String query(String question)
	{
		question = question.trim();
		// Blank questions get the same log line as an uninitialised matcher.
		if(matcher == null || question.length() == 0)
		{
			log.println("matcher doesn't init.");
			return SiriServiceUtil.getInstance().getNoneResult();
		}
		else
		{
			Date date = new Date();
			log.print("[" + date.toString() + "]");
			log.println(question);
			log.flush();

			// One matcher serves all callers, and the services' term lookups on it follow match,
			// so the lock keeps each question's match and parse together.
			synchronized (matcher)
			{
				try
				{
					//尝试match肯定匹配的结果
	                Map<String,Float> mr = matcher.match(question);
	                JSONWriter writer = SiriServiceUtil.getInstance().getCertainResultWriter();
	                //find certain result
	                for(String termName : mr.keySet())
	                {
	                	// Terms are visited in the map's iteration order, so when several certain
	                	// terms match, only the first one with a service answers.
	                	SiriService service = certainServices.get(termName);
	                	
	                	if(service != null)
	                	{
	                		writer = service.makeJsonResult(service.getCertainResult(matcher), writer);
	                		return SiriServiceUtil.getInstance().closeResultWriter(writer).toString();
	                	}
	                }
	                
	                //没有找到肯定结果.. 再次遍历寻找可能的结果
	                boolean hasMaybeResult = false;
	                // A fresh writer, because the certain writer was opened but never used.
	                writer = SiriServiceUtil.getInstance().getMaybeResultWriter();
	                for(String termName : mr.keySet())
	                {
	                	SiriService service = maybeServices.get(termName);
	                	
	                	if(service != null)
	                	{
	                		//不抛异常,则加入该可能结果
	                		try
	                		{
		                		writer = service.makeJsonResult(service.getMaybeResult(matcher), writer);
		                		hasMaybeResult = true;
	                		}
	                		catch(Exception e) { }
	                	}
	                }
	                
	                //返回可能结果
	                if(hasMaybeResult)
	                {
	                	log.println("return the maybe result.");
	                	return SiriServiceUtil.getInstance().closeResultWriter(writer).toString();
	                }
	                else
	                {
	                	//没有可处理的结果
	                	log.println("!!!can't understand.");
	                	return SiriServiceUtil.getInstance().getNoneResult();
	                }
				}
				catch(Exception e)
				{
					// Matcher or JSON errors in either pass give the none reply.
					log.println("matcher or json format exception.");
					return SiriServiceUtil.getInstance().getNoneResult();
				}
			}
		}
	}
	
	public static void main(String[] args)
	{
		String result = Robot.getInstance().query("上海昨天天气怎么样");
		System.out.println(result);
	}
	
}
