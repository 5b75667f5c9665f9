/*
 * Evaluates three GB18030-encoded script resources into a single JavaScript engine when the class
 * loads, then answers solar-date queries by calling the script function mOvr with the given
 * numbers. The result comes back as a string, and both script errors and rejected input give an
 * empty string.
 */
package com.jalvetra.ais.gservice.calendar.calculate;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JavaScriptCalendar
{
    private static Log logger = LogFactory.getLog(JavaScriptCalendar.class);

    /**
     * One engine is shared by every caller, so functions defined while loading stay in its global
     * scope for later evaluations.
     */
    private static final ScriptEngine engine = new ScriptEngineManager()
            .getEngineByName("js");
    /**
     * The static initializer runs once, before first use. If evaluation fails, the error is logged
     * and the class still loads, so later calls may fail in the script and return an empty string.
     */
    static
    {
        Reader json = null;
        Reader huangli = null;
        Reader cal = null;
        try
        {
        	json = new InputStreamReader(JavaScriptCalendar.class.getResourceAsStream("json.js"),"GB18030");
            
            huangli = new InputStreamReader(JavaScriptCalendar.class.getResourceAsStream("huangli.js"),"GB18030");

            cal = new InputStreamReader(JavaScriptCalendar.class.getResourceAsStream("cal.js"),"GB18030");
            
            // The scripts are evaluated in this order into the same scope, so later scripts can
            // use what earlier ones define.
            engine.eval(json);
            engine.eval(huangli);
            engine.eval(cal);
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
            try
            {
                json.close();
                huangli.close();
                cal.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void main(String[] args)
    {
        System.out.println(JavaScriptCalendar.getDayInfoBySolar("2009", "3", "0"));
    }

    /**
     * The arguments are pasted into the script text, so each must pass isScriptNumber. For
     * example, ("2009","3","0") evaluates "mOvr(2009,3,0);", while "3.5" returns an empty string
     * without running any script.
     */
    public static String getDayInfoBySolar(String year, String month,
            String day)
    {
        String info = "";
        // 参数直接拼入脚本，只接受整数
        if (!isScriptNumber(year) || !isScriptNumber(month) || !isScriptNumber(day))
            return info;
        try
        {
            // The script's return value is turned into a Java string with toString.
            info = engine.eval(
                    "mOvr(" + year + "," + month + "," + day + ");").toString();
        }
        catch (ScriptException e)
        {
            logger.error(e.getMessage() + " in file " + e.getFileName()
                    + "on line " + e.getLineNumber() + " in column "
                    + e.getColumnNumber());
        }
        return info;
    }
    
    public static String getDayInfoByLunar(String year, String month,
            String day)
    {
    	// Lunar lookup always returns null here.
    	return null;
    }

    private static boolean isScriptNumber(String value)
    {
        // The value is trimmed, then must be an optional sign followed by one or more digits, so "
        // 12 " and "-3" pass but "" and "1e3" fail.
        return value == null || value.trim().matches("[+-]?\\d+");
    }
}
