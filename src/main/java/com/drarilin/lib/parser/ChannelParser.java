/*
 * Pull-parses a channel listing into a MYList of Channel, keeping the current channel, link, link
 * list and inherited column values in instance fields between events. A root with success="0" ends
 * parsing at once with the list flagged for relogin. Each file start tag opens a Channel, simple
 * child elements copy their text into the current channel or link, and end tags of link, links and
 * file attach each finished object to its parent. Only channels is reset per call, so the column
 * fields carry over from one parse to the next on the same instance.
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

public class ChannelParser {
	Channel channel;
	MYList<Channel> channels;
	/**
	 * Set by category or file attributes and copied into every later file that has no attributes
	 * of its own.
	 */
	private String cloumnId;
	Link link;
	List<Link> links;
	private String cloumnName;
	private String teaName;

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
				// Only the exact string "0" triggers relogin; a missing or other success value
				// lets parsing continue.
				if ("root".equals(parser.getName()) && "0".equals(parser.getAttributeValue(null, "success"))) {
					channels.setRelogin(true);
					return channels;
				}
				if (parser.getName().equals("category")) {
					if (parser.getAttributeCount() > 0) {
						cloumnId = parser.getAttributeValue(null, "columnid");
					}
				} else if (parser.getName().equals("file")) {
					// If the file has any attribute, all three are re-read, so an absent one
					// becomes null rather than keeping the inherited value; for example a file
					// with only columnid gets a null column name and teacher.
					if (parser.getAttributeCount() > 0) {
						cloumnId = parser.getAttributeValue(null, "columnid");
						cloumnName = parser.getAttributeValue(null, "subject");
						teaName = parser.getAttributeValue(null, "teachername");
					}
					channel = new Channel();
					channel.setColumnId(cloumnId);
					channel.setColumnName(cloumnName);
					channel.setTeaName(teaName);
				} else if (parser.getName().equals("id")) {
					// next() moves onto the element's text and getText returns it; for an empty
					// element it lands on the END_TAG and yields null. The main loop's next() then
					// skips that end tag, which does no harm because END_TAG handling ignores
					// these names. This and the channel branches below expect to be inside a file
					// element, where channel is set.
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
					links = new ArrayList<Link>();
				} else if (parser.getName().equals("link")) {
					// A link must be opened inside links, since its end tag adds it to the current
					// links list.
					link = new Link();
				} 
				else if (parser.getName().equals("vodid")) {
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
				}else if(parser.getName().equals("filmid")){
					  parser.next();
					  link.setFilmId(parser.getText());
				}else if(parser.getName().equals("format")){
					  parser.next();
					  link.setFilmFormat(parser.getText());
				}else if(parser.getName().equals("type")){
					  parser.next();
					  link.setLinkType(parser.getText());
				}else if (parser.getName().equals("billurl")) {
					parser.next();
					link.setBillsUrl((parser.getText()));
				} else if (parser.getName().equals("playtime")) {
					parser.next();
					channel.setPlaytime((parser.getText()));
				} else if (parser.getName().equals("date")) {
					parser.next();
					channel.setData((parser.getText()));
				} else if (parser.getName().equals("price")) {
					parser.next();
					channel.setChannelPrice((parser.getText()));
				} else if (parser.getName().equals("state")) {
					parser.next();
					channel.setChannelState((parser.getText()));
				} else if (parser.getName().equals("Server")) {
					parser.next();
					channel.setChannelServer((parser.getText()));
				} else if (parser.getName().equals("Img")) {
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
				} else if (parser.getName().equals("director")) {
					parser.next();
					channel.setDirector(parser.getText());
				} else if (parser.getName().equals("actor")) {
					parser.next();
					channel.setActor(parser.getText());
				} else if (parser.getName().equals("releaseDate")) {
					parser.next();
					channel.setYear(parser.getText());
				} else if (parser.getName().equals("subtitle")) {
					parser.next();
					channel.setSubTitle(parser.getText());
				} else if (parser.getName().equals("recommend")) {
					parser.next();
					channel.setRecommend(parser.getText());
				} else if (parser.getName().equals("hometype")) {
					parser.next();
					channel.setHomeType(parser.getText());
				} else if (parser.getName().equals("zone")) {
					parser.next();
					channel.setArea(parser.getText());
				} else if (parser.getName().equals("class")) {
					parser.next();
					channel.setFilmGenres(parser.getText());
				} else if (parser.getName().equals("package")) {
					parser.next();
					channel.setPackName(parser.getText());
				} else if (parser.getName().equals("versionCode")) {
					parser.next();
					channel.setVcode(parser.getText());
				} else if (parser.getName().equals("cdnurl")) {
					parser.next();
					channel.setCdnurl(parser.getText());
				}
				break;
			// Closing file appends the channel and clears it, closing link adds it to the open
			// links list, and closing links hands that list to the channel, so links must close
			// before their file.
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
