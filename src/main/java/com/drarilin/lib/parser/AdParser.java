/*
 * Pull-parses an ad XML stream into a MYList of Ad objects. Each ad element starts a new Ad filled
 * from its positional attributes, img and text children append their text to that Ad, and the
 * closing ad tag adds it to the list. A root element with success set to 0 stops parsing at once
 * and returns the list marked for relogin.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.Ad;
import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MYList;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AdParser {
	public List<Ad> parse(InputStream is) throws Exception {
		MYList<Ad> as = null;
		Ad ad = null;
		XmlPullParser xml = Xml.newPullParser();
		xml.setInput(is, "UTF-8");
		int type = xml.getEventType();
		as = new MYList<Ad>();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type)
			{
			case XmlPullParser.START_TAG:
				
				if ("root".equals(xml.getName()) && "0".equals(xml.getAttributeValue(null, "success"))) {
					as.setRelogin(true);
					return as;
				}

				if (xml.getName().equals("ad")) {
					ad = new Ad();
					// Attributes are read by position, so restype, type and mark must be the first
					// three attributes in that order. A non-numeric value in either of the first
					// two throws NumberFormatException.
					ad.setRestype(Integer.parseInt(xml.getAttributeValue(0)));
					ad.setType(Integer.parseInt(xml.getAttributeValue(1)));
					ad.setMark(xml.getAttributeValue(2));
				} else if (xml.getName().equals("img")) {
					xml.next();
					ad.getImgUrl().add(xml.getText());
				} else if (xml.getName().equals("text")) {
					xml.next();
					ad.getText().add(xml.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (xml.getName().equals("ad")) {
					as.add(ad);
					ad = null;
				}
				break;

			default:
				break;
			}
			type = xml.next();
		}

		return as;
	}

	public String serialize(LoginInfo loginInfo) throws Exception {
		return null;
	}

}
