package com.drarilin.lib.parser;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the length of the playing channel from the local P2P service's query_chan_info answer:
 * the timesize attribute (milliseconds) of the first channel element; 0 when there is none.
 */
public class VodTimeParser {
	public long parse(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("channel")) {
				String timesize = parser.getAttributeValue(null, "timesize");
				return timesize == null ? 0 : Long.parseLong(timesize);
			}
			event = parser.next();
		}
		return 0;
	}
}
