/*
 * Stand-in for the outside geocoding and weather-data library rsvp.DataCollector: a place's
 * coordinates.
 */
package rsvp.DataCollector.commondatatype;

public class GeoCoord
{
	public final double latitude;
	public final double longitude;
	
	public GeoCoord(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
