/*
 * Holds one explanation record as a mutable bean; id and chid start at 0 and the explains text at
 * null, each changed only through its setter.
 */
package com.jalvetra.ais.gservice.cndict.model;

public class Explains {

	private int id = 0;

	private int chid = 0;

	private String pron;

	private String explains;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getChid() {
		return chid;
	}

	public void setChid(int chid) {
		this.chid = chid;
	}

	public String getExplains() {
		return explains;
	}

	public void setExplains(String explains) {
		this.explains = explains;
	}

}
