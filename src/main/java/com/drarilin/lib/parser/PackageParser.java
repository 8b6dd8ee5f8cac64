/*
 * Maps each package element's name attribute to its text content. A repeated name keeps the last
 * text, and a missing name puts the text under a null key.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads package elements into a map from their name attribute to their text.
 */
public class PackageParser {
	public HashMap<String, String> parse(InputStream is) throws Exception {
		HashMap<String, String> packages = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("package")) {
				String name = parser.getAttributeValue(null, "name");
				// nextText needs the element to hold only text; a child element inside package
				// makes it throw.
				packages.put(name, parser.nextText());
			}
			event = parser.next();
		}
		return packages;
	}
}
