/*
 * Stand-in for the outside utility library com.laoma.utils: the log that Robot writes to.
 */
package com.laoma.utils.stat;

public interface ILog
{
	public void print(String text);
	
	public void println(String text);
	
	public void flush();
}
