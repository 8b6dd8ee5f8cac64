/*
 * Reads an XML document from a stream and turns each root child named message into a MsgInfo,
 * returned in document order. The message's id attribute supplies the id, and its recognised child
 * elements fill the text fields. Root children with any other name are ignored, so a document
 * without message elements yields an empty list.
 */
package com.drarilin.lib.parser;

import com.drarilin.lib.entity.MsgInfo;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ActParser {

	/**
	 * Builds a fresh SAXBuilder on every call, so the parser keeps no state between calls. Any XML
	 * syntax error propagates out of build as an exception, and no partial list is returned.
	 */
	@SuppressWarnings({ "unchecked" })
	public ArrayList<MsgInfo> parse(InputStream is) throws Exception {
		ArrayList<MsgInfo> msgInfos = new ArrayList<MsgInfo> ();
		SAXBuilder sb = new SAXBuilder();
		// External entities resolve to empty content so they are never fetched
		sb.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = sb.build(is);
		Element root = doc.getRootElement();
		List<Element> elements = root.getChildren();
		for(Element element : elements) {
			if(element.getName().equals("message")) {
				MsgInfo msgInfo = new MsgInfo();
				// The id attribute is required. getAttribute returns null when it is absent, so
				// getValue then throws NullPointerException and the whole parse fails.
				String id = element.getAttribute("id").getValue();
				msgInfo.setId(id);
				List<Element>  messageContents = element.getChildren();
				// Child names are matched exactly and are case-sensitive, and unknown children are
				// ignored. If a name repeats, the later element's text replaces the earlier one.
				// The mapping is desc to title, content to contentDesc, contentDes to desc, img to
				// server, and shareUrl to subject.
				for (Element messageContent : messageContents) {
					if(messageContent.getName().equals("desc")) {
						msgInfo.setTitle(messageContent.getValue());
					}

					if(messageContent.getName().equals("content")) {
						msgInfo.setContentDesc(messageContent.getValue());
					}
					if(messageContent.getName().equals("contentDes")) {
						msgInfo.setDesc(messageContent.getValue());
					}
					if(messageContent.getName().equals("img")) {
						msgInfo.setServer(messageContent.getValue());
					}
					if(messageContent.getName().equals("shareUrl")) {
						msgInfo.setSubject(messageContent.getValue());
					}
				}

				msgInfos.add(msgInfo);
			}
		}
		return msgInfos;
	}


}
