/*
 * Serializable unit of a parsed request, holding locations, a datetime range string in the format
 * ModelUtils parses, a firstType and specific-weather codes. ModelUtils.trans treats firstType 1
 * as a forecast request and any other value as a state request.
 */
package com.jalvetra.ais.gservice.weather.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherEntry implements Serializable {

	private static final long serialVersionUID = -8711179072291825999L;

	private List<WeatherLocation> locations;
	private String datetime;
	private int firstType;
	/**
	 * Starts as an empty list, so addSpecificWeather works before any setter is called.
	 * setSpecifics replaces the list rather than merging into it.
	 */
	private List<SpecificWeather> specifics = new ArrayList<SpecificWeather>();

	public void addSpecificWeather(SpecificWeather we) {
		specifics.add(we);
	}

	

	public void setLocations(List<WeatherLocation> locations) {
		this.locations = locations;
	}



	public List<WeatherLocation> getLocations() {
		return locations;
	}



	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}



	public String getDatetime() {
		return datetime;
	}

	public void setSpecifics(List<SpecificWeather> specifics) {
		this.specifics = specifics;
	}

	public List<SpecificWeather> getSpecifics() {
		return specifics;
	}

	public void setFirstType(int firstType) {
		this.firstType = firstType;
	}

	public int getFirstType() {
		return firstType;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("WeatherEntry [locations=")
				.append(locations).append(", datetime=").append(datetime)
				.append(", firstType=").append(firstType).append(", specifics=")
				.append(specifics).append("]").toString();
	}

	
}
