/*
 * Fetches a currency quote page for an amount of 100 with the upper-cased from and to codes, skips
 * past the cell holding 100 and returns the next cell's text through TaskCommand; main prints one
 * USD-to-CNY lookup.
 */
package com.jalvetra.ais.gservice.math.util;

public class TransformStore {

	public static void main(String[] args) {
		
		String str = TransformStore.get("USD","CNY");
		System.out.println(str);
		System.out.println("good");
	}

	public static String get(String from, String to) {

		// 进行大小写转换
		from = from.toUpperCase();
		to = to.toUpperCase();
			
		QueryHttpConnection qh = QueryHttpConnection.getInstance();
		
		String param = "q=100&from=" + from + "&to=" + to + "&s="+from+to+"#symbol="+from+to+"=X;range=1y;";
		
		String response = qh.send("http://www.123cha.com/hl?" + param);
		
		TaskCommand task = new TaskCommand(response);
		
		task.move("100</td><td>");
		
		return task.extract("<td>", "</td>");
	}

}
