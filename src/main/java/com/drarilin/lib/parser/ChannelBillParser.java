/*
 * Turns a programme guide answer into a list of ChannelBill objects, one per bill start tag in
 * document order at any depth. Every attribute is copied as a string, and an answer with no bill
 * elements gives an empty list, not null.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.ChannelBill;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a programme guide: one bill element per programme, with attributes pid, name, starttime
 * and endtime.
 */
public class ChannelBillParser {
	public List<ChannelBill> parse(InputStream is) throws Exception {
		List<ChannelBill> bills = new ArrayList<ChannelBill>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("bill")) {
				ChannelBill bill = new ChannelBill();
				// getAttributeValue with a null namespace returns null for a missing attribute, so
				// the setter then receives null.
				bill.setPid(parser.getAttributeValue(null, "pid"));
				bill.setName(parser.getAttributeValue(null, "name"));
				bill.setStartTime(parser.getAttributeValue(null, "starttime"));
				bill.setEndTime(parser.getAttributeValue(null, "endtime"));
				bills.add(bill);
			}
			event = parser.next();
		}
		return bills;
	}
}
