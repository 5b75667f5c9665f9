/*
 * Stand-in for the outside geocoding and weather-data library rsvp.DataCollector: the inputs
 * that its collectors share.
 */
package rsvp.DataCollector.commondatatype;

public class CommonInputFeature
{
	/** The language of the texts in the results. */
	public enum Language { CHINESE }
}
