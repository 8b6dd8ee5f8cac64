/*
 * SAX handler that copies the text of each known payment element into one WXPayPara, which the
 * caller fetches with getWXPayParaResults after parsing. Unknown elements, such as the enclosing
 * root, are ignored.
 */
package com.drarilin.lib.parser;

import com.drarilin.lib.entity.WXPayPara;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the WeChat payment parameters of an order: the elements appid, partnerid, prepayid,
 * package, noncestr, timestamp and sign.
 */
public class WXPayParaHandler extends DefaultHandler {

	private WXPayPara myWXPayPara = new WXPayPara();
	private StringBuffer sb = new StringBuffer();

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// The buffer is emptied at every opening tag, so at a closing tag it holds only the text
		// read since the latest one; for a leaf element that is exactly its value.
		sb.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		String text = sb.toString();
		name = name.trim();
		if (name.equals("appid")) {
			myWXPayPara.setAppid(text);
		} else if (name.equals("partnerid")) {
			myWXPayPara.setPartnerid(text);
		} else if (name.equals("prepayid")) {
			myWXPayPara.setPrepayid(text);
		} else if (name.equals("package")) {
			myWXPayPara.setPackageValue(text);
		} else if (name.equals("noncestr")) {
			myWXPayPara.setNoncestr(text);
		} else if (name.equals("timestamp")) {
			myWXPayPara.setTimestamp(text);
		} else if (name.equals("sign")) {
			myWXPayPara.setSign(text);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text may arrive in several chunks, so it is appended rather than set.
		sb.append(ch, start, length);
	}

	public WXPayPara getWXPayParaResults() {
		return myWXPayPara;
	}
}
