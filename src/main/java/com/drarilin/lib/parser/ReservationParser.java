/*
 * Pull-parses a reservation reply into one Reservation. The root element's first attribute becomes
 * success, and the text of the result and pid elements becomes result and pid. A later duplicate
 * element overwrites an earlier one.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.Reservation;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ReservationParser {
	public Reservation parse(InputStream is) throws Exception {
		Reservation reservation = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				reservation = new Reservation();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("root")) {
					// Read by position, so success must be the first attribute on root. A root
					// with no attributes makes getAttributeValue throw IndexOutOfBoundsException.
					reservation.setSuccess(parser.getAttributeValue(0));
				} else if (parser.getName().equals("result")) {
					parser.next();
					reservation.setResult(parser.getText());
				} else if (parser.getName().equals("pid")) {
					parser.next();
					reservation.setPid(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			type = parser.next();
		}
		return reservation;
	}

	public String serialize(Reservation reservation) throws Exception {
		return null;
	}
}
