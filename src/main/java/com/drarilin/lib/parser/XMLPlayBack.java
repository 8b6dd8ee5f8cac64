/*
 * Builds a LiveBackChannel tree from a playback column document when the object is constructed.
 * The constructor parses the stream, and getChildColumn fills the public liveBackColumn field,
 * recursing into each direct category child.
 */
package com.drarilin.lib.parser;

import com.drarilin.lib.entity.LiveBackChannel;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DOM reader of the playback column tree: the root and each nested category element give one
 * LiveBackChannel from their attributes id, name and url.
 */
public class XMLPlayBack {

	public LiveBackChannel liveBackColumn = new LiveBackChannel();

	public XMLPlayBack(InputStream inputStream) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// External entities and DTDs resolve to empty text, so only the given stream is read.
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		// The stream is not closed here; the caller that opened it closes it.
		getChildColumn(builder.parse(inputStream).getDocumentElement(), liveBackColumn);
	}

	private void getChildColumn(Element element, LiveBackChannel column) {
		// DOM returns missing attributes as empty strings, not null.
		column.setColumnId(element.getAttribute("id"));
		column.setColumnName(element.getAttribute("name"));
		column.setUrl(element.getAttribute("url"));
		List<LiveBackChannel> lower = new ArrayList<LiveBackChannel>();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).getTagName().equals("category")) {
				LiveBackChannel child = new LiveBackChannel();
				getChildColumn((Element) node, child);
				lower.add(child);
			}
		}
		column.setLowerColumn(lower);
	}
}
