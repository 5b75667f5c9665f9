/*
 * Serializable state query for one location and a datetime string, with firstType defaulting to 2.
 */
package com.jalvetra.ais.gservice.weather.model;

import java.io.Serializable;

public class WeatherBureauWeatherState implements Serializable,Comparable<WeatherBureauWeatherState> {

	private static final long serialVersionUID = 4695995966537335934L;
	
	private WeatherLocation location;
	
	private String date;
	
	private int firstType = 2;

	public WeatherLocation getLocation() {
		return location;
	}

	public void setLocation(WeatherLocation location) {
		this.location = location;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public int getFirstType() {
		return firstType;
	}

	public void setFirstType(int firstType) {
		this.firstType = firstType;
	}
	
	public String toString() {
		return location + "|" + date;
	}

	public int compareTo(WeatherBureauWeatherState o) {
		// Ordering compares "location|date" strings, so a TreeSet treats states with identical
		// text forms as duplicates.
		return toString().compareTo(o.toString());
	}
	
}
