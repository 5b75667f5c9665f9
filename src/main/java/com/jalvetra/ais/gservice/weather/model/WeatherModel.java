package com.jalvetra.ais.gservice.weather.model;

/**
 * Display record for one weather result, holding an image reference, place, date, rate, wind and
 * free text.
 */
public class WeatherModel {

	private String img;

	private String place;
	private String date;
	private String rate;
	private String wind;

	private String content;

	@Override
	public String toString() {
		// Writes each field as name=value on its own line, and the image field is labelled
		// "image".
		StringBuffer buf = new StringBuffer();
		buf.append("image=" + img).append("\n");
		buf.append("place=" + place).append("\n");
		buf.append("date=" + date).append("\n");
		buf.append("rate=" + rate).append("\n");
		buf.append("wind=" + wind).append("\n");
		buf.append("content=" + content).append("\n");
		return buf.toString();
	}

	/**
	 * Joins date, rate, wind and content with commas, putting the "风速" label before the wind
	 * value. Image and place are left out.
	 */
	public String toHtml() {
		StringBuffer buf = new StringBuffer();
		buf.append(date + ", ");
		buf.append(rate + ", ");
		buf.append("风速" + wind + ", ");
		buf.append(content);
		return buf.toString();
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}
	
}
