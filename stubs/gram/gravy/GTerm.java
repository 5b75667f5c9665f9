/*
 * Stand-in for the outside grammar engine gram.gravy: one term's part of a match.
 */
package gram.gravy;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class GTerm
{
	private final GPrecursor.Rule rule;
	private final Matcher match;
	
	GTerm(GPrecursor.Rule rule, Matcher match)
	{
		this.rule = rule;
		this.match = match;
	}
	
	/** Works out the properties of the rule that matched, from what it matched. */
	public GResult parse()
	{
		Map<String, Object> properties = new HashMap<String, Object>();
		for(Map.Entry<String, GExpression> p : rule.properties.entrySet())
		{
			properties.put(p.getKey(), p.getValue().eval(match, null));
		}
		return new GResult(properties);
	}
}
