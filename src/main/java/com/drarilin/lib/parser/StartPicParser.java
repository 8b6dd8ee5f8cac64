/*
 * Pull-parses an ad XML stream for the loading ad, the one whose third attribute equals loading.
 * It returns that ad with the node type, md5, name and URL taken from its first img. Other ads are
 * skipped; if several loading ads appear, each replaces the previous one, and null is returned
 * when there is none.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.Ad;
import com.drarilin.lib.entity.LoginInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class StartPicParser
{
	public Ad parse(InputStream is) throws Exception
	{
		Ad ads = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int type = parser.getEventType();

		// set while inside a "loading" ad, until its first img has been read
		boolean isWelpic = false;
		while (type != XmlPullParser.END_DOCUMENT)
		{
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("ad"))
				{
					if(parser.getAttributeValue(2).equals("loading")){
						ads = new Ad();
						ads.setMark(parser.getAttributeValue(2));
						isWelpic = true;
					}else{
						isWelpic = false;
					}
					
				} else if (parser.getName().equals("img"))
				{
					if(isWelpic){
						// Attributes are read by position, so the img element needs at least five
						// attributes, with node type, md5 and name at indexes 2 to 4.
						ads.setNodeType(parser.getAttributeValue(2));
						ads.setMd5(parser.getAttributeValue(3));
						ads.setName(parser.getAttributeValue(4));
						
						parser.next();
						ads.setLoadImgurl(parser.getText());
						isWelpic=false;
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			type = parser.next();
		}
		return ads;
	}

	public String serialize(LoginInfo data) throws Exception
	{
		return null;
	}

}
