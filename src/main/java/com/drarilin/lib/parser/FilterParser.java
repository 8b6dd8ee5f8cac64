/*
 * Pull-parses XML into a list of param=value strings, one per condition element. The param comes
 * from the element's attribute and the value from its text content. The list is created at
 * START_DOCUMENT, so it exists before any element is handled.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.LoginInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FilterParser {
	public List<String> parse(InputStream is) throws Exception {
		List<String> flist = null;
		String paramName;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			switch (type)
			{
			case XmlPullParser.START_DOCUMENT:
				flist = new ArrayList<String>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("condition")) {
					paramName = parser.getAttributeValue(null, "param");
					// Advances to the text node. An empty condition lands on its end tag instead,
					// whose getText is null, giving for example year=null.
					parser.next();
					flist.add(paramName + "=" + parser.getText());

				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("condition")) {
				}
				break;
			}
			type = parser.next();
		}
		return flist;
	}

	public String serialize(LoginInfo loginInfo) throws Exception {
		return null;
	}

}
