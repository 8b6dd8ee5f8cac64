/*
 * Fills one PayDatils from the member details answer by matching start tags by name at any depth.
 * Elements that do not appear leave their field unset, and a repeated element keeps its last text.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.PayDatils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the member details answer (root attribute success, elements truename, membername, phone,
 * address, currentbalance) into PayDatils.
 */
public class PayDatilsParser {
	public PayDatils parse(InputStream is) throws Exception {
		PayDatils datils = new PayDatils();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("root")) {
					// success is an attribute, so it is read without moving the parser; the other
					// fields use nextText, which consumes the element's text and its end tag.
					datils.setSuccess(parser.getAttributeValue(null, "success"));
				} else if (name.equals("truename")) {
					datils.setTruename(parser.nextText());
				} else if (name.equals("membername")) {
					datils.setMembername(parser.nextText());
				} else if (name.equals("phone")) {
					datils.setPhone(parser.nextText());
				} else if (name.equals("address")) {
					datils.setAddress(parser.nextText());
				} else if (name.equals("currentbalance")) {
					datils.setCurrentbalance(parser.nextText());
				}
			}
			event = parser.next();
		}
		return datils;
	}
}
