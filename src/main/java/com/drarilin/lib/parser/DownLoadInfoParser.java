package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.P2PInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a download's progress from the local P2P service's query_chan_info answer: the
 * attributes filesize and download_size (bytes) of the channel element. Missing ones stay null.
 */
public class DownLoadInfoParser {
	public P2PInfo parse(InputStream is) throws Exception {
		P2PInfo info = new P2PInfo();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("channel")) {
				info.setFilesize(parser.getAttributeValue(null, "filesize"));
				info.setDownload_size(parser.getAttributeValue(null, "download_size"));
			}
			event = parser.next();
		}
		return info;
	}
}
