/*
 * Pull-parses an education course listing into a MYList of Channel, using the same event scheme as
 * the general channel parser but with its own tag set. Instance fields hold the current channel,
 * link and link list between events, and the column id inherited from category or file attributes
 * carries over across files and across calls on the same instance. A root with success="0" returns
 * at once with the relogin flag set. The price element is the one value that is reformatted rather
 * than copied.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MYList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class EduChannelParser {
	Channel channel;
	MYList<Channel> channels;
	/**
	 * Only the column id is inherited here; file attributes are not read for a name or teacher.
	 */
	private String cloumnId;
	Link link;
	List<Link> links;

	public List<Channel> parse(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				channels = new MYList<Channel>();
				break;
			case XmlPullParser.START_TAG:
				if ("root".equals(parser.getName()) && "0".equals(parser.getAttributeValue(null, "success"))) {
					channels.setRelogin(true);
					return channels;
				}
				if (parser.getName().equals("category")) {
					if (parser.getAttributeCount() > 0) {
						cloumnId = parser.getAttributeValue(null, "columnid");
					}
				} else if (parser.getName().equals("file")) {
					if (parser.getAttributeCount() > 0) {
						cloumnId = parser.getAttributeValue(null, "columnid");
					}
					// A fresh Channel per file; it receives the inherited column id even when this
					// file has no attributes.
					channel = new Channel();
					channel.setColumnId(cloumnId);
				} else if (parser.getName().equals("id")) {
					// next() moves onto the text and getText reads it; an empty element yields
					// null. Like every channel branch below, this writes into channel and so
					// expects to sit inside a file element.
					parser.next();
					channel.setChannelId((parser.getText()));
				} else if (parser.getName().equals("ccid")) {
					parser.next();
					channel.setCcid((parser.getText()));
				} else if (parser.getName().equals("name")) {
					parser.next();
					channel.setChannelName((parser.getText()));
				} else if (parser.getName().equals("description")) {
					parser.next();
					channel.setDescription((parser.getText()));
				} else if (parser.getName().equals("links")) {
					// A new list is started for each links element, replacing any earlier one.
					links = new ArrayList<Link>();
				} else if (parser.getName().equals("link")) {
					link = new Link();
				} else if (parser.getName().equals("vodid")) {
					  parser.next();
					  link.setLinkId(parser.getText());
				}
				else if (parser.getName().equals("servertype")) {
					parser.next();
					link.setServerType(parser.getText());
				}else if (parser.getName().equals("type")) {
					parser.next();
					link.setType(parser.getText());
				}else if(parser.getName().equals("filmname")) {
					parser.next();
					link.setFilmName(parser.getText());
				}else if(parser.getName().equals("cdnurl")){
					
					parser.next();
					channel.setCdnurl(parser.getText());
				}else if(parser.getName().equals("filmid")){
					  parser.next();
					  link.setFilmId(parser.getText());
				}else if(parser.getName().equals("format")){
					  parser.next();
					  link.setFilmFormat(parser.getText());
				}else if(parser.getName().equals("type")){
					  parser.next();
					  link.setLinkType(parser.getText());
				}
				
				else if (parser.getName().equals("starttime")) {
					parser.next();
					channel.setYear(parser.getText());
				} else if (parser.getName().equals("area")) {
						parser.next();
					channel.setArea(parser.getText());
				} else if (parser.getName().equals("totaltime")) {
					parser.next();
					channel.setFilmGenres(parser.getText());
				} else if (parser.getName().equals("price")) {
					// A discountprice attribute on price sets the discount first; a later
					// discountprice element overwrites it.
					if(parser.getAttributeValue(null, "discountprice") != null){
						channel.setDiscountprice(parser.getAttributeValue(null, "discountprice"));
					}
					parser.next();
					// An empty price lands on the END_TAG, whose text is null, so it falls back to
					// "0.00".
					String str = parser.getText()!=null?parser.getText():"0.00";
					// The price is reformatted to two decimals, e.g. 12.5 becomes 12.50 and 3
					// becomes 3.00; String.format uses the default locale for the decimal
					// separator, and text that is not a number throws NumberFormatException,
					// ending the parse.
					String str1 = String.format("%.2f", Float.parseFloat(str));
					channel.setChannelPrice(str1 + "");
				}else if (parser.getName().equals("discountprice")) {
					parser.next();
					channel.setDiscountprice(parser.getText());
				}else if (parser.getName().equals("discount")) {
					parser.next();
					channel.setDiscount(parser.getText());
				} else if (parser.getName().equals("starttime")) {
					parser.next();
					channel.setStarttime(parser.getText());
				} else if (parser.getName().equals("teachername")) {
					parser.next();
				    channel.setTeaName(parser.getText());
				} else if (parser.getName().equals("teachergrade")) {
					parser.next();
					channel.setTeachergrade(parser.getText());
				} else if (parser.getName().equals("grade")) {
					parser.next();
					channel.setGrade(parser.getText());
				} else if (parser.getName().equals("teacherdesc")) {
					parser.next();
					channel.setTeacherDes(parser.getText());
				} else if (parser.getName().equals("distancestarttime")) {
					parser.next();
					channel.setDistancestartttime(parser.getText());
				} else if (parser.getName().equals("distanceendttime")) {
					parser.next();
					channel.setDistanceendttime(parser.getText());
				}else if (parser.getName().equals("state")) {
					parser.next();
					channel.setChannelState((parser.getText()));
				} else if (parser.getName().equals("Server")) {
					parser.next();
					channel.setChannelServer((parser.getText()));
				} else if (parser.getName().equals("teacherimg")) {
					// teacherimg and img both fill the small image, so whichever comes later in
					// the file wins.
					parser.next();
					channel.setChannelSmallImg((parser.getText()));
				}else if (parser.getName().equals("img")) {
					parser.next();
					channel.setChannelSmallImg((parser.getText()));
				} else if (parser.getName().equals("praise")) {
					parser.next();
					channel.setPraise((parser.getText()));
				} else if (parser.getName().equals("score")) {
					parser.next();
					channel.setScore((parser.getText()));
				} else if (parser.getName().equals("playsize")) {
					parser.next();
					channel.setPlay((parser.getText()));
				} else if (parser.getName().equals("favorite")) {
					parser.next();
					channel.setFavorite((parser.getText()));
				} else if (parser.getName().equals("share")) {
					parser.next();
					channel.setShare((parser.getText()));
				} else if (parser.getName().equals("bigimg")) {
					parser.next();
					channel.setChannelImg((parser.getText()));
				}else if (parser.getName().equals("recommend")) {
					parser.next();
					channel.setRecommend(parser.getText());
				} else if (parser.getName().equals("buyCount")) {
					parser.next();
					channel.setBuyCount(parser.getText());
				} else if (parser.getName().equals("subject")) {
					parser.next();
					channel.setSubTitle((parser.getText()));
				} else if (parser.getName().equals("isMonthLesson")) {
					parser.next();
					channel.setIsMonthLesson(parser.getText());
				}else if (parser.getName().equals("isbuyall")) {
					parser.next();
					channel.setIsbuyall(parser.getText());
				}else if (parser.getName().equals("monthLessonDesc")) {
					parser.next();
					channel.setMonthLessonDesc(parser.getText());
				}else if (parser.getName().equals("monthstarttime")) {
					parser.next();
					channel.setMonthstarttime(parser.getText());
				}else if (parser.getName().equals("discountprice")) {
					parser.next();
					channel.setDiscountprice(parser.getText());
				}else if (parser.getName().equals("filesize")) {
					parser.next();
					channel.setFileSize(parser.getText());
				}
				break;
			// Closing file appends the channel and clears it, closing link adds it to the open
			// list, and closing links hands the list to the channel, so link must sit inside links
			// and links inside file.
			case XmlPullParser.END_TAG:
				if ("file".equals(parser.getName())) {
					channels.add(channel);
					channel = null;
				} else if ("link".equals(parser.getName())) {
					links.add(link);
					link = null;
				} else if ("links".equals(parser.getName())) {
					channel.setLinks(links);
					links = null;
				}
			}
			eventType = parser.next();
		}
		return channels;
	}

	public String serialize(LoginInfo loginInfo) throws Exception {
		return null;
	}
}
