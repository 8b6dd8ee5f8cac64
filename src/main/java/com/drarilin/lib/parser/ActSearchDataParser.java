/*
 * Parses an XML search result into one flat list that mixes three item types. Root children named
 * teacher, live and vod are sections; each child of a section becomes an ItemFamousTeacher,
 * ItemHotSyn or ItemHotRare, and all of them go into a single List<Object> in document order.
 * Callers therefore tell entries apart by their runtime type. Most fields come from optional
 * attributes or child elements. Several fields can be written twice, because a second layout read
 * later overrides values from the first. Relative image paths are prefixed with
 * ForceConstant.SERVER_PATH.
 */
package com.drarilin.lib.parser;

import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.ItemHotRare;
import com.drarilin.lib.entity.ItemHotRareSynBase;
import com.drarilin.lib.entity.ItemHotSyn;
import com.drarilin.lib.entity.LoginInfo;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ActSearchDataParser {

	/**
	 * Each call creates its own builder and result list, so nothing is shared between calls. A
	 * parse error, or a missing mandatory teacher attribute, throws and discards everything
	 * collected so far.
	 */
	@SuppressWarnings({ "unchecked" })
	public List<Object> parse(InputStream is) throws Exception {
		List<Object> objectList = new ArrayList<Object> ();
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
		// A root child is handled only if its name is teacher, live or vod; any other name
		// contributes nothing. Several sections with the same name are each processed and appended
		// in turn.
		for(Element element : elements) {
			String name = element.getName();
			if(name.equals("teacher")) {
				List<Element> famousTeachers = element.getChildren();
				for (Element famousTeacher : famousTeachers) {
					ItemFamousTeacher itemFamousTeacher = new ItemFamousTeacher();
					// These five attributes are mandatory. If any is missing, getAttribute returns
					// null and the getValue call throws NullPointerException.
					itemFamousTeacher.setId(famousTeacher.getAttribute("id").getValue());
					itemFamousTeacher.setName(famousTeacher.getAttribute("name").getValue());
					itemFamousTeacher.setArea(famousTeacher.getAttribute("area").getValue());
					itemFamousTeacher.setSubject(famousTeacher.getAttribute("subject").getValue());
					itemFamousTeacher.setTeachergrade(famousTeacher.getAttribute("teachergrade").getValue());

					// The remaining attributes are optional. When one is absent its setter is not
					// called, and the field keeps the entity's default. The attribute is read as
					// atention and stored through setAttention.
					if(famousTeacher.getAttribute("year") != null)
						itemFamousTeacher.setYear(famousTeacher.getAttribute("year").getValue());

					if(famousTeacher.getAttribute("grade") != null)
						itemFamousTeacher.setGrade(famousTeacher.getAttribute("grade").getValue());

					if(famousTeacher.getAttribute("playsize") != null)
						itemFamousTeacher.setPlaysize(famousTeacher.getAttribute("playsize").getValue());
					if(famousTeacher.getAttribute("atention") != null)
						itemFamousTeacher.setAttention(famousTeacher.getAttribute("atention").getValue());
					if(famousTeacher.getAttribute("score") != null)
						itemFamousTeacher.setScore(famousTeacher.getAttribute("score").getValue());

					if(famousTeacher.getAttribute("totalFileSize") != null)
						itemFamousTeacher.setTotalFileSize(famousTeacher.getAttribute("totalFileSize").getValue());

					if(famousTeacher.getChild("desc") != null)
						itemFamousTeacher.setDesc(famousTeacher.getChild("desc").getValue());

					// The img text is concatenated directly after SERVER_PATH with no separator
					// added. For example, img "t1.png" becomes SERVER_PATH followed by "t1.png".
					if(famousTeacher.getChild("img") != null)
						itemFamousTeacher.setImgUrl(ForceConstant.SERVER_PATH + famousTeacher.getChild("img").getValue());

					// fans holds a comma-separated list of ids. If fans is missing, empty or only
					// whitespace, setUrls is never called. Each piece is used untrimmed and
					// wrapped into a fixed image URL with a .jpg suffix.
					if(famousTeacher.getChild("fans") != null && famousTeacher.getChild("fans").getValue() != null && !famousTeacher.getChild("fans").getValue().trim().equals("")) {
						String[] urls = famousTeacher.getChild("fans").getValue().split(",");
						List<String> urlList = new ArrayList<String>();
						for(String url : urls) {
							urlList.add("http://cms.example:8080/app/data/img/" + url + ".jpg");
							// The size is checked after the add, so the list grows to six before
							// the break. With eight ids, sizes run 1 to 6 and the loop stops at 6,
							// keeping the first six URLs.
							if(urlList.size() > 5) {
								break;
							}
						}
						itemFamousTeacher.setUrls(urlList);
					}

					objectList.add(itemFamousTeacher);
				}
			}


			// Every child of a live section becomes an ItemHotSyn, whatever its element name. The
			// first block below reads the flat layout, using attributes for identity and price and
			// child elements for descriptive text.
			if(name.equals("live")) {
				List<Element> hotSyns = element.getChildren();
				for (Element hotSyn : hotSyns) {
					ItemHotSyn itemHotSyn = new ItemHotSyn();
					if(hotSyn.getAttribute("name") != null)
						itemHotSyn.setName(hotSyn.getAttribute("name").getValue());

					if(hotSyn.getAttribute("monthstarttime") != null)
						itemHotSyn.setMonthstarttime(hotSyn.getAttribute("monthstarttime").getValue());
					if(hotSyn.getAttribute("isbuyall") != null)
						itemHotSyn.setIsbuyall(hotSyn.getAttribute("isbuyall").getValue());
					if(hotSyn.getAttribute("id") != null)
						itemHotSyn.setId(hotSyn.getAttribute("id").getValue());
					if(hotSyn.getAttribute("price") != null)
						itemHotSyn.setPrice(hotSyn.getAttribute("price").getValue());
					if(hotSyn.getAttribute("discountprice") != null)
						itemHotSyn.setDiscountprice(hotSyn.getAttribute("discountprice").getValue());
					if(hotSyn.getAttribute("filesize") != null)
						itemHotSyn.setFilesize(hotSyn.getAttribute("filesize").getValue());
					if(hotSyn.getChild("desc") != null)
						itemHotSyn.setDesc(hotSyn.getChild("desc").getValue());
					if(hotSyn.getChild("tid") != null)
						itemHotSyn.setTid(hotSyn.getChild("tid").getValue());
					if(hotSyn.getChild("teacherimg") != null)
						itemHotSyn.setTeacherimg(hotSyn.getChild("teacherimg").getValue());
					if(hotSyn.getChild("teacherdesc") != null)
						itemHotSyn.setTeacherdesc(hotSyn.getChild("teacherdesc").getValue());
					if(hotSyn.getChild("score") != null)
						itemHotSyn.setScore(hotSyn.getChild("score").getValue());
					if(hotSyn.getChild("playsize") != null)
						itemHotSyn.setPalySize(hotSyn.getChild("playsize").getValue());
					if(hotSyn.getChild("buyCount") != null)
						itemHotSyn.setBuyTimes(hotSyn.getChild("buyCount").getValue());
					if(hotSyn.getChild("isMonthLesson") != null)
						itemHotSyn.setIsMonthLesson(hotSyn.getChild("isMonthLesson").getValue());
					if(hotSyn.getChild("teachername") != null)
						itemHotSyn.setTeachername(hotSyn.getChild("teachername").getValue());
					if(hotSyn.getChild("area") != null)
						itemHotSyn.setArea(hotSyn.getChild("area").getValue());
					if(hotSyn.getChild("subject") != null)
						itemHotSyn.setSubject(hotSyn.getChild("subject").getValue());
					if(hotSyn.getChild("teachergrade") != null)
						itemHotSyn.setTeachergrade(hotSyn.getChild("teachergrade").getValue());
					if(hotSyn.getChild("grade") != null) {
						itemHotSyn.setGrade(hotSyn.getChild("grade").getValue());
					}
					// Type defaults to "1". A links child marks the second layout: the type
					// becomes "2" and the block below is read after the first, so its values
					// override earlier ones.
					itemHotSyn.setType("1");
					Element elementlink =  hotSyn.getChild("links");
					if(elementlink != null){
						itemHotSyn.setType("2");
						List<Element> elementLinks = elementlink.getChildren();
						// In this layout the price comes from a price child element, and the
						// discount from that element's discountprice attribute. For example,
						// attribute price="10" together with <price>8</price> ends with price "8".
						if(hotSyn.getChild("price") != null) {
							itemHotSyn.setPrice(hotSyn.getChild("price").getValue());
							if(hotSyn.getChild("price").getAttribute("discountprice") != null)
								itemHotSyn.setDiscountprice(hotSyn.getChild("price").getAttribute("discountprice").getValue());
						}
						// tid and columnid are read as attributes here, while id, name and
						// description come from child elements. description replaces any desc text
						// set earlier.
						if(hotSyn.getAttribute("tid") != null)
							itemHotSyn.setTid(hotSyn.getAttribute("tid").getValue());
						if(hotSyn.getAttribute("columnid") != null)
							itemHotSyn.setCloumnId(hotSyn.getAttribute("columnid").getValue());
						if(hotSyn.getChild("id") != null)
							itemHotSyn.setId(hotSyn.getChild("id").getValue());

						if(hotSyn.getChild("name") != null)
							itemHotSyn.setName(hotSyn.getChild("name").getValue());
						if(hotSyn.getChild("description") != null)
							itemHotSyn.setDesc(hotSyn.getChild("description").getValue());

						// Each child of links becomes one Link, whatever its name. Sub-elements
						// that are absent leave the matching Link field unset. A links element
						// with no children produces an empty list.
						List<ItemHotRareSynBase.Link> links = new ArrayList<ItemHotRareSynBase.Link>();
						for (Element elementlk: elementLinks) {
							ItemHotRareSynBase.Link link = new ItemHotRareSynBase.Link();
							if (elementlk.getChild("vodid")!= null)
								link.setVodid(elementlk.getChild("vodid").getValue());
							if (elementlk.getChild("servertype")!= null)
								link.setServertype(elementlk.getChild("servertype").getValue());
							if (elementlk.getChild("filmname")!= null)
								link.setFilmname(elementlk.getChild("filmname").getValue());
							if (elementlk.getChild("cdnurl")!= null)
								link.setCdnurl(elementlk.getChild("cdnurl").getValue());
							if (elementlk.getChild("format")!= null)
								link.setFormat(elementlk.getChild("format").getValue());
							if (elementlk.getChild("type")!= null)
								link.setType(elementlk.getChild("type").getValue());
							if (elementlk.getChild("p2pvodtype")!= null)
								link.setP2pvodtype(elementlk.getChild("p2pvodtype").getValue());
							if (elementlk.getChild("filmid")!= null)
								link.setFilmid(elementlk.getChild("filmid").getValue());
							links.add(link);
						}
						itemHotSyn.setLinks(links);


						if(hotSyn.getChild("totaltime") != null)
							itemHotSyn.setTotaltime(hotSyn.getChild("totaltime").getValue());
						if(hotSyn.getChild("teacherdesc") != null)
							itemHotSyn.setTeacherdesc(hotSyn.getChild("teacherdesc").getValue());
						if(hotSyn.getChild("area") != null)
							itemHotSyn.setArea(hotSyn.getChild("area").getValue());
						if(hotSyn.getChild("grade") != null) {
							itemHotSyn.setGrade(hotSyn.getChild("grade").getValue());
						}
						if(hotSyn.getChild("teachergrade") != null) {
							itemHotSyn.setTeachergrade(hotSyn.getChild("teachergrade").getValue());
						}
						if(hotSyn.getChild("filesize") != null)
							itemHotSyn.setFilesize(hotSyn.getChild("filesize").getValue());
						if(hotSyn.getChild("starttime") != null)
							itemHotSyn.setStarttime(hotSyn.getChild("starttime").getValue());
						if(hotSyn.getChild("monthstarttime") != null)
							itemHotSyn.setMonthstarttime(hotSyn.getChild("monthstarttime").getValue());
						if(hotSyn.getChild("monthLessonDesc") != null)
							itemHotSyn.setMonthLessonDesc(hotSyn.getChild("monthLessonDesc").getValue());
						if(hotSyn.getChild("isMonthLesson") != null)
							itemHotSyn.setIsMonthLesson(hotSyn.getChild("isMonthLesson").getValue());
						if(hotSyn.getChild("buyCount") != null)
							itemHotSyn.setBuyTimes(hotSyn.getChild("buyCount").getValue());
						if(hotSyn.getChild("state") != null)
							itemHotSyn.setState(hotSyn.getChild("state").getValue());
						// teachername is taken from the attribute here, whereas the first block
						// reads a teachername child. When both exist the attribute's value wins.
						if(hotSyn.getAttribute("teachername") != null)
							itemHotSyn.setTeachername(hotSyn.getAttribute("teachername").getValue());
						if(hotSyn.getChild("playsize") != null)
							itemHotSyn.setPalySize(hotSyn.getChild("playsize").getValue());
						if(hotSyn.getChild("score") != null)
							itemHotSyn.setScore(hotSyn.getChild("score").getValue());
						// teacherimg is stored raw in teacherimg by the first block and, in this
						// layout, also stored with the SERVER_PATH prefix in img.
						if(hotSyn.getChild("teacherimg") != null)
							itemHotSyn.setImg(ForceConstant.SERVER_PATH+hotSyn.getChild("teacherimg").getValue());
					}
					// Every live child is appended, whether or not it had a links element.
					objectList.add(itemHotSyn);
				}
			}
			// Each child of a vod section becomes an ItemHotRare. Attributes are read first; child
			// elements read afterwards override them.
			if(name.equals("vod")) {
				List<Element> hotRares = element.getChildren();
				for (Element hotRare : hotRares) {
					ItemHotRare itemHotRare = new ItemHotRare();
					if(hotRare.getAttribute("subject") != null)
						itemHotRare.setSubject(hotRare.getAttribute("subject").getValue());
					// columnid fills both url and cloumnId. The url child read further down
					// replaces url when present, so with columnid="7" and no url child, url stays
					// "7".
					if(hotRare.getAttribute("columnid") != null)
						itemHotRare.setUrl(hotRare.getAttribute("columnid").getValue());
					if(hotRare.getAttribute("id") != null)
						itemHotRare.setId(hotRare.getAttribute("id").getValue());
					if(hotRare.getAttribute("columnid") != null)
						itemHotRare.setCloumnId(hotRare.getAttribute("columnid").getValue());
					if(hotRare.getAttribute("teachername") != null)
						itemHotRare.setTeachername(hotRare.getAttribute("teachername").getValue());
					if(hotRare.getAttribute("name") != null)
						itemHotRare.setName(hotRare.getAttribute("name").getValue());

					if(hotRare.getAttribute("price") != null)
						itemHotRare.setPrice(hotRare.getAttribute("price").getValue());
					if(hotRare.getAttribute("discountprice") != null)
						itemHotRare.setDiscountprice(hotRare.getAttribute("discountprice").getValue());
					if(hotRare.getAttribute("isbuyall") != null)
						itemHotRare.setIsbuyall(hotRare.getAttribute("isbuyall").getValue());
					if(hotRare.getAttribute("tid") != null)
						itemHotRare.setTid(hotRare.getAttribute("tid").getValue());
					if(hotRare.getAttribute("score") != null)
						itemHotRare.setScore(hotRare.getAttribute("score").getValue());
					if(hotRare.getAttribute("filesize") != null)
						itemHotRare.setFilesize(hotRare.getAttribute("filesize").getValue());
					if(hotRare.getAttribute("starttime") != null)
						itemHotRare.setStarttime(hotRare.getAttribute("starttime").getValue());
					if(hotRare.getAttribute("buyCount") != null)
						itemHotRare.setBuyTimes(hotRare.getAttribute("buyCount").getValue());
					if(hotRare.getAttribute("isMonthLesson") != null)
						itemHotRare.setIsMonthLesson(hotRare.getAttribute("isMonthLesson").getValue());
					if(hotRare.getAttribute("isPastLive") != null)
						itemHotRare.setIsPastLive(hotRare.getAttribute("isPastLive").getValue());

					if(hotRare.getChild("url") != null)
					itemHotRare.setUrl(hotRare.getChild("url").getValue());
					if(hotRare.getAttribute("state") != null)
						itemHotRare.setState(hotRare.getAttribute("state").getValue());
					if(hotRare.getAttribute("playsize") != null)
						itemHotRare.setPalySize(hotRare.getAttribute("playsize").getValue());

					// The Server child name is capitalised, and matching is case-sensitive, so a
					// lowercase server element is ignored.
					if(hotRare.getChild("Server") != null)
						itemHotRare.setServer(hotRare.getChild("Server").getValue());
					// img is prefixed with SERVER_PATH in the same way as teacher images.
					if(hotRare.getChild("img") != null)
						itemHotRare.setImg(ForceConstant.SERVER_PATH + hotRare.getChild("img").getValue());


					if(hotRare.getAttribute("area") != null)
						itemHotRare.setArea(hotRare.getAttribute("area").getValue());
					if(hotRare.getAttribute("teachergrade") != null) {
						itemHotRare.setTeachergrade(hotRare.getAttribute("teachergrade").getValue());
					}
					if(hotRare.getAttribute("grade") != null) {
						itemHotRare.setGrade(hotRare.getAttribute("grade").getValue());
					}
					if(hotRare.getChild("desc") != null)
						itemHotRare.setDesc(hotRare.getChild("desc").getValue());
					if(hotRare.getChild("year") != null)
						itemHotRare.setYear(hotRare.getChild("year").getValue());
					if(hotRare.getChild("docid") != null)
						itemHotRare.setDocid(hotRare.getChild("docid").getValue());
					// The second layout applies only when both name and id children exist. Its
					// child values override the attribute values read above. teacherimg here
					// replaces the img set from the img child.
					if(hotRare.getChild("name") != null && hotRare.getChild("id") != null) {
						itemHotRare.setId(hotRare.getChild("id").getValue());
						itemHotRare.setName(hotRare.getChild("name").getValue());
						if(hotRare.getChild("price") != null)
							itemHotRare.setPrice(hotRare.getChild("price").getValue());
						if(hotRare.getChild("state") != null)
							itemHotRare.setState(hotRare.getChild("state").getValue());
						if(hotRare.getChild("playsize") != null)
							itemHotRare.setPalySize(hotRare.getChild("playsize").getValue());
						if(hotRare.getChild("Server") != null){
							itemHotRare.setServer(hotRare.getChild("Server").getValue());
						}
						if(hotRare.getChild("filesize") != null)
							itemHotRare.setFilesize(hotRare.getChild("filesize").getValue());
						if(hotRare.getChild("year") != null)
							itemHotRare.setYear(hotRare.getChild("year").getValue());
						if(hotRare.getChild("buyCount") != null)
							itemHotRare.setBuyTimes(hotRare.getChild("buyCount").getValue());
						if(hotRare.getChild("teacherimg") != null)
							itemHotRare.setImg(ForceConstant.SERVER_PATH+hotRare.getChild("teacherimg").getValue());
						if(hotRare.getChild("area") != null)
							itemHotRare.setArea(hotRare.getChild("area").getValue());
						if(hotRare.getChild("teachergrade") != null) {
							itemHotRare.setTeachergrade(hotRare.getChild("teachergrade").getValue());
						}
						if(hotRare.getChild("teacherdesc") != null) {
							itemHotRare.setTeacherdesc(hotRare.getChild("teacherdesc").getValue());
						}
						Element elementlink =  hotRare.getChild("links");
						// A missing links element is treated as an empty list, so in this branch
						// links is always set, possibly to an empty list, rather than left unset.
						List<Element> elementLinks = elementlink != null ? elementlink.getChildren() : new ArrayList<Element>();

						List<ItemHotRareSynBase.Link> links = new ArrayList<ItemHotRareSynBase.Link>();
						for (Element elementlk: elementLinks) {
							ItemHotRareSynBase.Link link = new ItemHotRareSynBase.Link();

							if (elementlk.getChild("servertype")!= null)
								link.setServertype(elementlk.getChild("servertype").getValue());
							if (elementlk.getChild("filmname")!= null)
								link.setFilmname(elementlk.getChild("filmname").getValue());
							if (elementlk.getChild("cdnurl")!= null)
								link.setCdnurl(elementlk.getChild("cdnurl").getValue());
							if (elementlk.getChild("format")!= null)
								link.setFormat(elementlk.getChild("format").getValue());
							if (elementlk.getChild("type")!= null)
								link.setType(elementlk.getChild("type").getValue());
							if (elementlk.getChild("p2pvodtype")!= null)
								link.setP2pvodtype(elementlk.getChild("p2pvodtype").getValue());
							if (elementlk.getChild("filmid")!= null)
								link.setFilmid(elementlk.getChild("filmid").getValue());
							if (elementlk.getChild("vodid")!= null)
								link.setVodid(elementlk.getChild("vodid").getValue());
							links.add(link);
						}
						itemHotRare.setLinks(links);
					}


					// Each child of teacherImges becomes a minimal ItemHotRare holding only a
					// teacher name, a tid stored through setCloumnId, and the element text
					// prefixed with SERVER_PATH as teacherimg. Empty text leaves just SERVER_PATH.
					// The group is attached to the parent item rather than added to the result
					// list.
					if(hotRare.getChild("teacherImges") != null) {
						List<ItemHotRare> itemHotRareGroup = new ArrayList<ItemHotRare>();
						List<Element> teacherImgElements = hotRare.getChild("teacherImges").getChildren();
						for(Element teacherImgElement : teacherImgElements) {
							ItemHotRare teacherItem = new ItemHotRare();

							if(teacherImgElement.getAttribute("name") != null)
								teacherItem.setTeachername(teacherImgElement.getAttribute("name").getValue());

							if(teacherImgElement.getAttribute("tid") != null)
								teacherItem.setCloumnId(teacherImgElement.getAttribute("tid").getValue());

							teacherItem.setTeacherimg(ForceConstant.SERVER_PATH + teacherImgElement.getValue());
							itemHotRareGroup.add(teacherItem);
						}
						itemHotRare.setItemRareGroup(itemHotRareGroup);
					}
					// The item is appended whichever layout filled it, even if no attribute or
					// child matched.
					objectList.add(itemHotRare);
				}
			}

		}
		return objectList;
	}


	public String serialize(LoginInfo loginInfo) throws Exception {
		return null;
	}
}
