/*
 * Fills one ProductDetails from the id, name, price and content elements found anywhere in the
 * answer, reading each with nextText. A repeated element keeps its last text, and an absent one
 * leaves its field unset.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.ProductDetails;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads one product's details from the elements id, name, price and content.
 */
public class ProductDetailsParser {
	public ProductDetails parse(InputStream is) throws Exception {
		ProductDetails details = new ProductDetails();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("id")) {
					details.setId(parser.nextText());
				} else if (name.equals("name")) {
					details.setName(parser.nextText());
				} else if (name.equals("price")) {
					// price is kept as raw text; no number is parsed here.
					details.setPrice(parser.nextText());
				} else if (name.equals("content")) {
					details.setContent(parser.nextText());
				}
			}
			event = parser.next();
		}
		return details;
	}
}
