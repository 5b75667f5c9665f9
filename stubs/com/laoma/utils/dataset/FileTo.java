/*
 * Stand-in for the outside utility library com.laoma.utils: reads data files.
 */
package com.laoma.utils.dataset;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class FileTo
{
	/**
	 * The file's lines, decoded in charset. A file that can't be read gives an empty list.
	 */
	public static ArrayList<String> stringList(String path, String charset)
	{
		try
		{
			return new ArrayList<String>(Files.readAllLines(Paths.get(path), Charset.forName(charset)));
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return new ArrayList<String>();
		}
	}
}
