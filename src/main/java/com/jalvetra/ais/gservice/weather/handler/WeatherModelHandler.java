/*
 * Declares the single lookup that turns a WeatherSemanticInfo into a WeatherResult;
 * WeatherModelHandlerImpl implements it.
 */
package com.jalvetra.ais.gservice.weather.handler;

import com.jalvetra.ais.gservice.weather.model.WeatherResult;
import com.jalvetra.ais.gservice.weather.model.WeatherSemanticInfo;

public interface WeatherModelHandler {

	public WeatherResult getWeather(WeatherSemanticInfo weatherSemanticInfo);
}
