/*
 * Turns one home-page XML reply into a flat list of display items, in document order. Each child
 * of the root is a section picked by its name attribute: the banner section becomes a single
 * ItemBanner holding all its entries, while the three other named sections add one
 * ItemFamousTeacher, ItemHotSyn or ItemHotRare per child. Sections with any other name are
 * skipped. Besides filling the list, banner parsing writes activity settings into static
 * ForceConstant fields, so callers read those after parse returns. Relative image paths are
 * prefixed with ForceConstant.SERVER_PATH.
 */
package com.drarilin.lib.parser;

import android.util.Log;

import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.ItemBanner;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.ItemHotRare;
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

/**
 * Keeps no fields, so one instance can parse many replies; the only state it touches is the static
 * ForceConstant fields.
 */
public class PageMainDataParser {
	
	/**
	 * The whole stream is built into a JDOM tree before the walk, so malformed XML throws before
	 * any item exists; a missing required attribute or child further on throws mid-walk, losing
	 * the partial list while ForceConstant values already written stay set.
	 */
	public List<Object> parse(InputStream is ) throws Exception
	{
		List<Object> objectList = new ArrayList<Object>();
		SAXBuilder sb = new SAXBuilder();
		// external entities resolve to nothing
		sb.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Returning an empty source for every public or system id means a DOCTYPE pointing
				// at an outside DTD or entity loads nothing, and parsing continues as if its
				// content were empty.
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = sb.build(is);
		Element root = doc.getRootElement();
		List<Element> elements = root.getChildren();
		for (final Element element : elements) {
			// Every top-level child must carry a name attribute: getAttribute returns null when it
			// is absent, and getValue then throws.
			String name = element.getAttribute("name").getValue();
			if (name.equals("banner")) {
				// Entries of this section are gathered into one list, so the whole banner arrives
				// as a single element of objectList rather than one per entry.
				List<ItemBanner.Item> items = new ArrayList<ItemBanner.Item>();
				List<Element> banners = element.getChildren();
				for (final Element banner : banners) {
					ItemBanner.Item item = new ItemBanner.Item();
					if (banner.getAttribute("name")!=null) {
						item.name = banner.getAttribute("name").getValue();	
					}	
					if (banner.getAttribute("url")!=null) {
						item.url = banner.getAttribute("url").getValue();
					}
					if (banner.getAttribute("shareUrl")!=null) {
						item.shareUrl = banner.getAttribute("shareUrl").getValue();
					}
					if (banner.getAttribute("creatTime")!=null) {
						item.creatTime = banner.getAttribute("creatTime").getValue();
					}
					// The ForceConstant writes are global and not per item: with several banners,
					// the last one carrying an attribute wins, e.g. start times on banners 1 and 3
					// leave banner 3's value in ActStartTime.
					if (banner.getAttribute("startTime")!=null) {
						item.startTime = banner.getAttribute("startTime").getValue();
						ForceConstant.ActStartTime = item.startTime;
					}
					if (banner.getAttribute("endTime")!=null) {
						item.endTime = banner.getAttribute("endTime").getValue();
						ForceConstant.ActEndTime = item.endTime;
					}
					// The image path is the text of the img child element, not an attribute, and
					// is prefixed with SERVER_PATH to form a full address.
					if (banner.getChild("img") != null) {
						item.img = ForceConstant.SERVER_PATH + banner.getChild("img").getValue();
					}
					if (banner.getAttribute("isPopup") != null) {
						ForceConstant.ActIsPopup = banner.getAttribute("isPopup").getValue();
					}
					if (banner.getAttribute("popupPic") != null) {
						ForceConstant.ActPopupPic = ForceConstant.SERVER_PATH+banner.getAttribute("popupPic").getValue();
					}
					// ActCode and ActUrl are only written when this banner has an actCode
					// attribute; ActUrl is then taken from the banner's url attribute when that is
					// present.
					if (banner.getAttribute("actCode") != null) {
						ForceConstant.ActCode = banner.getAttribute("actCode").getValue();
						if (banner.getAttribute("url")!=null&&banner.getAttribute("url").getValue()!=null) {
						ForceConstant.ActUrl = banner.getAttribute("url").getValue();
						} else {
							ForceConstant.ActUrl =item.url;
							Log.e("sd1s2d1sd", "-sdsdsd--"+ForceConstant.ActUrl);
						}
					}
					items.add(item);
				}
				objectList.add(new ItemBanner(items));
			}
			if (name.equals("热门名师")) {
				List<Element> famousteachers = element.getChildren();
				for (final Element famousTeacher : famousteachers) {
					ItemFamousTeacher itemFamousTeacher = new ItemFamousTeacher();
					// Unlike banners, these attributes and the desc child are required: any one
					// missing makes getAttribute or getChild return null and the getValue call
					// throws.
					itemFamousTeacher.setId(famousTeacher.getAttribute("id").getValue());
					itemFamousTeacher.setName(famousTeacher.getAttribute("name").getValue());
					itemFamousTeacher.setArea(famousTeacher.getAttribute("area").getValue());
					itemFamousTeacher.setSubject(famousTeacher.getAttribute("subject").getValue());
					itemFamousTeacher.setTeachergrade(famousTeacher.getAttribute("teachergrade").getValue());
					itemFamousTeacher.setYear(famousTeacher.getAttribute("year").getValue());
					itemFamousTeacher.setGrade(famousTeacher.getAttribute("grade").getValue());
					itemFamousTeacher.setDesc(famousTeacher.getChild("desc").getValue());
					itemFamousTeacher.setScore(famousTeacher.getAttribute("score").getValue());
					itemFamousTeacher.setPlaysize(famousTeacher.getAttribute("playsize").getValue());
					if (famousTeacher.getChild("img") != null) {
						itemFamousTeacher.setImgUrl(ForceConstant.SERVER_PATH + famousTeacher.getChild("img").getValue());
					}
					// The fans child is expected to hold a count attribute and, as its text, a
					// comma-separated list of fan ids.
					itemFamousTeacher.setFansCount(famousTeacher.getChild("fans").getAttribute("count").getValue());
					if (famousTeacher.getChild("fans") != null&&famousTeacher.getChild("fans").getValue()!=null&&!(famousTeacher.getChild("fans").getValue().trim().equals(""))) {
						String[] urls = famousTeacher.getChild("fans").getValue().split(",");
						List<String> urlss = new ArrayList<String>();
						// The size check runs after each add, so at most six URLs are kept: with
						// eight ids, the sixth add makes the size 6, which is greater than 5, and
						// the loop stops.
						for (String fanId : urls) {
							// Each fan id becomes an image address on a fixed host with a .jpg
							// suffix; ids come from a plain comma split, so text like "a, b" keeps
							// the leading space in " b".
							urlss.add("http://cms.example:8080/drarilin/data/img/" + fanId + ".jpg");
							if (urlss.size()>5) {
								break;
							}
						}
						itemFamousTeacher.setUrls(urlss);
					}
					// The category tree is only walked to log its names at three levels; nothing
					// from it is stored on the item, but each nested element still needs a name
					// attribute or getValue throws.
					List<Element> grades = famousTeacher.getChildren();
					for (Element grade : grades) {
						if (grade.getName().equals("category")) {
							Log.i("grade", grade.getAttribute("name").getValue());
							List<Element> courses = grade.getChildren();
							for (Element course : courses) {
								Log.i("gradecourse", course.getAttribute("name").getValue());
								List<Element> lessons = course.getChildren();
								for (Element lesson : lessons) {
									Log.i("gradelesson", lesson.getAttribute("name").getValue());
								}
							}
						}
					}
					objectList.add(itemFamousTeacher);
				}
			}
			if (name.equals("热门同步课")) {
				List<Element> hotSyns = element.getChildren();
				for (final Element hotSyn : hotSyns) {
					// Entries lacking a name or starttime child are skipped entirely and add
					// nothing to the list.
					if (hotSyn.getChild("name")==null||hotSyn.getChild("starttime")==null) {
						continue;
					}
					ItemHotSyn itemHotSyn = new ItemHotSyn();
					itemHotSyn.setName(hotSyn.getChild("name").getValue());
					// The columnid attribute is required here, while most other fields are
					// optional child elements.
					itemHotSyn.setCloumnId(hotSyn.getAttribute("columnid").getValue());
					if (hotSyn.getChild("id")!=null) {
						itemHotSyn.setId(hotSyn.getChild("id").getValue());
					}
					if (hotSyn.getChild("totaltime")!=null) {
						itemHotSyn.setTotaltime(hotSyn.getChild("totaltime").getValue());
					}
					if (hotSyn.getChild("description")!=null) {
						itemHotSyn.setDesc(hotSyn.getChild("description").getValue());
					}
					if (hotSyn.getChild("teacherdesc")!=null) {
						itemHotSyn.setTeacherdesc(hotSyn.getChild("teacherdesc").getValue());
					}
					if (hotSyn.getChild("area")!=null) {
						itemHotSyn.setArea(hotSyn.getChild("area").getValue());
					}
					if (hotSyn.getChild("isbuyall")!=null) {
						itemHotSyn.setIsbuyall(hotSyn.getChild("isbuyall").getValue());
					}
					if (hotSyn.getChild("subject")!=null) {
						itemHotSyn.setSubject(hotSyn.getChild("subject").getValue());
					}
					if (hotSyn.getChild("discountprice")!=null) {
						itemHotSyn.setDiscountprice(hotSyn.getChild("discountprice").getValue());
					}
					if (hotSyn.getChild("grade")!=null) {
						itemHotSyn.setGrade(hotSyn.getChild("grade").getValue());
					}
					if (hotSyn.getChild("teachergrade")!=null) {
						itemHotSyn.setTeachergrade(hotSyn.getChild("teachergrade").getValue());
					}
					if (hotSyn.getChild("filesize")!=null) {
						itemHotSyn.setFilesize(hotSyn.getChild("filesize").getValue());
					}
					if (hotSyn.getChild("starttime")!=null) {
						itemHotSyn.setStarttime(hotSyn.getChild("starttime").getValue());
					}
					if (hotSyn.getChild("monthstarttime")!=null) {
						itemHotSyn.setMonthstarttime(hotSyn.getChild("monthstarttime").getValue());
					}
					if (hotSyn.getChild("monthLessonDesc")!=null) {
						itemHotSyn.setMonthLessonDesc(hotSyn.getChild("monthLessonDesc").getValue());
					}
					if (hotSyn.getChild("isMonthLesson")!=null) {
						itemHotSyn.setIsMonthLesson(hotSyn.getChild("isMonthLesson").getValue());
					}
					if (hotSyn.getChild("buyCount")!=null) {
						// The buyCount child feeds setBuyTimes.
						itemHotSyn.setBuyTimes(hotSyn.getChild("buyCount").getValue());
					}
					if (hotSyn.getChild("state")!=null) {
						itemHotSyn.setState(hotSyn.getChild("state").getValue());
					}
					// The teachername, playsize and score children are required; a missing one
					// throws and ends the whole parse.
					itemHotSyn.setTeachername(hotSyn.getChild("teachername").getValue());
					itemHotSyn.setPalySize(hotSyn.getChild("playsize").getValue());
					itemHotSyn.setScore(hotSyn.getChild("score").getValue());
					if (hotSyn.getChild("teacherimg")!=null) {
						itemHotSyn.setImg(ForceConstant.SERVER_PATH+hotSyn.getChild("teacherimg").getValue());
					}
					if (hotSyn.getChild("price")!=null) {
						itemHotSyn.setPrice(hotSyn.getChild("price").getValue());
					}
					objectList.add(itemHotSyn);
				}
			}
			if (name.equals("热门精品课")) {
				List<Element> hotRares = element.getChildren();
				for (Element hotRare : hotRares) {
					// Every field of this section is optional, and most come from attributes,
					// while img, url and desc are child elements.
					ItemHotRare itemHotRare = new ItemHotRare();
					if (hotRare.getAttribute("id")!=null) {
						itemHotRare.setId(hotRare.getAttribute("id").getValue());
					}
					if (hotRare.getAttribute("name")!=null) {
						itemHotRare.setName(hotRare.getAttribute("name").getValue());
					}
					if (hotRare.getAttribute("subject")!=null) {
						itemHotRare.setSubject(hotRare.getAttribute("subject").getValue());
					}
					if (hotRare.getAttribute("teachergrade")!=null) {
						itemHotRare.setTeachergrade(hotRare.getAttribute("teachergrade").getValue());
					}
					if (hotRare.getAttribute("buyCount")!=null) {
						itemHotRare.setBuyTimes(hotRare.getAttribute("buyCount").getValue());
					}
					if (hotRare.getAttribute("grade")!=null) {
						itemHotRare.setGrade(hotRare.getAttribute("grade").getValue());
					}
					if (hotRare.getAttribute("area")!=null) {
						itemHotRare.setArea(hotRare.getAttribute("area").getValue());
					}
					if (hotRare.getAttribute("price")!=null) {
						itemHotRare.setPrice(hotRare.getAttribute("price").getValue());
					}
					if (hotRare.getAttribute("teachername")!=null) {
						itemHotRare.setTeachername(hotRare.getAttribute("teachername").getValue());
					}
					if (hotRare.getAttribute("playsize")!=null) {
						itemHotRare.setPalySize(hotRare.getAttribute("playsize").getValue());
					}
					if (hotRare.getAttribute("score")!=null) {
						itemHotRare.setScore(hotRare.getAttribute("score").getValue());
					}
					if (hotRare.getChild("img")!=null) {
						itemHotRare.setImg(ForceConstant.SERVER_PATH+hotRare.getChild("img").getValue());
					}
					if (hotRare.getChild("url")!=null) {
						itemHotRare.setUrl(hotRare.getChild("url").getValue());
					}
					if (hotRare.getChild("desc")!=null) {
						itemHotRare.setDesc(hotRare.getChild("desc").getValue());
					}
					if (hotRare.getAttribute("filesize")!=null) {
						itemHotRare.setFilesize(hotRare.getAttribute("filesize").getValue());
					}
					if (hotRare.getAttribute("isbuyall")!=null) {
						itemHotRare.setIsbuyall(hotRare.getAttribute("isbuyall").getValue());
					}
					if (hotRare.getAttribute("discountprice")!=null) {
						itemHotRare.setDiscountprice(hotRare.getAttribute("discountprice").getValue());
					}
					if (hotRare.getAttribute("tid")!=null) {
						itemHotRare.setTid(hotRare.getAttribute("tid").getValue());
					}
					if (hotRare.getAttribute("starttime")!=null) {
						itemHotRare.setStarttime(hotRare.getAttribute("starttime").getValue());
					}
					if (hotRare.getAttribute("totaltime")!=null) {
						itemHotRare.setTotaltime(hotRare.getAttribute("totaltime").getValue());
					}
					// A teacherImges child holds a nested group: each of its children becomes its
					// own ItemHotRare carrying only teacher details, attached to the outer item as
					// its group.
					if (hotRare.getChild("teacherImges")!=null) {
						List<ItemHotRare> teacherItems = new ArrayList<ItemHotRare>();
						List<Element> teacherImgs = hotRare.getChild("teacherImges").getChildren();
						for (Element teacherImage : teacherImgs) {
							ItemHotRare teacherItem = new ItemHotRare();
							if (teacherImage.getAttribute("name")!=null) {
								teacherItem.setTeachername(teacherImage.getAttribute("name").getValue());
							}
							if (teacherImage.getAttribute("tid")!=null) {
								// The teacher's tid is stored through setCloumnId.
								teacherItem.setCloumnId(teacherImage.getAttribute("tid").getValue());
							}
							// The prefix is applied unconditionally, so an element with empty text
							// yields SERVER_PATH alone.
							teacherItem.setTeacherimg(ForceConstant.SERVER_PATH+teacherImage.getValue());
							teacherItems.add(teacherItem);
						}
						itemHotRare.setItemRareGroup(teacherItems);
					}
					objectList.add(itemHotRare);
				}
			}
		}
		// Empty when the root has no children whose name matches one of the four sections.
		return objectList;
	}
	
	public String serialize(LoginInfo loginInfo) throws Exception {
		return null;
	}

}
