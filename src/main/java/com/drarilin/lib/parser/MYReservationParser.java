/*
 * Builds a list of MYReservation objects, one for each reservation start tag in document order,
 * copying its eight attributes as strings; the list is empty, not null, when there are none.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.MYReservation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the member's reservations: one reservation element each, with attributes pid, channelid,
 * channelname, columnid, vodid, pname, starttime and endtime.
 */
public class MYReservationParser {
	public List<MYReservation> parse(InputStream is) throws Exception {
		List<MYReservation> list = new ArrayList<MYReservation>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("reservation")) {
				MYReservation r = new MYReservation();
				// A missing attribute comes back as null from getAttributeValue and is passed to
				// the setter as it is; no value is checked or converted.
				r.setPid(parser.getAttributeValue(null, "pid"));
				r.setChannelid(parser.getAttributeValue(null, "channelid"));
				r.setChannelname(parser.getAttributeValue(null, "channelname"));
				r.setColumnid(parser.getAttributeValue(null, "columnid"));
				r.setVodid(parser.getAttributeValue(null, "vodid"));
				r.setPname(parser.getAttributeValue(null, "pname"));
				r.setStarttime(parser.getAttributeValue(null, "starttime"));
				r.setEndtime(parser.getAttributeValue(null, "endtime"));
				// Each entry is added as soon as its start tag is read, because all of its data
				// sits in attributes.
				list.add(r);
			}
			event = parser.next();
		}
		return list;
	}
}
