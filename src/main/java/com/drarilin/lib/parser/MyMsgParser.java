/*
 * Turns an XML message feed into a flat list of MsgInfo records using JDOM: the whole stream is
 * built into a tree, then each child of the root is treated as a message category whose tag name
 * becomes the record's messageType. Each message child of a category yields one MsgInfo, filled
 * from its id attribute and its named child elements. The actmsg category takes the content
 * element's full text as the content description. The sysmsg category and every other category
 * instead descend into content, file and links to fill media, teacher and playback fields. Records
 * are returned in document order.
 */
package com.drarilin.lib.parser;

import android.util.Log;

import com.drarilin.lib.entity.MsgInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * Holds no fields; all working data lives in locals of parse, so one instance can parse any number
 * of streams.
 */
public class MyMsgParser {

	/**
	 * Reads the stream to its end and returns every message found under all categories, or an
	 * empty list when no category has message children. Parse errors and a message lacking an id
	 * attribute propagate as exceptions rather than being skipped.
	 */
	public ArrayList<MsgInfo> parse(InputStream is) throws Exception
	{
		ArrayList<MsgInfo> itemFamousTeachers = new ArrayList<MsgInfo>();
		
		//创建SAXBuilder对象
				SAXBuilder sb = new SAXBuilder();
				// Do not resolve external entities from the incoming document
				sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				
				//创建文档对象
				Document doc = sb.build(is);	
				
				//获取根元素
				Element root = doc.getRootElement();
				
		        //使用getChildren()方法获得根元素的子元素的列表
				//返回包含了子元素的列表
				List<Element> elements = root.getChildren();

				//遍历元素列表和树型的层次结构
				for(Element element : elements)
				{
					// Fetched for every category before the name check, so all three branches
					// below walk the same list of direct children.
					List<Element> grad = element.getChildren();
					Log.i("element", element.getName());
					
					// Three branches follow: actmsg, sysmsg, and an else that handles every other
					// name with the same rules as sysmsg, so changing how files are read means
					// editing both of the latter copies.
					if(element.getName().equals("actmsg"))
					{
						// The category's tag name is stored verbatim, so callers can tell which
						// branch produced a record, for example actmsg or sysmsg.
						String messageType = element.getName();
						for(Element grade : grad)
						{
							Log.i("gradegrade", grade.getName());
							// Children not named message are skipped; tag matching here and below
							// is case-sensitive.
							if(grade.getName().equals("message"))
							{
								MsgInfo itemFamousTeacher = new MsgInfo();
								// getAttribute returns null when the id attribute is absent, so
								// such a message throws NullPointerException and aborts the whole
								// parse.
								String id = grade.getAttribute("id").getValue();
								itemFamousTeacher.setId(id);
								itemFamousTeacher.setMessageType(messageType);
								
								List<Element> messagesContents = grade.getChildren();						
								
								// The checks are independent ifs, not else-if, so a repeated tag
								// overwrites the earlier value and the last occurrence wins.
								for(Element messageConten : messagesContents)
								{
								
									Log.i("messageConten1", messageConten.getName());
									if(messageConten.getName().equals("title"))
									{
										// getValue returns the concatenated text of the element
										// and all its descendants, untrimmed, so any nested markup
										// in a field is flattened into one string.
										itemFamousTeacher.setTitle(messageConten.getValue());
										
									}
									if(messageConten.getName().equals("clicked"))
									{
										itemFamousTeacher.setIsClicked(messageConten.getValue());
										
									}
									
									// Only the exact tag name creatTime is matched; no other
									// spelling fills the creation time.
									if(messageConten.getName().equals("creatTime"))
									{
										itemFamousTeacher.setCreateTime(messageConten.getValue());
									}
									
									if(messageConten.getName().equals("desc"))
									{
										Log.i("descdesc", messageConten.getValue());
										itemFamousTeacher.setDesc(messageConten.getValue());
										
									}
									// Here content is not descended into: its whole text becomes
									// the content description, e.g.
									// <content>Hello<b>!</b></content> gives Hello!.
									if(messageConten.getName().equals("content"))
									{	
										itemFamousTeacher.setContentDesc(messageConten.getValue());
									}
									if(messageConten.getName().equals("startTime"))
									{
										itemFamousTeacher.setStarttime(messageConten.getValue());
									}
								}
								// Added after all children are read, so a message with no
								// recognised children still appears, carrying only id and
								// messageType.
								itemFamousTeachers.add(itemFamousTeacher);
								
								
							}
						
					}
					}else
					{
						// sysmsg messages share the top-level fields with actmsg but unpack
						// content into structured file data.
						if(element.getName().equals("sysmsg"))
						{
					String messageType = element.getName();
					for(Element grade : grad)
					{
						if(grade.getName().equals("message"))
						{
							MsgInfo itemFamousTeacher = new MsgInfo();
							String id = grade.getAttribute("id").getValue();
							itemFamousTeacher.setId(id);
							itemFamousTeacher.setMessageType(messageType);
							List<Element> messagesContents = grade.getChildren();						
							
							for(Element messageConten : messagesContents)
							{
								if(messageConten.getName().equals("title"))
								{
									itemFamousTeacher.setTitle(messageConten.getValue());
								}
								if(messageConten.getName().equals("clicked"))
								{
									itemFamousTeacher.setIsClicked(messageConten.getValue());
								}
								
								if(messageConten.getName().equals("creatTime"))
								{
									itemFamousTeacher.setCreateTime(messageConten.getValue());
								}
								if(messageConten.getName().equals("desc"))
								{
									itemFamousTeacher.setDesc(messageConten.getValue());
								}
								// Both startTime here and starttime inside content/file write the
								// same field, so whichever comes later among the message's
								// children wins; with startTime placed after content, the
								// message-level value is kept.
								if(messageConten.getName().equals("startTime"))
								{
									itemFamousTeacher.setStarttime(messageConten.getValue());
								}
								
								if(messageConten.getName().equals("content"))
								{	
									// Only file children of content are read; any other child is
									// logged and ignored.
									List<Element> contents = messageConten.getChildren();
									for(Element content : contents)
									{
									
									Log.i("content", content.getName());
									if(content.getName().equals("file"))
									{
										// getAttributeValue returns null rather than throwing when
										// columnid is absent, so the column id may be null.
										itemFamousTeacher.setColumid(content.getAttributeValue("columnid")); 
										
										// When content holds several file elements, each one
										// writes the same fields, leaving the last file's values
										// on the record.
										List<Element> files = content.getChildren();
										for(Element file : files)
										{
											Log.i("content2", file.getName());
											if(file.getName().equals("id"))
											{
												itemFamousTeacher.setContentId(file.getValue());
											}
											if(file.getName().equals("name"))
											{
												itemFamousTeacher.setContentName(file.getValue());
											}
											if(file.getName().equals("description"))
											{
												// Overwrites the content description; in this branch
												// the content element's own text is never used.
												itemFamousTeacher.setContentDesc(file.getValue());
											}
											if(file.getName().equals("price"))
											{
												itemFamousTeacher.setPrice(file.getValue());
											}
											// Capital S: a lowercase server tag is not matched.
											if(file.getName().equals("Server"))
											{
												itemFamousTeacher.setServer(file.getValue());
											}
											if(file.getName().equals("starttime"))
											{
												itemFamousTeacher.setStarttime(file.getValue());
											}
											if(file.getName().equals("totaltime"))
											{
												itemFamousTeacher.setTotaltime(file.getValue());
											}
											if(file.getName().equals("subject"))
											{
												itemFamousTeacher.setSubject(file.getValue());
											}
											if(file.getName().equals("teachergrade"))
											{
												itemFamousTeacher.setTeachergrade(file.getValue());
											}
											if(file.getName().equals("teachername"))
											{
												itemFamousTeacher.setTeachername(file.getValue());
											}
											if(file.getName().equals("teacherdesc"))
											{
												itemFamousTeacher.setTeacherdesc(file.getValue());
											}
											if(file.getName().equals("score"))
											{
												itemFamousTeacher.setScore(file.getValue());
											}
											if(file.getName().equals("playsize"))
											{
												itemFamousTeacher.setPlaysize(file.getValue());
											}
											if(file.getName().equals("state"))
											{
												itemFamousTeacher.setState(file.getValue());
											}
											if(file.getName().equals("distanceendttime"))
											{
												itemFamousTeacher.setDistanceendttime(file.getValue());
											}
											if(file.getName().equals("distancestarttime"))
											{
												itemFamousTeacher.setDistancestartttime(file.getValue());
											}
											// links holds link entries whose children describe
											// playback; each link writes the same fields, so with
											// several links the record keeps the last link's
											// vodid, cdnurl and the rest.
											if(file.getName().equals("links"))
											{
												List<Element> links = file.getChildren();
												
												for(Element link : links)
												{
													// Children of each link are read whatever the link
													// element itself is named.
													List<Element> linkContents = link.getChildren();
													for(Element linkContent : linkContents)
													{
													if(linkContent.getName().equals("vodid"))
													{
														itemFamousTeacher.setVodId(linkContent.getValue());
													}
													if(linkContent.getName().equals("cdnurl"))
													{
														itemFamousTeacher.setCdnurl(linkContent.getValue());
													}
													if(linkContent.getName().equals("servertype"))
													{
														itemFamousTeacher.setServertype(linkContent.getValue());
													}
													if(linkContent.getName().equals("filmname"))
													{
														itemFamousTeacher.setFilmname(linkContent.getValue());
													}
													if(linkContent.getName().equals("type"))
													{
														itemFamousTeacher.setType(linkContent.getValue());
													}
													if(linkContent.getName().equals("format"))
													{
														itemFamousTeacher.setFomat(linkContent.getValue());
													}
													}
												}
											}
										}
									}
									}
								}
							
							}
							itemFamousTeachers.add(itemFamousTeacher);
							
						}
					
					}
					}else
					{
					// Reached for any category that is neither actmsg nor sysmsg; its messages are
					// parsed with the sysmsg rules and tagged with that category's own name.
					String messageType = element.getName();
					for(Element grade : grad)
					{
						if(grade.getName().equals("message"))
						{
							MsgInfo itemFamousTeacher = new MsgInfo();
							String id = grade.getAttribute("id").getValue();
							itemFamousTeacher.setId(id);
							itemFamousTeacher.setMessageType(messageType);
							
							List<Element> messagesContents = grade.getChildren();						
							
							for(Element messageConten : messagesContents)
							{
								if(messageConten.getName().equals("title"))
								{
									itemFamousTeacher.setTitle(messageConten.getValue());
								}
								if(messageConten.getName().equals("clicked"))
								{
									itemFamousTeacher.setIsClicked(messageConten.getValue());
								}
								
								if(messageConten.getName().equals("creatTime"))
								{
									itemFamousTeacher.setCreateTime(messageConten.getValue());
								}
								if(messageConten.getName().equals("desc"))
								{
									itemFamousTeacher.setDesc(messageConten.getValue());
								}
								if(messageConten.getName().equals("startTime"))
								{
									itemFamousTeacher.setStarttime(messageConten.getValue());
								}
								
								if(messageConten.getName().equals("content"))
								{	
									List<Element> contents = messageConten.getChildren();
									for(Element content : contents)
									{
									
									Log.i("content", content.getName());
									if(content.getName().equals("file"))
									{
										itemFamousTeacher.setColumid(content.getAttributeValue("columnid")); 
										
										List<Element> files = content.getChildren();
										for(Element file : files)
										{
											Log.i("content2", file.getName());
											if(file.getName().equals("id"))
											{
												itemFamousTeacher.setContentId(file.getValue());
											}
											if(file.getName().equals("name"))
											{
												itemFamousTeacher.setContentName(file.getValue());
											}
											if(file.getName().equals("description"))
											{
												itemFamousTeacher.setContentDesc(file.getValue());
											}
											if(file.getName().equals("price"))
											{
												itemFamousTeacher.setPrice(file.getValue());
											}
											if(file.getName().equals("Server"))
											{
												itemFamousTeacher.setServer(file.getValue());
											}
											if(file.getName().equals("starttime"))
											{
												itemFamousTeacher.setStarttime(file.getValue());
											}
											if(file.getName().equals("totaltime"))
											{
												itemFamousTeacher.setTotaltime(file.getValue());
											}
											if(file.getName().equals("subject"))
											{
												itemFamousTeacher.setSubject(file.getValue());
											}
											if(file.getName().equals("teachergrade"))
											{
												itemFamousTeacher.setTeachergrade(file.getValue());
											}
											if(file.getName().equals("teachername"))
											{
												itemFamousTeacher.setTeachername(file.getValue());
											}
											if(file.getName().equals("teacherdesc"))
											{
												itemFamousTeacher.setTeacherdesc(file.getValue());
											}
											if(file.getName().equals("score"))
											{
												itemFamousTeacher.setScore(file.getValue());
											}
											if(file.getName().equals("playsize"))
											{
												itemFamousTeacher.setPlaysize(file.getValue());
											}
											if(file.getName().equals("state"))
											{
												itemFamousTeacher.setState(file.getValue());
											}
											if(file.getName().equals("distanceendttime"))
											{
												itemFamousTeacher.setDistanceendttime(file.getValue());
											}
											if(file.getName().equals("distancestarttime"))
											{
												itemFamousTeacher.setDistancestartttime(file.getValue());
											}
											if(file.getName().equals("links"))
											{
												List<Element> links = file.getChildren();
												
												for(Element link : links)
												{
													List<Element> linkContents = link.getChildren();
													for(Element linkContent : linkContents)
													{
													if(linkContent.getName().equals("vodid"))
													{
														itemFamousTeacher.setVodId(linkContent.getValue());
													}
													if(linkContent.getName().equals("cdnurl"))
													{
														itemFamousTeacher.setCdnurl(linkContent.getValue());
													}
													if(linkContent.getName().equals("servertype"))
													{
														itemFamousTeacher.setServertype(linkContent.getValue());
													}
													if(linkContent.getName().equals("filmname"))
													{
														itemFamousTeacher.setFilmname(linkContent.getValue());
													}
													if(linkContent.getName().equals("type"))
													{
														itemFamousTeacher.setType(linkContent.getValue());
													}
													if(linkContent.getName().equals("format"))
													{
														itemFamousTeacher.setFomat(linkContent.getValue());
													}
													}
												}
											}
										}
									}
									}
								}
							
							}
							itemFamousTeachers.add(itemFamousTeacher);
							
						}
					
					}
				}
					}
				}

		// A new list is built on each call, so results from separate parses never mix.
		return itemFamousTeachers;
	}
	
	
}
