/*
 * Turns an XML lesson listing into a MyLessons holding two groups, live lessons and vod lessons,
 * by walking pull-parser events in order. Parsing state lives in instance fields. A file start tag
 * opens a current lesson, nested tags fill it or its current link, and the closing file tag
 * appends it to a pending list. Closing live or vod moves the pending lessons into that group, and
 * closing list reverses both groups and stores them on the result. Because each call overwrites
 * the same fields, one instance cannot run two parses at once.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.Link;
import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MyLesson;
import com.drarilin.lib.entity.MyLessons;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MyLessonsParser {

	/**
	 * Result being built. It is created at START_DOCUMENT and gets its lists only when a closing
	 * list tag is seen, so input without that tag yields an object with neither list set.
	 */
	MyLessons myLesson;

	/**
	 * Lessons closed since the last live or vod end tag; it is emptied each time its contents move
	 * into a group.
	 */
	List<MyLesson> lessons;

	/**
	 * Group lists, created at the live and vod start tags. START_DOCUMENT does not reset them, so
	 * they keep whatever the instance last held when the tag is absent.
	 */
	List<MyLesson> liveLessonses;
	List<MyLesson> vodLessonses;
	/**
	 * Lesson and link currently being filled. Each is set on its start tag and set back to null
	 * once its end tag adds it to a list.
	 */
	MyLesson lesson;
	Link link;
	List<Link> links;
	/**
	 * Column id of the latest file element that had any attribute. It carries over to later file
	 * elements that have no attributes at all.
	 */
	String cloumnId;
	
	/**
	 * Per-lesson teacher names and image URLs, recreated at each file start tag and handed to the
	 * lesson at its end tag.
	 */
	ArrayList<String> teachernames;
	ArrayList<String> teacherimgs;

	/**
	 * Text tags such as id write straight into the current lesson, and tags such as vodid into the
	 * current link, so they only take effect between the matching start and end tags. Errors from
	 * the pull parser propagate to the caller.
	 */
	public MyLessons parse(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");// 为Pull解释器设置要解析的XML数据
		int event = parser.getEventType();// 获取第一个事件
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:

				myLesson = new MyLessons();
				lessons = new ArrayList<MyLesson>();

				break;
			case XmlPullParser.START_TAG:

				if (parser.getName().equals("live")) {
					liveLessonses = new ArrayList<MyLesson>();
				} else if (parser.getName().equals("vod")) {
					vodLessonses = new ArrayList<MyLesson>();
				} else if (parser.getName().equals("file")) {
					teachernames = new ArrayList<String>();
					teacherimgs  = new ArrayList<String>();
					if (parser.getAttributeCount() > 0) {
						cloumnId = parser.getAttributeValue(null, "columnid");
					}
					lesson = new MyLesson();
					lesson.setColumnid(cloumnId);
					// Attributes are copied only when present. Child elements of the same name
					// read later, such as name or price, overwrite them.
					String name = parser.getAttributeValue(null, "name");
					if (name != null) {
						lesson.setName(name);
					}
					String price = parser.getAttributeValue(null, "price");
					if (price != null) {
						lesson.setPrice(price);
					}
					
					String isPastLive = parser.getAttributeValue(null, "isPastLive");
					if (isPastLive != null) {
						lesson.setIsPastLive(isPastLive);
					}
					
					String teachergrade = parser.getAttributeValue(null, "teachergrade");
					if (teachergrade != null) {
						lesson.setTeachergrade(teachergrade);
					}
					
					String discountprice = parser.getAttributeValue(null, "discountprice");
					if (discountprice != null) {
						lesson.setDiscountprice(discountprice);
					}
					
					String starttime = parser.getAttributeValue(null, "starttime");
					if (starttime != null) {
						lesson.setStarttime(starttime);
					}
					
					String filesize = parser.getAttributeValue(null, "filesize");
					if (filesize != null) {
						lesson.setFilesize(filesize);
					}
					
					String area = parser.getAttributeValue(null, "area");
					if (area != null) {
						lesson.setArea(area);
					}
					
				} else if (parser.getName().equals("id")) {
					// The extra next() steps onto the text event so getText() returns the
					// element's text; the loop's next() then moves past it.
					event = parser.next();
					lesson.setId(parser.getText());
				}else if (parser.getName().equals("docid")) {
					event = parser.next();
					lesson.setDocid(parser.getText());
				} else if (parser.getName().equals("name")) {
					event = parser.next();
					lesson.setName(parser.getText());
				} else if (parser.getName().equals("isMonthLesson")) {
					event = parser.next();
					lesson.setIsMonthLesson(parser.getText());
				} else if (parser.getName().equals("isPastLive")) {
					event = parser.next();
					lesson.setIsPastLive(parser.getText());
				} else if (parser.getName().equals("totaltime")) {
					event = parser.next();
					lesson.setTotaltime(parser.getText());
				} else if (parser.getName().equals("area")) {
					event = parser.next();
					lesson.setArea(parser.getText());
				} else if (parser.getName().equals("buyfilesize")) {
					event = parser.next();
					lesson.setBuyfilesize(parser.getText());
				} else if (parser.getName().equals("isPackage")) {
					event = parser.next();
					lesson.setIsPackage(parser.getText());
				} else if (parser.getName().equals("grade")) {
					event = parser.next();
					lesson.setGrade(parser.getText());
				} else if (parser.getName().equals("isbuyall")) {
					event = parser.next();
					lesson.setIsBuyAll(parser.getText());
				} else if (parser.getName().equals("playsize")) {
					event = parser.next();
					lesson.setPlaysize(parser.getText());
				} else if (parser.getName().equals("subject")) {
					event = parser.next();
					lesson.setSubject(parser.getText());
				} else if (parser.getName().equals("starttime")) {
					event = parser.next();
					lesson.setStarttime(parser.getText());
				} else if (parser.getName().equals("price")) {
					event = parser.next();
					lesson.setPrice(parser.getText());
				} else if (parser.getName().equals("Server")) {
					event = parser.next();
					lesson.setServer(parser.getText());
				} else if (parser.getName().equals("description")) {
					event = parser.next();
					lesson.setDescription(parser.getText());
				} else if (parser.getName().equals("desc")) {
					event = parser.next();
					lesson.setDescription(parser.getText());
				} else if (parser.getName().equals("links")) {
					// A links tag starts a fresh list and a link tag a fresh Link. The link is
					// added to the list on its end tag, and the list is set on the lesson when
					// links closes.
					links = new ArrayList<Link>();
				} else if (parser.getName().equals("link")) {
					link = new Link();
				} else if (parser.getName().equals("vodid")) {
					event = parser.next();
					link.setFilmId(parser.getText());
				} else if (parser.getName().equals("servertype")) {
					event = parser.next();
					link.setServerType(parser.getText());
				} else if (parser.getName().equals("type")) {
					event = parser.next();
					link.setType(parser.getText());
				} else if (parser.getName().equals("filmname")) {
					event = parser.next();
					link.setFilmName(parser.getText());
				} else if (parser.getName().equals("cdnurl")) {
					event = parser.next();
					link.setCdnurl(parser.getText());
				} else if (parser.getName().equals("filmid")) {
					event = parser.next();
					link.setLinkId(parser.getText());
				} else if (parser.getName().equals("format")) {
					event = parser.next();
					link.setFilmFormat(parser.getText());
				} else if (parser.getName().equals("type")) {
					event = parser.next();
					link.setLinkType(parser.getText());
				} else if (parser.getName().equals("billurl")) {
					event = parser.next();
					link.setBillsUrl(parser.getText());
				} else if (parser.getName().equals("price")) {
					event = parser.next();
					lesson.setPrice(parser.getText());
				} else if (parser.getName().equals("filesize")) {
					event = parser.next();
					lesson.setFilesize(parser.getText());
				} else if (parser.getName().equals("Server")) {
					event = parser.next();
					lesson.setServer(parser.getText());
				} else if (parser.getName().equals("VodServer")) {
					event = parser.next();
					lesson.setVodServer(parser.getText());
				} else if (parser.getName().equals("starttime")) {
					event = parser.next();
					lesson.setStarttime(parser.getText());
				} else if (parser.getName().equals("totaltime")) {
					event = parser.next();
					lesson.setTotaltime(parser.getText());
				} else if (parser.getName().equals("subject")) {
					event = parser.next();
					lesson.setSubject(parser.getText());
				} else if (parser.getName().equals("teachergrade")) {
					event = parser.next();
					lesson.setTeachergrade(parser.getText());
				}
				else if (parser.getName().equals("search")) {
					event = parser.next();
					lesson.setSearch(parser.getText());
				} 
				else if (parser.getName().equals("spelling")) {
					event = parser.next();
					lesson.setSpelling(parser.getText());
				}
				else if (parser.getName().equals("teachername")) {
					// Teacher names are appended in document order, both from teachername text and
					// from the name attribute of teacherimg.
					event = parser.next();
					teachernames.add(parser.getText());
				} else if (parser.getName().equals("img")) {
					event = parser.next();
					lesson.setImg(parser.getText());
				} else if (parser.getName().equals("teacherimg")) {
					// The name attribute has to be read before next(), while the parser is still
					// on the start tag.
					String name1 = parser.getAttributeValue(null, "name");
					if( name1 != null){
						teachernames.add(name1);
					}
					event = parser.next();
					teacherimgs.add(parser.getText());
				} else if (parser.getName().equals("score")) {
					event = parser.next();
					lesson.setScore(parser.getText());
				} else if (parser.getName().equals("playsize")) {
					event = parser.next();
					lesson.setPlaysize(parser.getText());
				} else if (parser.getName().equals("buyCount")) {
					event = parser.next();
					lesson.setBuyCount(parser.getText());
				} else if (parser.getName().equals("state")) {
					event = parser.next();
					lesson.setState(parser.getText());
				} else if (parser.getName().equals("distanceendttime")) {
					event = parser.next();
					lesson.setDistanceendttime(parser.getText());
				}else if (parser.getName().equals("area")) {
					event = parser.next();
					lesson.setArea(parser.getText());
				}else if (parser.getName().equals("distancestarttime")) {
					event = parser.next();
					lesson.setDistancestarttime(parser.getText());
				}else if (parser.getName().equals("vod")) {
					vodLessonses = new ArrayList<MyLesson>();
				}
				break;
			case XmlPullParser.END_TAG:

				// addAll copies the references before clear(), so clearing the pending list leaves
				// the group intact. For example, two files closed inside <live> end up in
				// liveLessonses.
				if ("live".equals(parser.getName())) {

					liveLessonses.addAll(lessons);

					lessons.clear();
				} else if ("vod".equals(parser.getName())) {

					vodLessonses.addAll(lessons);

					lessons.clear();
				} else if ("list".equals(parser.getName())) {
					// Both groups are reversed in place, so lessons listed as A, B, C are returned
					// as C, B, A. The null checks cover input with no live or vod element.
					if (liveLessonses != null) {
						Collections.reverse(liveLessonses);
					}

					if (vodLessonses != null) {
						Collections.reverse(vodLessonses);
					}

					myLesson.setLiveLessonses(liveLessonses);
					myLesson.setVodLessonses(vodLessonses);

				} else if ("file".equals(parser.getName())) {
					// The lists are passed by reference and stay with this lesson, because the
					// next file start tag creates new ones.
					lesson.setTeahchers(teachernames);
					lesson.setTeachersImg(teacherimgs);
					lessons.add(lesson);
					// Clearing the reference keeps later tags from writing into a lesson that is
					// already in the pending list.
					lesson = null;
				}else if (parser.getName().equals("teacherImges")) {
					
				}else if ("link".equals(parser.getName())) {

					// Appends the finished link to the open links list; the list reaches the
					// lesson only when links closes.
					links.add(link);
					link = null;
				} else if ("links".equals(parser.getName())) {
					lesson.setLinks(links);
					
					links = null;
				}

				break;
			}
			// 如果xml没有结束，则导航到下一个节点
			event = parser.next();
		}
		// Returns the object the fields still reference; a later parse on this instance creates a
		// new one at START_DOCUMENT.
		return myLesson;
	}

	public String serialize(LoginInfo loginInfo) throws Exception {

		return null;
	}

}
