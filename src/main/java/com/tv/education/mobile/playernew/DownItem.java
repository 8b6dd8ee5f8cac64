/*
 * Pairs a Definition with a URL string. build() is the only way to create one, and each setter
 * returns the same instance so calls can be chained.
 */
package com.tv.education.mobile.playernew;

import java.io.Serializable;

public class DownItem implements Serializable {

	private Definition definition;
	private String urlString;

	private DownItem() {
	}

	public DownItem setDefinition(Definition definition) {
		this.definition = definition;
		return this;
	}

	public DownItem setUrlString(String urlString) {
		this.urlString = urlString;
		return this;
	}

	public Definition getDefinition() {
		return definition;
	}

	/**
	 * Returns null when no definition is set; otherwise it returns the definition's title.
	 */
	public String getName() {
		if(null == definition){
			return null;
		}
		String nameDesc = "";
		switch (definition) {
			case FHD:
				nameDesc = "";
				break;
			case HD:
				nameDesc = "";
				break;
			case SD:
				nameDesc = "";
				break;
			case UHD:
				nameDesc = "";
				break;
		}
		return definition.getTitle() + nameDesc;
	}

	public String getUrlString() {
		return urlString;
	}

	public static DownItem build() {
		return new DownItem();
	}
}
