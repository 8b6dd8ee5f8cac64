/*
 * Pull-parses a reply into a HotLink, taking the text after the link and time start tags and
 * logging each value. The HotLink is created on START_DOCUMENT, the first event, so it exists
 * before any tag is read. serialize returns null without using its argument.
 */
package com.drarilin.lib.parser;

import android.util.Log;
import android.util.Xml;

import com.drarilin.lib.entity.HotLink;
import com.drarilin.lib.entity.LoginInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class HotLinkParser {
	public String serialize(LoginInfo loginInfo)throws Exception {	
		return null;
	}
	public HotLink parse(InputStream is) throws Exception{		
		HotLink hotLink = null;
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例 
        parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				hotLink = new HotLink();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("link")) {
					// next() moves onto the tag's content and its text becomes the value. The
					// loop's own next() then continues from that point.
					eventType = parser.next();
					hotLink.setLink(parser.getText());
					Log.e("link","---->"+hotLink.getLink());
				}else if (parser.getName().equals("time")) {
					eventType = parser.next();
					hotLink.setTime(parser.getText());
					Log.e("Time","---->"+hotLink.getTime());
				}
				break;
			case XmlPullParser.END_TAG:
				
				break;
			}
			eventType = parser.next();
		}
		return hotLink;
	}
}
