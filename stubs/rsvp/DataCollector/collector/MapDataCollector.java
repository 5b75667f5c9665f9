/*
 * Stand-in for the outside geocoding and weather-data library rsvp.DataCollector: the geocoder,
 * over the places of WeatherDataCollector's own table. No network.
 */
package rsvp.DataCollector.collector;

import rsvp.DataCollector.commondatatype.GeoCoord;

public class MapDataCollector
{
	/** The place's coordinates, or null for a place that it can't locate. */
	public static GeoCoord genGeoEncodingCoord(String place)
	{
		for(String[] row : WeatherDataCollector.TABLE)
		{
			if(row[0].equals(place)) { return new GeoCoord(Double.parseDouble(row[1]), Double.parseDouble(row[2])); }
		}
		return null;
	}
}
