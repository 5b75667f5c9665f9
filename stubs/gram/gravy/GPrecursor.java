/*
 * Stand-in for the outside grammar engine gram.gravy. It reads a plain text rule file:
 *
 *   # a comment
 *   table NAME            a word table, one row a line until "end": the key, then its fields
 *   key field field ...   (no field: the key itself; one: that text; more: a list of them)
 *   end
 *   rule TERM PATTERN     a Java regular expression; {NAME} stands for any key of table NAME
 *     name = expression   the properties that the term's result gets when the rule matched
 *
 * Expressions: 12 (Integer), 2.5 (Double), "text", $group (a named group of the pattern, null
 * when it took no part), NAME[expression] (that row of a table, null when absent), _ (the row
 * that each is at) and the functions of GExpression.
 */
package gram.gravy;

import gram.util.SpaceType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GPrecursor
{
	private static final Pattern TABLE_REF = Pattern.compile("\\{([^\\d,{}][^,{}]*)\\}");
	
	final Map<String, Map<String, Object>> tables = new LinkedHashMap<String, Map<String, Object>>();
	final List<Rule> rules = new ArrayList<Rule>();
	
	static class Rule
	{
		String term;
		Pattern pattern;
		Map<String, GExpression> properties = new LinkedHashMap<String, GExpression>();
	}
	
	public static GPrecursor loadPrecursor(File file) throws IOException
	{
		GPrecursor precursor = new GPrecursor();
		Map<String, Object> table = null;
		Rule rule = null;
		int n = 0;
		for(String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
		{
			n++;
			String text = line.trim();
			if(text.length() == 0 || text.startsWith("#")) { continue; }
			String[] words = text.split("\\s+");
			if(table != null)
			{
				if(text.equals("end")) { table = null; }
				else if(words.length == 1) { table.put(words[0], words[0]); }
				else if(words.length == 2) { table.put(words[0], words[1]); }
				else { table.put(words[0], new ArrayList<String>(Arrays.asList(words).subList(1, words.length))); }
			}
			else if(words[0].equals("table") && words.length == 2)
			{
				table = new LinkedHashMap<String, Object>();
				precursor.tables.put(words[1], table);
			}
			else if(words[0].equals("rule") && words.length == 3)
			{
				rule = new Rule();
				rule.term = words[1];
				rule.pattern = Pattern.compile(precursor.expand(words[2]));
				precursor.rules.add(rule);
			}
			else if(rule != null && text.indexOf('=') > 0)
			{
				int k = text.indexOf('=');
				rule.properties.put(text.substring(0, k).trim(), GExpression.compile(text.substring(k + 1).trim(), precursor.tables));
			}
			else { throw new IOException(file + " line " + n + ": can't read \"" + line + "\""); }
		}
		return precursor;
	}
	
	/** Replaces each {NAME} of a known table by the alternation of its keys, longest first. */
	private String expand(String pattern)
	{
		StringBuffer sb = new StringBuffer();
		Matcher m = TABLE_REF.matcher(pattern);
		while(m.find())
		{
			Map<String, Object> table = tables.get(m.group(1));
			if(table == null) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); continue; }
			List<String> keys = new ArrayList<String>(table.keySet());
			keys.sort((a, b) -> b.length() - a.length());
			StringBuilder alt = new StringBuilder("(?:");
			for(String key : keys) { alt.append(alt.length() > 3 ? "|" : "").append(Pattern.quote(key)); }
			m.appendReplacement(sb, Matcher.quoteReplacement(alt.append(")").toString()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
	
	public GMatcher newMatcher(SpaceType spaceType)
	{
		return new GMatcher(this, spaceType);
	}
}
