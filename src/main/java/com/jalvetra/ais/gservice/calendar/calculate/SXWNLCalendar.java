/*
 * Runs calendar scripts in a JavaScript engine. A static initializer evaluates five script
 * resources once into a shared engine, and each public method checks or parses its arguments,
 * builds a call expression as text, evaluates it and returns the result as a string. Script errors
 * are logged and give an empty string. The solar year, month and day methods answer years outside
 * 1 to 2499 with a Chinese message instead. makeSql writes per-year script output to a file.
 */
package com.jalvetra.ais.gservice.calendar.calculate;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SXWNLCalendar
{
    private static Log logger = LogFactory.getLog(SXWNLCalendar.class);

    /**
     * This engine is separate from the one in JavaScriptCalendar, so script state is not shared
     * between the two classes.
     */
    private static final ScriptEngine engine = new ScriptEngineManager()
            .getEngineByName("js");
    static
    {
        Reader json = null;
        Reader huangli = null;
        Reader lunar = null;
        Reader tools = null;
        Reader eph = null;
        
        try
        {

            // The resources are resolved relative to JavaScriptCalendar's package, which is also
            // this class's package.
            json = new InputStreamReader(JavaScriptCalendar.class
                    .getResourceAsStream("json.js"), "GB18030");

            huangli = new InputStreamReader(JavaScriptCalendar.class
                    .getResourceAsStream("huangli.js"), "GB18030");

            tools = new InputStreamReader(JavaScriptCalendar.class
                    .getResourceAsStream("tools.js"), "GB18030");
            
            eph = new InputStreamReader(JavaScriptCalendar.class
            		.getResourceAsStream("eph.js"), "GB18030");
            
            lunar = new InputStreamReader(JavaScriptCalendar.class
            		.getResourceAsStream("lunar.js"), "GB18030");
            
            // Evaluation order matters: json, huangli, tools, eph, then lunar, all into one global
            // scope, so the functions the public methods call must exist once this completes.
            engine.eval(json);
            engine.eval(huangli);
            engine.eval(tools);
            engine.eval(eph);
            engine.eval(lunar);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }      
        catch (ScriptException e)
        {
            logger.error(e.getMessage() + " in file " + e.getFileName()
                    + "on line " + e.getLineNumber() + " in column "
                    + e.getColumnNumber());
        }
        finally
        {
            // An IOException from closing is ignored, which leaves the class usable.
            try
            {
            	lunar.close();
            	eph.close();
            	tools.close();
                json.close();
                huangli.close();              
            }
            catch (IOException e)
            {

            }
        }
    }

    
    
    /**
     * Integer.parseInt throws NumberFormatException for non-integer text before any script is
     * built. The year is pasted back as the original string, which parseInt has already confirmed
     * is integer text.
     */
    public static String getDayInfoBySolar(String year, String month,
            String day,boolean isSMS)
    {
        String result = "";
        
        int intYear = Integer.parseInt(year);
        int intMonth = Integer.parseInt(month);
        // The day is passed zero-based. For example, ("2009","3","15",false) evaluates
        // "getDayInfoBySolar(2009,3,14,false)", with the month left unchanged.
        int intDay = Integer.parseInt(day) - 1;
        
       
        
        // The year check runs after parsing, so "2500" returns the range message while "abc"
        // throws.
        if (!isValidYear(intYear))
        	return year + "年超出了我们的日期支持范围，目前我们支持公元1年到公元2499年";
        
        try
        {
            result = engine.eval(
                    "getDayInfoBySolar(" + year + "," + intMonth + "," + intDay + "," +
     isSMS + ")").toString();
        }
        catch (ScriptException e)
        {
            logger.error(e.getMessage() + " in file " + e.getFileName()
                    + "on line " + e.getLineNumber() + " in column "
                    + e.getColumnNumber());
        }
        return result;
    }
    
    /**
     * Neither offset nor day is range-checked, only matched as integer text. Any failure gives an
     * empty string.
     */
    public static String getDayInfoByOffsetLunarMonth(String offset,
            String day,boolean isSMS)
    {
        String result = "";
        // 参数直接拼入脚本，只接受整数
        if (!isScriptNumber(offset) || !isScriptNumber(day))
            return result;
        try
        {
            result = engine.eval(
                    "offsetMonth(" + offset + "," + day + "," +
     isSMS + ")").toString();
        }
        catch (ScriptException e)
        {
            logger.error(e.getMessage() + " in file " + e.getFileName()
                    + "on line " + e.getLineNumber() + " in column "
                    + e.getColumnNumber());
        }
        return result;
    }

	/**
	 * The bounds are inclusive: 1 and 2499 pass, while 0 and 2500 fail.
	 */
	private static boolean isValidYear(int intYear) {
		if ((intYear>=1) && (intYear<=2499)){
			return true;
		}
		return false;
	}

	/**
	 * The value is trimmed, then must be an optional sign and one or more digits, for example "-2"
	 * or " 7 ".
	 */
	private static boolean isScriptNumber(String value) {
		return value == null || value.trim().matches("[+-]?\\d+");
	}
	
   /**
    * For example, ("2010",true) evaluates "getYearInfoBySolar(2010,true)".
    */
   public static String getYearInfoBySolar(String year,boolean isSMS){
	   
	    String result = "";
        
        int intYear = Integer.parseInt(year);
      
       
        
        if (!isValidYear(intYear))
        	return year + "年超出了我们的日期支持范围，目前我们支持公元1年到公元2499年";
        
        try
        {
            result = engine.eval(
                    "getYearInfoBySolar(" + year  + "," +
     isSMS + ")").toString();
        }
        catch (ScriptException e)
        {
            logger.error(e.getMessage() + " in file " + e.getFileName()
                    + "on line " + e.getLineNumber() + " in column "
                    + e.getColumnNumber());
        }
        return result;
   }
   
   public static String getMonthInfoBySolar(String year, String month,
		    boolean isSMS)
  {
       String result = "";
       
       int intYear = Integer.parseInt(year);
       // Unlike the day in getDayInfoBySolar, the month goes to the script as parsed, with no
       // offset.
       int intMonth = Integer.parseInt(month);
       
       
       if (!isValidYear(intYear))
       	return year + "年超出了我们的日期支持范围，目前我们支持公元1年到公元2499年";
       
       try
       {
           result = engine.eval(
                   "getMonthInfoBySolar(" + year + "," + intMonth + "," + 
    isSMS + ")").toString();
       }
       catch (ScriptException e)
       {
           logger.error(e.getMessage() + " in file " + e.getFileName()
                   + "on line " + e.getLineNumber() + " in column "
                   + e.getColumnNumber());
       }
       return result;
   }
   
   /**
    * solarTerm is an int, so it is pasted in directly. The year is checked only against the
    * integer pattern, not the 1 to 2499 range.
    */
   public static String getDayInfoBySolarTerm(String year, int solarTerm,boolean isSMS)
   {
       String result = "";
       // 参数直接拼入脚本，只接受整数
       if (!isScriptNumber(year))
           return result;
       try
       {
           result = engine.eval(
                   "getSolarTerm(" + year + "," + solarTerm + "," +
    isSMS + ")").toString();
       }
       catch (ScriptException e)
       {
           logger.error(e.getMessage() + " in file " + e.getFileName()
                   + "on line " + e.getLineNumber() + " in column "
                   + e.getColumnNumber());
       }
       return result;
   }
    
    public static void main(String[] args) throws Exception
    {
        makeSql();
    }

    /**
     * 将公历转农历的换算结果生成sql文件
     */
    private static void  makeSql() throws Exception{
    	String result = "";
    	// Creates or overwrites cal.sql in the working directory and writes it as UTF-8.
    	FileOutputStream fout = new FileOutputStream("cal.sql");
    	OutputStreamWriter w = new OutputStreamWriter(fout,"UTF-8");
    	try {
    	    int start = 1;
    	    // end is exclusive, so years 1 through 2499 are processed, the same range isValidYear
    	    // accepts.
    	    int end = 2500;
    	    for(int i=start;i<end;i++){
    	    	System.out.println("process " + i);
    	    	result = engine.eval(
                        "getDaysOfYear(" + i + ")").toString();
    	    	// Each year's text is written straight after the previous one, with no separator
    	    	// added here.
    	    	w.write(result);
    	    }
    	}catch (ScriptException e)
        {
            // A script error ends the loop, and the years already written are still flushed and
            // closed below.
            logger.error(e.getMessage() + " in file " + e.getFileName()
                    + "on line " + e.getLineNumber() + " in column "
                    + e.getColumnNumber());
        }
    	w.flush();
    	w.close();
    }
}
