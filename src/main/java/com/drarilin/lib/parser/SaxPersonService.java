/*
 * Parses the column tree into EpgColumn objects with a DOM parser. readColumnXML builds the
 * document and hands its root to getChildColumn, which fills one column and recurses into each
 * category child, so the result mirrors the nesting. readPlayBackXML passes its stream unchanged
 * to VodSaxPersonService.
 */
package com.drarilin.lib.parser;

import com.drarilin.lib.entity.EpgColumn;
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
 * Older form of VodSaxPersonService that reads the column tree into EpgColumn.
 */
public class SaxPersonService {

	/**
	 * The root and each nested category element give one column (attributes id, name,
	 * teachername, area, subject, teachergrade; child elements img and url).
	 */
	public static EpgColumn readColumnXML(InputStream inStream) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// Any external entity or DTD the document names resolves to empty text, so parsing reads
		// nothing beyond the given stream.
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		EpgColumn column = new EpgColumn();
		try {
			getChildColumn(builder.parse(inStream).getDocumentElement(), column);
		} finally {
			// The stream is closed here even when parsing throws, so callers must not reuse it.
			inStream.close();
		}
		return column;
	}

	public static LiveBackChannel readPlayBackXML(InputStream inStream) throws Exception {
		return VodSaxPersonService.readPlayBackXML(inStream);
	}

	private static void getChildColumn(Element element, EpgColumn column) {
		// DOM getAttribute returns an empty string, not null, for a missing attribute, so absent
		// values show up as empty.
		column.setColumnId(element.getAttribute("id"));
		column.setColumnName(element.getAttribute("name"));
		column.setColumnTeacherName(element.getAttribute("teachername"));
		column.setColumnArea(element.getAttribute("area"));
		column.setColumnSubject(element.getAttribute("subject"));
		column.setColumnTeacherGrade(element.getAttribute("teachergrade"));
		List<EpgColumn> lower = new ArrayList<EpgColumn>();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Text, whitespace and comment nodes between elements are skipped, and only direct
			// children are examined, so img or url nested deeper is ignored.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element ele = (Element) node;
			if (ele.getTagName().equals("img")) {
				column.setColumnImage(ele.getTextContent());
			} else if (ele.getTagName().equals("url")) {
				column.setColumnUrl(ele.getTextContent());
			} else if (ele.getTagName().equals("category")) {
				EpgColumn child = new EpgColumn();
				getChildColumn(ele, child);
				lower.add(child);
			}
		}
		column.setLowerColumn(lower);
	}
}
