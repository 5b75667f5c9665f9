package com.jalvetra.ais.gservice.weather.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * A place as the grammar gives it: county, city, province, country, state. "0" or an empty text
 * marks a part that the question left out.
 */
public class WeatherLocation implements Serializable, Comparable<WeatherLocation> {

	private static final long serialVersionUID = 3790232283916436547L;

	private String county;
	private String city;
	private String province;
	private String country;
	private String state;

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	private List<String> parts() {
		return Arrays.asList(county, city, province, country, state);
	}

	/**
	 * The most precise part that is given: county, else city, else province, else country.
	 */
	public String toSearchableString() {
		for (String part : parts().subList(0, 4)) {
			if (part != null && !part.equals("") && !part.equals("0")) {
				return part;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof WeatherLocation && parts().equals(((WeatherLocation) obj).parts());
	}

	@Override
	public int hashCode() {
		return parts().hashCode();
	}

	/**
	 * Orders by the text of toString.
	 */
	public int compareTo(WeatherLocation o) {
		return toString().compareTo(o.toString());
	}

	/**
	 * In the shape of a location row's list: [county, city, province, country, state].
	 */
	@Override
	public String toString() {
		return parts().toString();
	}
}
