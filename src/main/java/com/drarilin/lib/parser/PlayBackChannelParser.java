/*
 * Collects one LiveBackDetails per file start tag, in document order, from that tag's attributes;
 * nothing else in the answer is read, and the list is empty when no file element appears.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.LiveBackDetails;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the recordings of a playback column: one file element each, with attributes filmid,
 * server and columnid.
 */
public class PlayBackChannelParser {
	public List<LiveBackDetails> parse(InputStream is) throws Exception {
		List<LiveBackDetails> list = new ArrayList<LiveBackDetails>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("file")) {
				LiveBackDetails details = new LiveBackDetails();
				details.setFilmid(parser.getAttributeValue(null, "filmid"));
				details.setServer(parser.getAttributeValue(null, "server"));
				// The columnid attribute goes to setCloumnId; missing attributes reach the setters
				// as null.
				details.setCloumnId(parser.getAttributeValue(null, "columnid"));
				list.add(details);
			}
			event = parser.next();
		}
		return list;
	}
}
