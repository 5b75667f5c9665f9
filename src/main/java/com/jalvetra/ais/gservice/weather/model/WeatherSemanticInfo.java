/*
 * Serializable top-level container of parsed weather entries, and the input to ModelUtils.trans.
 */
package com.jalvetra.ais.gservice.weather.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherSemanticInfo implements Serializable {

	private static final long serialVersionUID = -2491264339245871268L;
	/**
	 * Starts as an empty list, so addEntry can append straight away. setEntrys swaps in the
	 * caller's list.
	 */
	private List<WeatherEntry> entrys = new ArrayList<WeatherEntry>();

	public List<WeatherEntry> getEntrys() {
		return entrys;
	}

	public void setEntrys(List<WeatherEntry> wl) {
		this.entrys = wl;
	}

	public void addEntry(WeatherEntry e) {
		this.entrys.add(e);
	}

	@Override
	public String toString() {
		return new StringBuilder().append("WeatherSemanticInfo [entrys=")
				.append(entrys).append("]").toString();
	}
	
}
