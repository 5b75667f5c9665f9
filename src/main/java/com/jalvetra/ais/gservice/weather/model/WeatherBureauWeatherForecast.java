/*
 * Serializable query for one location and one date, with firstType defaulting to 1. equals and
 * hashCode both use date and location. compareTo orders by location and then by date, and TreeSet
 * dedup relies on that order.
 */
package com.jalvetra.ais.gservice.weather.model;

import java.io.Serializable;

public class WeatherBureauWeatherForecast implements Serializable,Comparable<WeatherBureauWeatherForecast> {

	private static final long serialVersionUID = 4413170564251000618L;
	
	private int firstType = 1;
	
	private WeatherLocation location;
	
	private String date;

	public int getFirstType() {
		return firstType;
	}
	
	public void setFirstType(int firstType) {
		this.firstType = firstType;
	}
	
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
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof WeatherBureauWeatherForecast) {
			WeatherBureauWeatherForecast another = (WeatherBureauWeatherForecast)obj;
			if(!date.equals(another.getDate())) {
				return false;
			}
			if(!location.equals(another.getLocation())) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// The hash is built from the same two fields that equals compares, so objects that are
		// equal get equal hashes.
		return (date + "|" + location).hashCode();
	}
	
	public int compareTo(WeatherBureauWeatherForecast o) {
		if(location.equals(o.getLocation())) {
			return date.compareTo(o.getDate());
		}
		return location.compareTo(o.getLocation());
	}
	
	public String toString() {
		return location + "|" + date;
	}
	
}
