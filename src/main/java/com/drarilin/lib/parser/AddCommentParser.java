/*
 * Scans an XML answer with a pull parser and returns the text of the last result element, or null
 * when none appears; the stream is read as UTF-8 and is not closed here.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the text of the result element ("1" means the comment was saved).
 */
public class AddCommentParser {
	public String parse(InputStream is) throws Exception {
		String result = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && parser.getName().equals("result")) {
				result = parser.nextText();
			}
			eventType = parser.next();
		}
		return result;
	}
}
