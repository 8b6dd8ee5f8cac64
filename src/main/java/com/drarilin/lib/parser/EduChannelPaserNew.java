/*
 * Reads an XML stream with JDOM into a list of Channel objects, one for each top-level "file"
 * element under the root. Other top-level elements are skipped. For each file, every child element
 * is matched by name against a fixed set of tags, and its text or attributes are copied into the
 * Channel. A "buyMember" child becomes a list of image URLs, and a "links" child becomes a list of
 * Link objects. GetFansImgList is a separate string helper that parse does not call.
 */
package com.drarilin.lib.parser;

import android.text.TextUtils;
import android.util.Log;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class EduChannelPaserNew {
	/**
	 * Errors from SAXBuilder.build reach the caller through the declared Exception. A root with no
	 * children yields an empty list.
	 */
	public List<Channel> parse(InputStream is) throws Exception{		
		List<Channel> channels = new ArrayList<Channel>();
		SAXBuilder sb = new SAXBuilder(); 
		Document doc = sb.build(is); 
		Element root = doc.getRootElement();
		List<Element> elements = root.getChildren();
		Channel channel ;
		for(Element element : elements){
			// A fresh Channel is made for every root child, but only one named "file" is added to
			// the result, at the end of that branch.
			channel = new Channel();
			if(element.getName().equals("file")){//点播课程列表
				channel.setColumnId(element.getAttributeValue("columnid"));
				List<Element> fileContents = element.getChildren();
				// Each tag is checked with its own if, not else-if, so every child name is
				// compared against all cases. Unknown tags are ignored, and a repeated tag
				// overwrites the earlier value.
				for(Element fileContent : fileContents){
					Log.e("onGetEDUDetSuccess", "-------------------->"+fileContent.getName());
					if(fileContent.getName().equals("id")){
						channel.setChannelId(fileContent.getValue());
					}
					if(fileContent.getName().equals("name")){
						channel.setChannelName(fileContent.getValue());
					}	
					if(fileContent.getName().equals("description")){
						channel.setDescription(fileContent.getValue());
					}
					if(fileContent.getName().equals("price")){
						// The price element carries two values: its discountprice attribute, which
						// is null when absent, and its text, which is the base price.
						channel.setDiscountprice(fileContent.getAttributeValue("discountprice"));
						channel.setChannelPrice(fileContent.getValue());
					}
					if(fileContent.getName().equals("discount")){
						channel.setDiscount(fileContent.getValue());
					}
					if(fileContent.getName().equals("starttime")){
						channel.setStarttime(fileContent.getValue());
					}
					if(fileContent.getName().equals("totaltime")){
						channel.setPlaytime(fileContent.getValue());
					}
					if(fileContent.getName().equals("subject")){
						channel.setSubject(fileContent.getValue());
					}	
					if(fileContent.getName().equals("teachername")){
						channel.setTeaName(fileContent.getValue());
					}
					if(fileContent.getName().equals("teacherdesc")){
						channel.setTeacherDes(fileContent.getValue());
					}	
					if(fileContent.getName().equals("img")){
						channel.setChannelImg(fileContent.getValue());
					}
					if(fileContent.getName().equals("playsize")){
						channel.setPlay(fileContent.getValue());
					}
					if(fileContent.getName().equals("score")){
						channel.setScore(fileContent.getValue());
					}
					if(fileContent.getName().equals("isPastLive")){
						channel.setIsPastLive(fileContent.getValue());
					}
					if(fileContent.getName().equals("fansCount")){
						channel.setFansCount(fileContent.getValue());
					}
					if(fileContent.getName().equals("atention")){
						channel.setAtention(fileContent.getValue());
					}
					if(fileContent.getName().equals("teacheryear")){
						channel.setYear(fileContent.getValue());
					}
					if(fileContent.getName().equals("area")){
						channel.setArea(fileContent.getValue());
					}
					if(fileContent.getName().equals("area")){
						channel.setArea(fileContent.getValue());
					}
					if(fileContent.getName().equals("buyMember")){//相同课程购买用户数量
						// buyMember must carry a count attribute, because its value is read
						// without a null check.
						channel.setBuyCount(fileContent.getAttribute("count").getValue());
						List<String> memberImgs = new ArrayList<String>();
						String imgsStr = fileContent.getValue()+"";//获取购买图片
						// Blank or whitespace-only text leaves the image list empty. Otherwise
						// each comma-separated token becomes one URL; for example, "a,b" gives two
						// entries ending in a.jpg and b.jpg.
						if(!TextUtils.isEmpty(imgsStr.trim())){
							String strImg[] = imgsStr.split(",");
							for(String str :strImg){
								// Tokens are not trimmed, so spaces around the commas stay inside
								// the URL.
								memberImgs.add("http://media.example:8080/data/img/"+str+".jpg");
							}
						}
						channel.setBuyImgs(memberImgs);
					}
					if(fileContent.getName().equals("distancestarttime")){
						channel.setDistancestartttime(fileContent.getValue());
					}
					if(fileContent.getName().equals("distanceendttime")){
						channel.setDistanceendttime(fileContent.getValue());
					}
					if(fileContent.getName().equals("state")){
						channel.setChannelState(fileContent.getValue());
					}
					if(fileContent.getName().equals("isbuyall")){
						channel.setIsbuyall(fileContent.getValue());
					}
					if(fileContent.getName().equals("links")){
						// One Link is filled for each child of links. It is added to mlinks after
						// its children are read, then replaced by a new instance so the next child
						// starts empty.
						Link mlink = new Link();
						List<Link> mlinks = new ArrayList<Link>();
						List<Element> links = fileContent.getChildren();
						Element link;
						for(Element l : links){
							link = l;
							List<Element> linkContents = link.getChildren();
							for(Element linkContent : linkContents){
								if(linkContent.getName().equals("vodid")){
									mlink.setLinkId(linkContent.getValue());
								}
								if(linkContent.getName().equals("servertype")){
									mlink.setServerType(linkContent.getValue());
								}
								if(linkContent.getName().equals("filmname")){
									mlink.setFilmName(linkContent.getValue());
								}
								if(linkContent.getName().equals("cdnurl")){
									// cdnurl is stored on the Channel rather than the Link, so
									// when several links carry it, the last one wins.
									channel.setCdnurl(linkContent.getValue());
								}
								if(linkContent.getName().equals("format")){
									mlink.setFilmFormat(linkContent.getValue());
								}
								if(linkContent.getName().equals("type")){
									mlink.setType(linkContent.getValue());
								}
								if(linkContent.getName().equals("p2pvodtype")){
									mlink.setP2pvodtype(linkContent.getValue());
								}
								if(linkContent.getName().equals("bills")){//账单
									List<Element> bills = linkContent.getChildren();
									for(Element bill : bills){
										// Only billurl children of bills are read. Each sets the
										// URL and its days attribute, so the last billurl in a
										// link overwrites earlier ones.
										if(bill.getName().equals("billurl")){
											mlink.setBillsUrl(bill.getValue());
											mlink.setDay(bill.getAttributeValue("days"));
										}
									}
								}
							}
							mlinks.add(mlink);
							mlink = new Link();
						}
						channel.setLinks(mlinks);
					}
					
				}
				// Channels are appended after all their children are read, so they keep document
				// order.
				channels.add(channel);
			}
			
		}
		
		return channels;
	}
	///----解析粉丝图片列表
	public ArrayList<String> GetFansImgList(String str){
		// Splits on commas with String.split, which drops trailing empty strings: "a,b," gives [a,
		// b], while "" gives one empty entry. str must not be null.
		ArrayList<String> strs = new ArrayList<String>();
		String SourceStrArray[] = str.split(",");
		for (int i = 0; i < SourceStrArray.length; i++) { 
			// add(i, ...) appends, because the list has exactly i elements at that point.
			strs.add(i, SourceStrArray[i]);
		}
		return strs;
	}
}
