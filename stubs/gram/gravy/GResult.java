/*
 * Stand-in for the outside grammar engine gram.gravy: the properties of a parsed term.
 */
package gram.gravy;

import java.util.Map;

public class GResult
{
	private final Map<String, Object> properties;
	
	GResult(Map<String, Object> properties)
	{
		this.properties = properties;
	}
	
	/** The property's value, or null when the rule doesn't set it or it came out null. */
	public Object getProperty(String name)
	{
		return properties.get(name);
	}
}
