/*
 * Serializable holder for three integer codes, printed by toString as
 * secondType-firstIndex-secondIndex.
 */
package com.jalvetra.ais.gservice.weather.model;

import java.io.Serializable;

public class SpecificWeather implements Serializable {

	private static final long serialVersionUID = 8051770278707362210L;

	public int firstIndex;
	public int secondIndex;
	public int secondType;

	@Override
	public String toString() {
		return new StringBuilder().append(secondType).append("-")
				.append(firstIndex).append("-").append(secondIndex).toString();
	}

}
