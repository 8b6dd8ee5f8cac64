/*
 * Pull-parses a reply into a Root, reading the root element's success attribute and the text after
 * a result tag. A success of "0" marks the Root for relogin and returns at once, leaving the rest
 * unread.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.Root;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class FavParser {
	public Root parse(InputStream is) throws Exception{		
		Root root = null;
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例 
        parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the first event, so the Root exists before any tag is handled.
				root = new Root();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("root")) {
					if("0".equals(parser.getAttributeValue(null,"success"))){
						root.setRelogin(true);
						return root;
					}
					root.setSuccess(parser.getAttributeValue(null,"success"));
				} else if (parser.getName().equals("result")) {
					// next() steps onto the event after the start tag, expected to be its text.
					eventType = parser.next();
					root.setResult(parser.getText()); 
				}
				break;
			case XmlPullParser.END_TAG:
				
				break;
			}
			eventType = parser.next();
		}
		return root;
	}
}
