/*
 * Stand-in for the outside geocoding and weather-data library rsvp.DataCollector: the feature
 * names of weather records.
 */
package rsvp.DataCollector.collector.weather.datatype;

public class WeatherDataFeature
{
	/** Features of a day's record: temperatures in degrees Celsius, mean wind in km/h. */
	public enum WunderFutureResultFeatures { conditions, high_celsius, low_celsius, avewind_kph }
}
