/*
 * Reads a category listing from UTF-8 XML with a pull parser and returns one QualityClass per
 * "category" element, in document order. The instance fields carry the category and teacher-image
 * list being built between events. Each category's scalar data comes from its attributes. Nested
 * img, desc, url and docid tags supply text. A "teacherImges" block collects teacherimg entries,
 * which are attached to the enclosing category when that block closes.
 */
package com.tv.education.mobile.home.data;

import android.util.Log;
import android.util.Xml;

import com.tv.education.mobile.home.model.AllQualityClass;
import com.tv.education.mobile.home.model.QualityClass;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QualityParser {

	/**
	 * These fields carry in-progress objects across loop iterations. The tag handlers below assume
	 * teacherimg appears inside teacherImges, and that both appear inside a category.
	 */
	private ArrayList<QualityClass.QualityTeacherMore> teacherMoreArrayList;
	private QualityClass.QualityTeacherMore qualityTeacherMore;
	private QualityClass oneClass;

	public QualityParser() {

	}

	public ArrayList<QualityClass> parse(InputStream in) throws Exception {

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		// Before any next() call the pull parser reports START_DOCUMENT, so the result list is
		// created on the first pass.
		int eventType = parser.getEventType();

		ArrayList<QualityClass> qualityClasses2 = null;
		AllQualityClass allQualityClass = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				allQualityClass = new AllQualityClass();
				qualityClasses2 = new ArrayList<QualityClass>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("list")) {
				} else if (parser.getName().equals("category")) {
					oneClass = new QualityClass();
					// The XmlPullParser contract returns null for an attribute that is absent, so
					// missing attributes leave null fields.
					if (parser.getAttributeCount() > 0) {
						oneClass.setId(parser.getAttributeValue(null, "id"));
						oneClass.setName(parser.getAttributeValue(null, "name"));
						oneClass.setTeachername(parser.getAttributeValue(null, "teachername"));
						oneClass.setSubject(parser.getAttributeValue(null, "subject"));
						oneClass.setGrade(parser.getAttributeValue(null, "grade"));
						oneClass.setTotaltime(parser.getAttributeValue(null, "totaltime"));
						oneClass.setPrice(parser.getAttributeValue(null, "price"));
						oneClass.setDiscountprice(parser.getAttributeValue(null, "discountprice"));
						oneClass.setDiscount(parser.getAttributeValue(null, "discount"));
						oneClass.setCreatetime(parser.getAttributeValue(null, "createtime"));
						oneClass.setIsPastLive(parser.getAttributeValue(null, "isPastLive"));
						oneClass.setIsMonthLesson(parser.getAttributeValue(null, "isMonthLesson"));
						oneClass.setBuyCount(parser.getAttributeValue(null, "buyCount"));
						oneClass.setPlaysize(parser.getAttributeValue(null, "playsize"));
						oneClass.setScore(parser.getAttributeValue(null, "score"));
						oneClass.setAtention(parser.getAttributeValue(null, "atention"));
						oneClass.setArea(parser.getAttributeValue(null, "area"));
						oneClass.setTeachergrade(parser.getAttributeValue(null, "teachergrade"));
						oneClass.setYear(parser.getAttributeValue(null, "year"));
						oneClass.setFilesize(parser.getAttributeValue(null, "filesize"));
						oneClass.setStarttime(parser.getAttributeValue(null, "starttime"));
						oneClass.setIsbuyall(parser.getAttributeValue(null, "isbuyall"));
						oneClass.setMonthstarttime(parser.getAttributeValue(null, "monthstarttime"));
						Log.d("TAG onClass", oneClass.toString());
						Log.d("TAG", "url : "+oneClass.getUrl());
					}
				} else if (parser.getName().equals("img")) {
					// This moves one event forward and takes its text, so the value must be plain
					// text directly inside the tag. The loop's own next() at the bottom then skips
					// past the event read here.
					eventType = parser.next();
					oneClass.setImg(parser.getText());
				} else if (parser.getName().equals("desc")) {
					eventType = parser.next();
					oneClass.setDesc(parser.getText());
				} else if (parser.getName().equals("url")) {
					eventType = parser.next();
					oneClass.setUrl(parser.getText());
				} else if (parser.getName().equals("docid")) {
					eventType = parser.next();
					oneClass.setDocid(parser.getText());
				}
				else if (parser.getName().equals("teacherImges")) {
					// A new list is started for each block, so teacher images never leak from one
					// category into another.
					teacherMoreArrayList = new ArrayList<>();
				}
				else if (parser.getName().equals("teacherimg")) {
					qualityTeacherMore = new QualityClass.QualityTeacherMore();
					if (parser.getAttributeCount() > 0) {
						qualityTeacherMore.setTid(parser.getAttributeValue(null, "tid"));
						qualityTeacherMore.setName(parser.getAttributeValue(null, "name"));
					}
					// The image text is the event right after the start tag. The entry is added at
					// once, so the empty END_TAG branch for teacherimg has nothing left to do.
					eventType = parser.next();
					qualityTeacherMore.setImg(parser.getText());
					teacherMoreArrayList.add(qualityTeacherMore);
					qualityTeacherMore = null;
				}
				break;
			case XmlPullParser.END_TAG:
				if ("category".equals(parser.getName())) {
					// The category is committed only on its closing tag and then cleared. Any img
					// or url tag outside a category would therefore have no object to write to.
					qualityClasses2.add(oneClass);
					oneClass = null;
				}
				else if ("list".equals(parser.getName())) {
					// This wrapper is filled but not returned; the caller receives only the list.
					allQualityClass.setQualityClasses(qualityClasses2);
				} else if ("teacherimg".equals(parser.getName())) {

				}
				else if ("teacherImges".equals(parser.getName())) {
					// The list is attached to the category that is still open, so teacherImges
					// must close before its category does.
					oneClass.setTeacherMores(teacherMoreArrayList);
					teacherMoreArrayList = null;
				}
				break;
			}
			// This advances once per iteration. When END_DOCUMENT is reached, the loop stops and
			// returns the collected list.
			eventType = parser.next();
		}
		return qualityClasses2;
	}
}
