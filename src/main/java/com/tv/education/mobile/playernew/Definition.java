/*
 * Enumerates four video quality levels, each with a numeric id from 1 to 4 and a display title.
 */
package com.tv.education.mobile.playernew;

import java.io.Serializable;

public enum Definition implements Serializable{

	SD(1, "标清"), HD(2, "高清"), FHD(3, "超清"), UHD(4, "超高清");

	private final int id;
	private final String title;

	Definition(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getId() {
		return id;
	}

	/**
	 * Overloads the generated valueOf(String); ids outside 1 to 4, such as 0 or 5, map to HD.
	 */
	public static Definition valueOf(int definition) {
		switch (definition) {
		case 1:
			return SD;
		case 2:
			return HD;
		case 3:
			return FHD;
		case 4:
			return UHD;
		default:
			return HD;
		}
	}

}
