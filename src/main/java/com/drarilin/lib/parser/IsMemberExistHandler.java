package com.drarilin.lib.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the success attribute of the root element of the member name check: success="0" means the name is free, any other value that it is taken.
 */
public class IsMemberExistHandler extends DefaultHandler {

	private String success;

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (name.trim().equals("root")) {
			success = attributes.getValue("success");
		}
	}

	public String getmysuccess() {
		return success;
	}
}
