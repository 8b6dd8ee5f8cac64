/*
 * A SAX handler that collects a member profile into a MemberDetaileInfo. startDocument creates the
 * object, and startElement clears the shared text buffer and reads the root's success attribute.
 * characters appends text, and endElement copies the buffered text into the field matching the
 * closing tag. Results are read with getMemberDetaileResults once parsing has finished.
 */
package com.drarilin.lib.parser;

import com.drarilin.lib.entity.MemberDetaileInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MemberDetaileHandler extends DefaultHandler {

	private MemberDetaileInfo myMemberDetaileInfo;
	/**
	 * Holds the current element's text. It is cleared at every start tag but not at end tags, so
	 * it gives clean values only for leaf elements.
	 */
	private StringBuffer sb = new StringBuffer();

	@Override
	public void startDocument() throws SAXException {
		this.myMemberDetaileInfo = new MemberDetaileInfo();

	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
			// characters can be called several times for one element, so text is gathered here and
			// read only at the end tag.
			sb.setLength(0);
		   // Matching uses the qualified name, trimmed; localName is not consulted.
		   if (name.trim().equals("root")) {
		    myMemberDetaileInfo.setSuccess(attributes.getValue("success"));
		   }
	}

	@Override
	public void endElement(String namespace, String localName, String name)
			throws SAXException {
		String text = sb.toString();
		if (name.trim().equals("truename")) {
			this.myMemberDetaileInfo.setTruename(text);
		} else if (name.trim().equals("membername")) {
			this.myMemberDetaileInfo.setMembername(text);
		} else if (name.trim().equals("sex")) {
			this.myMemberDetaileInfo.setSex(text);
		} else if (name.trim().equals("birthday")) {
			this.myMemberDetaileInfo.setBirthday(text);
		} else if (name.trim().equals("country")) {
			// The country element's text is stored through setGrade.
			this.myMemberDetaileInfo.setGrade(text);
		} else if (name.trim().equals("firstname")) {
			// firstname is ignored
		} else if (name.trim().equals("address")) {
			this.myMemberDetaileInfo.setAddress(text);
		} else if (name.trim().equals("head")) {
			this.myMemberDetaileInfo.setHead(text);
		} else if (name.trim().equals("phone")) {
			this.myMemberDetaileInfo.setPhone(text);
		} else if (name.trim().equals("card")) {
			this.myMemberDetaileInfo.setIdCard(text);
		} else if (name.trim().equals("currentbalance")) {
			this.myMemberDetaileInfo.setCurrentbalance(text);
		} else if (name.trim().equals("type")) {
			this.myMemberDetaileInfo.setType(text);
		} else if (name.trim().equals("audit")) {
			this.myMemberDetaileInfo.setAudit(text);
		} else if (name.trim().equals("school")) {
			this.myMemberDetaileInfo.setSchool(text);
		} else if (name.trim().equals("teacherNo")) {
			this.myMemberDetaileInfo.setTeacherNo(text);
		} else if (name.trim().equals("fansCount")) {
			this.myMemberDetaileInfo.setFansCount(text);
		} else if (name.trim().equals("email")) {
			this.myMemberDetaileInfo.setEmail(text);
		} else if (name.trim().equals("seniority")) {
			this.myMemberDetaileInfo.setSeniority(text);
		} else if (name.trim().equals("area")) {
			this.myMemberDetaileInfo.setArea(text);
		} else if (name.trim().equals("subject")) {
			this.myMemberDetaileInfo.setSubject(text);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		   sb.append(ch, start, length);
	}
	

	/** Gives us Data can be fetched after the parsing is be done. */
	public MemberDetaileInfo getMemberDetaileResults() {
		// Returns the object created at startDocument, or null if parsing never started.
		return this.myMemberDetaileInfo;
	}
}
