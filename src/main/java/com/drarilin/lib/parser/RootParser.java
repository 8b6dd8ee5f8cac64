/*
 * Pulls a single status string out of an XML reply into a Root, streaming events with an
 * XmlPullParser that decodes the input as UTF-8. The result comes from the root tag's result or
 * success attribute, from a result element's text, or, if still unset, from a msg tag's result
 * attribute; later matches overwrite earlier ones.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.Root;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class RootParser {

	public Root parse(InputStream is)throws Exception { Root root=null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventtype = parser.getEventType();
		while (eventtype != XmlPullParser.END_DOCUMENT) {
			switch (eventtype) {
			case XmlPullParser.START_DOCUMENT:
				// Root is created on the first event so the tag branches below have an object to
				// fill.
				root=new Root();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("root")) {
					try {
						root.setResult(parser.getAttributeValue(parser.getNamespace(), "result"));
						if (root.getResult() == null) {
							root.setResult(parser.getAttributeValue(parser.getNamespace(),"success"));
						}
					} catch (Exception e) {
						// a malformed root tag leaves the result unset
					}
				}
				else if(parser.getName().equals("result")){ parser.next(); root.setResult(parser.getText());
				}else if(root.getResult()==null&&parser.getName().equals("msg")){ root.setResult(parser.getAttributeValue(null, "result")); parser.next();
				}
				break;

			case XmlPullParser.END_TAG: break;
			default:break; }
			eventtype = parser.next(); }
		return root; } }
