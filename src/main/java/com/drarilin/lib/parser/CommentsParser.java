/*
 * Pull-parses a comment feed into a CommentEntity: the comments element's praise, secondary, bad
 * and size attributes set the totals, and each comment element becomes a Comments built from its
 * attributes and body text. The list is attached to the entity only after the document ends.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.CommentEntity;
import com.drarilin.lib.entity.Comments;
import com.drarilin.lib.entity.LoginInfo;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class CommentsParser {

	public CommentEntity parse(InputStream is) throws Exception {
		CommentEntity commentEntity = null;
		ArrayList<Comments> comments = null;
		Comments comment = null;
		// Each comment is stamped with this size string; comments seen before a comments element
		// get the empty string.
		String count = "";
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				commentEntity = new CommentEntity();
				comments = new ArrayList<Comments>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("comments")) {
					count = parser.getAttributeValue(null, "size");
					commentEntity.setPraise(parser.getAttributeValue(null, "praise"));
					commentEntity.setSecendory(parser.getAttributeValue(null, "secondary"));
					commentEntity.setBad(parser.getAttributeValue(null, "bad"));
					commentEntity.setAllcomment(parser.getAttributeValue(null, "size"));
				}
				if (parser.getName().equals("comment")) {
					comment = new Comments();
					comment.setCommentName(parser.getAttributeValue(null, "username"));
					comment.setCommentTime(parser.getAttributeValue(null, "date"));
					comment.setCommentHeadImg(parser.getAttributeValue(null, "head"));
					comment.setPhone(parser.getAttributeValue(null, "phone"));
					comment.setTrueName(parser.getAttributeValue(null, "truename"));
					comment.setTitle(parser.getAttributeValue(null, "title"));
					comment.setScore(parser.getAttributeValue(null, "score"));
					// Steps onto the comment body text. For an empty comment element this lands on
					// its END_TAG instead, so the content is null. That end tag is then handled
					// by the loop, so the comment is still added to the list.
					eventType = parser.next();
					// Only the first text event is kept, so a body with child elements keeps just
					// the text before the first one.
					comment.setCommentContent(parser.getText());
					comment.setCount(count);
					if (eventType == XmlPullParser.END_TAG) {
						// continue skips the next() at the bottom of the loop; without it the
						// comment's END_TAG would be stepped over and the comment never added.
						continue;
					}

				}
				break;
			case XmlPullParser.END_TAG:
				if ("comment".equals(parser.getName())) {
					comments.add(comment);
					comment = null;
				}
			}
			eventType = parser.next();
		}
		// An input with no comment elements yields an entity with an empty list.
		commentEntity.setData(comments);
		return commentEntity;
	}

	public String serialize(LoginInfo loginInfo) throws Exception {
		return null;
	}
}
