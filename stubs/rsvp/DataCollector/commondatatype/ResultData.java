/*
 * Stand-in for the outside geocoding and weather-data library rsvp.DataCollector: one record,
 * its features by name.
 */
package rsvp.DataCollector.commondatatype;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResultData
{
	private final Map<String, String> features = new LinkedHashMap<String, String>();
	
	public void setFeature(String name, String value)
	{
		features.put(name, value);
	}
	
	public boolean containsFeature(String name)
	{
		return features.containsKey(name);
	}
	
	public String getFeature(String name)
	{
		return features.get(name);
	}
	
	@Override
	public String toString()
	{
		return features.toString();
	}
}
