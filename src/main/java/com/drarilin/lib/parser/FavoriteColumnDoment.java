/*
 * Parses an XML stream with the DOM API into a tree of VodEpgColumn objects, held in the public
 * vodColumn field. The constructor does all the work: it hands the root element to getChildColumn.
 * That method reads the element's attributes, recurses into each category child as a lower column,
 * and collects file entries under favorite children through getFavoriteChannel, getFileChannel,
 * getLinks and getLink. Each level walks only direct child nodes, skips non-element nodes and
 * fills the object passed in. Parse failures are only printed, so vodColumn can be left unfilled
 * but is not null.
 */
package com.drarilin.lib.parser;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.drarilin.lib.entity.VodEpgColumn;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FavoriteColumnDoment {

	public VodEpgColumn vodColumn = null;

	public FavoriteColumnDoment(InputStream inputStream) {
		this.vodColumn = new VodEpgColumn();

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder;
		try {
			dBuilder = dbFactory.newDocumentBuilder();
			// Every external entity request gets an empty input, so the parser never loads DTDs or
			// other referenced files.
			dBuilder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId)
						throws SAXException, IOException {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = dBuilder.parse(inputStream);

			Element root = doc.getDocumentElement();

			String rootid = root.getAttribute("id");
			if (rootid != null && !rootid.equals("")) {
				this.vodColumn.setColumnId(rootid);
			}

			// getChildColumn sets the column id again from the same attribute, so an absent id
			// ends up as the empty string that DOM returns.
			getChildColumn(root, this.vodColumn);

		} catch (ParserConfigurationException e) {
			// Exceptions are printed and swallowed, so callers get a partly filled or bare column
			// instead of an error.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 得到频道分类的各种信息 */
	public void getChildColumn(Element eleRootElement, VodEpgColumn vodColumn) {
		// DOM returns an empty string for a missing attribute, so each field below is always set,
		// possibly to "".
		NodeList nodeList = eleRootElement.getChildNodes();
		vodColumn.setColumnId(eleRootElement.getAttribute("id"));
		vodColumn.setColumnName(eleRootElement.getAttribute("name"));
		vodColumn.setColumnTeacherName(eleRootElement
				.getAttribute("teachername"));
		vodColumn.setColumnArea(eleRootElement.getAttribute("area"));
		vodColumn.setColumnSubject(eleRootElement.getAttribute("subject"));
		vodColumn.setColumnTeacherGrade(eleRootElement
				.getAttribute("teachergrade"));
		vodColumn.setColumnYear(eleRootElement.getAttribute("year"));
		vodColumn.setColumnDesc(eleRootElement.getAttribute("desc"));
		vodColumn.setColumnPlays(eleRootElement.getAttribute("playsize"));
		Node node;
		Element ele;
		List<VodEpgColumn> vodColumnList = new ArrayList<VodEpgColumn>();
		List<Channel> channels = new ArrayList<Channel>();
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				ele = (Element) node;
				if (ele.getTagName().equals("img")) {
					vodColumn.setColumnImage(ele.getTextContent());
				} else if (ele.getTagName().equals("url")) {
					vodColumn.setColumnUrl(ele.getTextContent());
				}
				if (ele.getTagName().equals("favorite")) {
					// Favorite files take this column's id, which was set above from the element's
					// own id attribute.
					getFavoriteChannel(vodColumn.getColumnId(), ele, channels);
				}
				if (ele.getTagName().equals("category")) {
					// Each category becomes a lower column. It is listed before recursing, so
					// order follows the document, and recursion depth equals category nesting
					// depth.
					VodEpgColumn vodColumntmp = new VodEpgColumn();
					vodColumnList.add(vodColumntmp);
					getChildColumn(ele, vodColumntmp);
				}
			}
		}
		// The channel and lower-column lists replace any earlier ones on this object, even when
		// they are empty.
		vodColumn.setChannels(channels);
		vodColumn.setLowerColumn(vodColumnList);
	}

	public void getFavoriteChannel(String clumnId, Element eleRootElement,
			List<Channel> channels) {
		// Only file children become channels. They go into the caller's list, so several favorite
		// elements under one column add to the same list.
		NodeList nodeList = eleRootElement.getChildNodes();
		Node node;
		Element ele;
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				ele = (Element) node;
				if (ele.getTagName().equals("file")) {
					Channel channel = new Channel();
					channels.add(channel);
					getFileChannel(clumnId, ele, channel);
				}
			}
		}
	}

	public void getFileChannel(String clumnId, Element eleRootElement, Channel channel) {
		NodeList nodeList = eleRootElement.getChildNodes();
		Node node;
		Element ele;
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				ele = (Element) node;
				// Tag names are compared case-sensitively, so "Img" and "Server" match only with
				// those capitals.
				if (ele.getTagName().equals("id")) {
					channel.setChannelId(ele.getTextContent());
				} else if (ele.getTagName().equals("ccid")) {
					channel.setCcid(ele.getTextContent());
				} else if (ele.getTagName().equals("name")) {
					channel.setChannelName(ele.getTextContent());
					// The column id is stored only when the file has a name element.
					channel.setColumnId(clumnId);
				} else if (ele.getTagName().equals("links")) {
					List<Link> links = new ArrayList<Link>();
					// The list is attached before it is filled, so getLinks adds to it in place. A
					// second links element would replace the first list.
					channel.setLinks(links);
					getLinks(ele, links);
				} else if (ele.getTagName().equals("price")) {
					channel.setChannelPrice(ele.getTextContent());
				} else if (ele.getTagName().equals("state")) {
					channel.setChannelState(ele.getTextContent());
				} else if (ele.getTagName().equals("Server")) {
					channel.setChannelServer(ele.getTextContent());
				} else if (ele.getTagName().equals("Img")) {
					channel.setChannelSmallImg(ele.getTextContent());
				}else if (ele.getTagName().equals("praise")) {
					channel.setPraise(ele.getTextContent());
				}else if (ele.getTagName().equals("score")) {
					channel.setScore(ele.getTextContent());
				}else if (ele.getTagName().equals("play")) {
					channel.setPlay(ele.getTextContent());
				}else if (ele.getTagName().equals("bigimg")) {
					channel.setChannelImg(ele.getTextContent());
				}else if (ele.getTagName().equals("subtitle")) {
					channel.setSubTitle(ele.getTextContent());
				}
			}
		}
	}

	public void getLinks(Element eleRootElement, List<Link> links) {
		NodeList nodeList = eleRootElement.getChildNodes();
		Node node;
		Element ele;
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				ele = (Element) node;
				// Each link child becomes one Link, in document order.
				if (ele.getTagName().equals("link")) {
					Link link = new Link();
					links.add(link);
					getLink(ele, link);
				}
			}
		}
	}

	public void getLink(Element eleRootElement, Link link) {
		NodeList nodeList = eleRootElement.getChildNodes();
		Node node;
		Element ele;
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				ele = (Element) node;
				if (ele.getTagName().equals("vodid")) {
					link.setLinkId(ele.getTextContent());
				} else if (ele.getTagName().equals("servertype")) {
					link.setServerType(ele.getTextContent());
				} else if (ele.getTagName().equals("type")) {
					link.setType(ele.getTextContent());
				} else if (ele.getTagName().equals("filmname")) {
					link.setFilmName(ele.getTextContent());
				} else if (ele.getTagName().equals("filmid")) {
					link.setFilmId(ele.getTextContent());
				} else if (ele.getTagName().equals("format")) {
					link.setFilmFormat(ele.getTextContent());
				} else if (ele.getTagName().equals("billurl")) {
					// Here billurl is a direct child of link, and when it repeats, the last one
					// wins.
					link.setBillsUrl(ele.getTextContent());
				}
			}
		}
	}
}
