/*
 * Serializable result of ModelUtils.trans, holding the forecast and state queries as two sets,
 * which trans fills as sorted TreeSets.
 */
package com.jalvetra.ais.gservice.weather.model;

import java.io.Serializable;
import java.util.Set;

public class WeatherBureauSemanticInfo implements Serializable {
	private static final long serialVersionUID = -4687647694918512759L;
	private Set<WeatherBureauWeatherForecast> forecasts;
	private Set<WeatherBureauWeatherState> states;

	public Set<WeatherBureauWeatherForecast> getForecasts() {
		return forecasts;
	}

	public void setForecasts(Set<WeatherBureauWeatherForecast> forecasts) {
		this.forecasts = forecasts;
	}

	public Set<WeatherBureauWeatherState> getStates() {
		return states;
	}

	public void setStates(Set<WeatherBureauWeatherState> states) {
		this.states = states;
	}

}
