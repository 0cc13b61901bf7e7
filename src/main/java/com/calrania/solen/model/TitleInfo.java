/*
 * Immutable pair of a title and an info text, both set once by the constructor.
 */
package com.calrania.solen.model;

public class TitleInfo {
	private final String title;
	private final String info;

	public TitleInfo(String title, String info) {
		this.title = title;
		this.info = info;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}
}
