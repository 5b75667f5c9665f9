/*
 * Pairs a list of display models with an alert text.
 */
package com.jalvetra.ais.gservice.weather.model;

import java.util.List;

public class WeatherResult {

	private List<WeatherModel> lwm;
	private String alertOut;

	public List<WeatherModel> getLwm() {
		return lwm;
	}

	public void setLwm(List<WeatherModel> lwm) {
		this.lwm = lwm;
	}

	public String getAlertOut() {
		return alertOut;
	}

	public void setAlertOut(String alertOut) {
		this.alertOut = alertOut;
	}

}
