/*
 * SAX handler that collects the characters of each element and stores the text of the result
 * element in a FindPasswordInfo, which the caller reads once parsing ends.
 */
package com.drarilin.lib.parser;

import com.drarilin.lib.entity.FindPasswordInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the text of the result element of the password recovery answer ("1" means done).
 */
public class FindPasswordHandler extends DefaultHandler {

	private FindPasswordInfo myFindPasswordInfo = new FindPasswordInfo();
	private StringBuffer sb = new StringBuffer();

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Clearing at every start tag keeps only the text read since the latest opening tag, so
		// result gets its own text and not that of earlier elements.
		sb.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (name.trim().equals("result")) {
			myFindPasswordInfo.setResult(sb.toString());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one run of text over several calls, so the pieces are appended.
		sb.append(ch, start, length);
	}

	public FindPasswordInfo getmyFindPasswordInfo() {
		return myFindPasswordInfo;
	}
}
