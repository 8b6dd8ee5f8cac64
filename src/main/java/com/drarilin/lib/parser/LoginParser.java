/*
 * Pull-parses a login reply into a LoginInfo, filling one field for each known tag name with the
 * text that follows its start tag. The LoginInfo is created on START_DOCUMENT, before any tag is
 * seen. Unknown tags are ignored, and a repeated tag overwrites the earlier value. serialize
 * returns null without reading its argument.
 */
package com.drarilin.lib.parser;

import android.util.Log;
import android.util.Xml;

import com.drarilin.lib.entity.LoginInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class LoginParser {
	
	public String serialize(LoginInfo loginInfo)throws Exception {	
		return null;
	}

	
	public LoginInfo parse(InputStream is) throws Exception{		
		LoginInfo loginInfo = null;
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例 
        parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				loginInfo = new LoginInfo();
				break;
			case XmlPullParser.START_TAG:
				// For each matched tag, next() steps onto the content event and getText reads it.
				// The trailing next() in the loop then moves past the content, so it is never
				// handled as a separate event.
				if (parser.getName().equals("success")) {
					eventType = parser.next();
					loginInfo.setSuccess(parser.getText());
					Log.i("success", parser.getText());
				}else if (parser.getName().equals("username")) {
					eventType = parser.next();
					loginInfo.setUserName(parser.getText());
				}else if (parser.getName().equals("message")) {
					eventType = parser.next();
					loginInfo.setMesssage(parser.getText());
					Log.i("message", parser.getText());
				}else if (parser.getName().equals("token")) {
					eventType = parser.next();
					loginInfo.setToken(parser.getText());
				}else if (parser.getName().equals("truename")) {
					eventType = parser.next();
					loginInfo.setTruename(parser.getText());
				}else if (parser.getName().equals("phone")) {
					eventType = parser.next();
					loginInfo.setPhone(parser.getText());
				}else if (parser.getName().equals("playkey")) {
					eventType = parser.next();
					loginInfo.setPlaykey(parser.getText());
				}
				else if (parser.getName().equals("code")) {
					eventType = parser.next();
					loginInfo.setCode(parser.getText());
				}else if (parser.getName().equals("mtype")) {
					eventType = parser.next();
					loginInfo.setMtype(parser.getText());
				}else if (parser.getName().equals("domin")) {
					eventType = parser.next();
					// The tag name "domin" must match exactly as spelled here.
					loginInfo.setDomin(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// Parsing continues until END_DOCUMENT, so a later matching tag overrides an earlier
			// one.
			eventType = parser.next();
		}
		return loginInfo;
	}
}
