/*
 * Carries one character record as a mutable bean: an int id and fifteen String fields, each with a
 * plain getter and setter that store or return the value with no checks or conversion.
 */
package com.jalvetra.ais.gservice.cndict.model;

public class CharInfo {

	/**
	 * Stays 0 until setId is called, since it is a primitive int.
	 */
	private int id;

	/**
	 * This and every other String field starts as null until its setter runs; the getters return
	 * whatever was last set, null included.
	 */
	private String charcn;

	private String pron;

	private String diviHeader;

	private String otherStroke;

	private String strokes;

	private String wb86;

	private String wb98;

	private String cj;

	private String sj;

	/**
	 * Held as text like the other fields, so nothing here checks that it is a number.
	 */
	private String strokeNum;

	private String unicode;

	private String english;

	private String engexp;

	private String explain;
	
	/**
	 * Stored apart from charcn: setting either one leaves the other unchanged, so callers must
	 * keep the two in step themselves.
	 */
	private String charcnUTF8;

	public String getCj() {
		return cj;
	}

	public void setCj(String cj) {
		this.cj = cj;
	}

	public String getDiviHeader() {
		return diviHeader;
	}

	public void setDiviHeader(String diviHeader) {
		this.diviHeader = diviHeader;
	}

	public String getEngexp() {
		return engexp;
	}

	public void setEngexp(String engexp) {
		this.engexp = engexp;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getOtherStroke() {
		return otherStroke;
	}

	public void setOtherStroke(String otherStroke) {
		this.otherStroke = otherStroke;
	}

	public String getPron() {
		return pron;
	}

	public void setPron(String pron) {
		this.pron = pron;
	}

	public String getSj() {
		return sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public String getStrokeNum() {
		return strokeNum;
	}

	public void setStrokeNum(String strokeNum) {
		this.strokeNum = strokeNum;
	}

	public String getStrokes() {
		return strokes;
	}

	public void setStrokes(String strokes) {
		this.strokes = strokes;
	}

	public String getUnicode() {
		return unicode;
	}

	public void setUnicode(String unicode) {
		this.unicode = unicode;
	}

	public String getWb86() {
		return wb86;
	}

	public void setWb86(String wb86) {
		this.wb86 = wb86;
	}

	public String getWb98() {
		return wb98;
	}

	public void setWb98(String wb98) {
		this.wb98 = wb98;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharcn() {
		return charcn;
	}

	public void setCharcn(String charcn) {
		this.charcn = charcn;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getCharcnUTF8() {
		return charcnUTF8;
	}

	public void setCharcnUTF8(String charcnUTF8) {
		this.charcnUTF8 = charcnUTF8;
	}

}
