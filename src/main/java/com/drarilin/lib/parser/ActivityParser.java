/*
 * Reads an XML stream into a JDOM2 tree and flattens three sections under the root into one list
 * of ActivityEntity. Every child of actmsg becomes a full entity built from its child elements and
 * its id attribute, while children of sysmsg and notimsg yield entities that carry only clicked.
 * Entries are appended in section order, actmsg then sysmsg then notimsg, and a missing section or
 * child element simply contributes nothing.
 */
package com.drarilin.lib.parser;

import com.drarilin.lib.entity.ActivityEntity;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.InputSource;

public class ActivityParser {
	public List<ActivityEntity> parse(InputStream is) throws Exception {

		SAXBuilder sb = new SAXBuilder();
		// never load external entities referenced by the document
		sb.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		// The whole stream is parsed into memory first; malformed XML throws here and propagates
		// to the caller, so no partial list is returned.
		Document doc = sb.build(is);
		Element root = doc.getRootElement();
		List<ActivityEntity> activityEntities = new ArrayList<ActivityEntity>();


			// getChild matches only a direct child of the root with this name, so sections nested
			// deeper are not read.
			Element elementsActMsg = root.getChild("actmsg");
			if (elementsActMsg != null) {
				List<Element> elements = elementsActMsg.getChildren();
				// Each child element becomes an entity, whatever its own tag name is.
				for (Element element : elements) {
					ActivityEntity activityEntity = new ActivityEntity();
					if (element.getChild("title") != null) {
						// getValue returns the concatenated text of the element and all its
						// descendants; fields with no matching child stay at the entity's
						// defaults.
						activityEntity.setTitle(element.getChild("title").getValue());
					}
					if (element.getChild("desc") != null) {
						activityEntity.setDesc(element.getChild("desc").getValue());
					}
					if (element.getChild("content") != null) {
						activityEntity.setContent(element.getChild("content").getValue());
					}
					if (element.getChild("contentDes") != null) {
						activityEntity.setContentDes(element.getChild("contentDes").getValue());
					}
					if (element.getChild("img") != null) {
						activityEntity.setImg(element.getChild("img").getValue());
					}
					if (element.getChild("shareUrl") != null) {
						activityEntity.setShareUrl(element.getChild("shareUrl").getValue());
					}
					if (element.getChild("startTime") != null) {
						activityEntity.setStartTiome(element.getChild("startTime").getValue());
					}
					if (element.getChild("endTime") != null) {
						activityEntity.setEndTime(element.getChild("endTime").getValue());
					}
					if (element.getChild("creatTime") != null) {
						activityEntity.setCreatTime(element.getChild("creatTime").getValue());
					}
					if (element.getChild("clicked") != null) {
						activityEntity.setClicked(element.getChild("clicked").getValue());
					}
					// The id comes from an attribute of the entry element itself, not from a child
					// element.
					if(element.getAttribute("id") != null){
						activityEntity.setId(element.getAttribute("id").getValue());
					}
					activityEntities.add(activityEntity);
				}
			}

			Element elementsSysMsg = root.getChild("sysmsg");
			if (elementsSysMsg != null) {
				List<Element> elements = elementsSysMsg.getChildren();
				// Entries here keep only clicked, so title, id and the other fields stay unset.
				for (Element element : elements) {
					ActivityEntity activityEntity = new ActivityEntity();
					if (element.getChild("clicked") != null) {
						activityEntity.setClicked(element.getChild("clicked").getValue());
					}
					activityEntities.add(activityEntity);
				}
			}

			Element elementsNotiMsg = root.getChild("notimsg");
			if (elementsNotiMsg != null) {
				List<Element> elements = elementsNotiMsg.getChildren();
				for (Element element : elements) {
					ActivityEntity activityEntity = new ActivityEntity();
					if (element.getChild("clicked") != null) {
						activityEntity.setClicked(element.getChild("clicked").getValue());
					}
					activityEntities.add(activityEntity);
				}
			}

		return activityEntities;
	}
}
