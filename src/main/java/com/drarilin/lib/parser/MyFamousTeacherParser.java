/*
 * Builds a list of teacher entries from an XML document with JDOM, one entry per child element of
 * the root. Scalar fields come from attributes on each child. The child's own elements supply an
 * image URL, a description, and a count of elements nested two levels below category. External
 * entities are resolved to empty input rather than loaded.
 */
package com.drarilin.lib.parser;

import android.util.Log;

import com.drarilin.lib.entity.ItemFamousTeacher;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class MyFamousTeacherParser {

	public ArrayList<ItemFamousTeacher> parse(InputStream is) throws Exception {
		ArrayList<ItemFamousTeacher> itemFamousTeachers = new ArrayList<ItemFamousTeacher>();
		SAXBuilder sb = new SAXBuilder();
		// 不加载外部实体
		sb.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Returning an empty reader makes any DTD or external entity reference resolve to
				// no content, so building never reads outside the given stream.
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = sb.build(is);
		Element root = doc.getRootElement();
		List<Element> elements  = root.getChildren();
		Log.e("teacherParser", "------------------>" + elements.size());
		for (Element element : elements) {
			ItemFamousTeacher itemFamousTeacher = new ItemFamousTeacher();
			// getAttribute returns null when the attribute is absent, so each one is checked
			// first; a missing attribute leaves that field unset.
			if(element.getAttribute("id") != null){
				itemFamousTeacher.setId(element.getAttribute("id").getValue());
			}
			if(element.getAttribute("name") != null){
				Log.e("teacherParser", "------------------>" + element.getAttribute("name").getValue());
				itemFamousTeacher.setName(element.getAttribute("name").getValue());
			}
			if(element.getAttribute("area") != null){
				itemFamousTeacher.setArea(element.getAttribute("area").getValue());
			}
			if(element.getAttribute("subject") != null){
				itemFamousTeacher.setSubject(element.getAttribute("subject").getValue());
			}
			if(element.getAttribute("teachergrade") != null){
				itemFamousTeacher.setTeachergrade(element.getAttribute("teachergrade").getValue());
			}
			if(element.getAttribute("year") != null){
				itemFamousTeacher.setYear(element.getAttribute("year").getValue());
			}
			if(element.getAttribute("grade") != null){
				itemFamousTeacher.setGrade(element.getAttribute("grade").getValue());
			}
			// A desc child element read in the loop below overwrites this value, because children
			// are handled after attributes.
			if(element.getAttribute("desc") != null){
				itemFamousTeacher.setDesc(element.getAttribute("desc").getValue());
			}
			if(element.getAttribute("score") != null){
				itemFamousTeacher.setScore(element.getAttribute("score").getValue());
			}
			if(element.getAttribute("playsize") != null){
				itemFamousTeacher.setPlaysize(element.getAttribute("playsize").getValue());
			}
			
			List<Element> grad = element.getChildren();
			// Counts the grandchildren of every category element and is reset for each teacher;
			// for example, a category with two children holding 3 and 4 elements gives 7.
			int i = 0;
			for (Element element2 : grad) {
				
				if(element2.getName().equals("img")){
					// getValue() returns the concatenated text of the element and all its
					// descendants, not just its direct text.
					itemFamousTeacher.setImgUrl(element2.getValue());
				}else if(element2.getName().equals("desc")){
					itemFamousTeacher.setDesc(element2.getValue());
				}else if(element2.getName().equals("category")){
					List<Element> classesName = element2.getChildren();
					for (Element element3 : classesName) {
						List<Element> classes = element3.getChildren();
						Log.e("teacherParser", "-------classes----------->" + classes.size());
		                for (@SuppressWarnings("unused") Element element4 : classes) {
		                	i++;
		                }
					}
				}
			}
			// The count is stored as a decimal string, "0" when there is no category or it has no
			// nested elements.
			itemFamousTeacher.setClassNum(i + "");
			
			itemFamousTeachers.add(itemFamousTeacher);
		}

		return itemFamousTeachers;
	}

}
