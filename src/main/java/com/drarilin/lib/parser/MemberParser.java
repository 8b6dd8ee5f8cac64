/*
 * Reads a member record from an XML stream with a pull parser and copies the text of known
 * elements into one MemberInfo. Each recognised start tag advances the parser once and reads the
 * text event that follows, so each value must be the element's direct text. The movies and voip
 * elements also supply begin and end times from their attributes, and their text becomes the
 * ticket quantity or the voip balance.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MemberInfo;
import com.drarilin.lib.entity.MovieTicket;
import com.drarilin.lib.entity.Voip;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MemberParser{

	
	/**
	 * Walks every event until the end of the document. Unknown tags and end tags are ignored, and
	 * a tag seen twice overwrites the earlier value. Fields whose tags are absent keep the
	 * defaults of the new MemberInfo.
	 */
	public MemberInfo parse(InputStream is)throws Exception {
		MemberInfo memberInfo = new MemberInfo();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");// 为Pull解释器设置要解析的XML数据
		int event = parser.getEventType();// 获取第一个事件
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:

				break;
			case XmlPullParser.START_TAG:
				
				// The extra next() moves onto the text event so getText() returns the element
				// content; the loop's own next() then steps past it.
				if(parser.getName().equals("memberid")){
					event = parser.next();
					memberInfo.setMemberId(parser.getText());
				}else if(parser.getName().equals("phone")){
					event = parser.next();
					// The phone element's text is stored as the member name.
					memberInfo.setMemberName(parser.getText());
				}else if(parser.getName().equals("truename")){
					event = parser.next();
					memberInfo.setTruename(parser.getText());
				}else if(parser.getName().equals("mac")){
					event = parser.next();
					memberInfo.setMac(parser.getText());
				}else if(parser.getName().equals("password")){
					event = parser.next();
					memberInfo.setPassword(parser.getText());
				}else if(parser.getName().equals("balance")){
					event = parser.next();
					// Float.parseFloat throws on empty or non-numeric text and on null, which
					// aborts the whole parse; for example "12.5" becomes 12.5f.
					memberInfo.setBalance(Float.parseFloat(parser.getText()));
				}else if(parser.getName().equals("typeid")){
					event = parser.next();
					memberInfo.setTypeId(parser.getText());
				}else if(parser.getName().equals("typename")){
					event = parser.next();
					memberInfo.setTypeName(parser.getText());
				}else if(parser.getName().equals("currenttime")){
					event = parser.next();
					memberInfo.setCurrentTime(parser.getText());
				}else if(parser.getName().equals("movies")){
					MovieTicket movieTicket = new MovieTicket();
					// Attributes are read while still on the start tag, before next() leaves it;
					// getAttributeValue returns null for a missing attribute.
					movieTicket.setStartTime(parser.getAttributeValue(null,"begintime"));
					movieTicket.setEndTime(parser.getAttributeValue(null,"endtime"));
					event = parser.next();
					// Integer.parseInt rejects text such as "3.0" or " 3", and the exception
					// propagates out of parse().
					movieTicket.setQuantity(Integer.parseInt(parser.getText()));
					memberInfo.setTicket(movieTicket);
				}else if(parser.getName().equals("voip")){
					Voip voip = new Voip();
					voip.setStartTime(parser.getAttributeValue(null,"begintime"));
					voip.setEndTime(parser.getAttributeValue(null,"endtime"));
					event = parser.next();
					voip.setBalance(parser.getText());
					memberInfo.setVoip(voip);
				}else if(parser.getName().equals("playtimes")){
					event = parser.next();
					memberInfo.setValidTime(Integer.parseInt(parser.getText()));
				}
				break;
			case XmlPullParser.END_TAG:

				break;
			}
			// 如果xml没有结束，则导航到下一个节点
			event = parser.next();
		}
		return memberInfo;
	
	}

	 public String serialize(LoginInfo loginInfo) throws Exception{
		
		 return null;
	 }
	
	 

}
