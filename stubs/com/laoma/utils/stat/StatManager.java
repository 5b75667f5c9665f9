/*
 * Stand-in for the outside utility library com.laoma.utils: makes logs that write to a file.
 */
package com.laoma.utils.stat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class StatManager
{
	/**
	 * A log writing fileName in UTF-8, appended to or started anew. A file that can't be opened
	 * gives a log that writes to standard error.
	 */
	public static ILog createFileLog(String fileName, boolean append)
	{
		PrintWriter out;
		try
		{
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName, append), "UTF-8"));
		}
		catch(IOException e)
		{
			e.printStackTrace();
			out = new PrintWriter(System.err);
		}
		final PrintWriter writer = out;
		return new ILog()
		{
			public void print(String text) { writer.print(text); }
			
			public void println(String text) { writer.println(text); writer.flush(); }
			
			public void flush() { writer.flush(); }
		};
	}
}
