/*
 * Streams product records out of XML with Android's pull parser, collecting one Product per
 * product element; a root element with success="0" instead flags the collection for relogin and
 * returns it at once.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.entity.Product;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MyProductParser {

	public List<Product> parse(InputStream is)  throws Exception{
		// Stays null until START_DOCUMENT, the parser's first event, so the collection exists
		// before any tag is handled.
		MYList<Product> products = null;
		Product product = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(is, "UTF-8");
		int event = pullParser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT)
		{
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				products = new MYList<Product>();
				break;
			case XmlPullParser.START_TAG:
				// success="0" on the root element means the user has to log in again
				if ("root".equals(pullParser.getName())) {
					// The early return happens before any product is read, so a relogin response
					// comes back with no products.
					String success = pullParser.getAttributeValue(null, "success");
					if ("0".equals(success)) {
						products.setRelogin(true);
						return products;
					}
					
				} if (pullParser.getName().equals("product")) {
					// id, name and the time tags are expected only inside a product element, since
					// product is null outside one.
					product = new Product();
				} else if (pullParser.getName().equals("id")) {
					// next moves to the element's text; for an empty tag it lands on END_TAG and
					// getText returns null. The event stored here is replaced by the next call at
					// the loop's end.
					event = pullParser.next();
					product.setId(pullParser.getText());
				} else if (pullParser.getName().equals("name")) {
					event = pullParser.next();
					product.setName(pullParser.getText());
				} else if (pullParser.getName().equals("currenttime")) {
					event = pullParser.next();
					product.setCurrenttime(pullParser.getText());
				} else if (pullParser.getName().equals("starttime")) {
					event = pullParser.next();
					product.setStarttime(pullParser.getText());
				} else if (pullParser.getName().equals("endtime")) {
					event = pullParser.next();
					product.setEndtime(pullParser.getText());
				}
				
				break;
			case XmlPullParser.END_TAG:
				// Products are added only on their closing tag, and product is reset so fields
				// cannot leak into the next one.
				if ("product".equals(pullParser.getName())) {
					products.add(product);
					product = null;
				}
				break;
			default:
				break;
			}
			event = pullParser.next();
		}
		
		return products;
	}

	public String serialize(LoginInfo loginInfo) throws Exception
	{
		return null;
	}
}
