/*
 * Reads an XML document from a stream with JDOM and turns each child of the first top-level group
 * whose name attribute is "名师" into an ItemFamousTeacher. Attributes and the desc, img and fans
 * children fill the item's fields. ToGetFansImg splits the fans text into a list, and category
 * children supply a fallback grade and a count of class entries. Later groups are not read.
 */
package com.tv.education.mobile.home.data;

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

/**
 * 调入数据
 */
public class FamousParser{
	/**
	 * Returns an empty list when no top-level group matches; parse and stream errors reach the
	 * caller as exceptions.
	 */
	public ArrayList<ItemFamousTeacher> parse(InputStream is) throws Exception {
		ArrayList<ItemFamousTeacher> itemFamousTeachers=new ArrayList<ItemFamousTeacher>();
		SAXBuilder sb = new SAXBuilder();
		// external entities resolve to nothing
		sb.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = sb.build(is);
		Element root = doc.getRootElement();
		List<Element> elements=root.getChildren();
		String name;
		for(Element element: elements){
			name=element.getAttribute("name").getValue();
			if(!name.equals("名师"))
				continue;
			List<Element> famousTeachers=element.getChildren();
			for(Element famousTeacher: famousTeachers){
				ItemFamousTeacher itemFamousTeacher=new ItemFamousTeacher();
				 // Each attribute is copied only when present, so a missing one leaves that field
				 // unset by this parser.
				 if(famousTeacher.getAttribute("id")!=null)
					 itemFamousTeacher.setId(famousTeacher.getAttribute("id").getValue());
				 if(famousTeacher.getAttribute("name")!=null)
					 itemFamousTeacher.setName(famousTeacher.getAttribute("name").getValue());
				 if(famousTeacher.getAttribute("area")!=null)
					 itemFamousTeacher.setArea(famousTeacher.getAttribute("area").getValue());
				 if(famousTeacher.getAttribute("subject")!=null)
					 itemFamousTeacher.setSubject(famousTeacher.getAttribute("subject").getValue());
				 if(famousTeacher.getAttribute("teachergrade")!=null)
					 itemFamousTeacher.setTeachergrade(famousTeacher.getAttribute("teachergrade").getValue());
				 if(famousTeacher.getAttribute("year")!=null)
					 itemFamousTeacher.setYear(famousTeacher.getAttribute("year").getValue());
				 // The XML attribute is spelled "atention" and feeds setAttention; the two names
				 // must stay paired as written.
				 if(famousTeacher.getAttribute("atention")!=null)
					 itemFamousTeacher.setAttention(famousTeacher.getAttribute("atention").getValue());
				 if(famousTeacher.getAttribute("grade")!=null)
					 itemFamousTeacher.setGrade(famousTeacher.getAttribute("grade").getValue());
				 if(famousTeacher.getAttribute("score")!=null)
					 itemFamousTeacher.setScore(famousTeacher.getAttribute("score").getValue());
				 if(famousTeacher.getAttribute("playsize")!=null)
					 itemFamousTeacher.setPlaysize(famousTeacher.getAttribute("playsize").getValue());
				 
				 if(famousTeacher.getChild("desc")!=null)
					 itemFamousTeacher.setDesc(famousTeacher.getChild("desc").getValue());
				 if(famousTeacher.getChild("img")!=null)
					 itemFamousTeacher.setImgUrl(famousTeacher.getChild("img").getValue());
				 
				 // fans gives both the fan count, from its count attribute, and the fan image
				 // list, from its comma-separated text.
				 if(famousTeacher.getChild("fans")!=null){
					 if(famousTeacher.getChild("fans").getAttribute("count")!=null)
						 itemFamousTeacher.setFans(famousTeacher.getChild("fans").getAttribute("count").getValue());
					 itemFamousTeacher.setFansImg(ToGetFansImg(famousTeacher.getChild("fans").getValue()));
				 }
				
				 // Counts elements two levels below each category child: the category, then its
				 // children, then theirs. Example: one category whose two children hold 3 and 2
				 // elements gives a class count of 5, and a teacher with no category gives "0".
				 List<Element> grad=famousTeacher.getChildren();
				 int i = 0;
				 for(Element grade: grad){
					 if(grade.getName().equals("category")){
						 if(grade.getAttribute("name")!=null){
							 // A category name becomes the grade only when the grade attribute was
							 // missing or empty, so the first named category wins and later ones
							 // are skipped.
							 if(itemFamousTeacher.getGrade()==null)
								 itemFamousTeacher.setGrade(grade.getAttribute("name").getValue());
							 else if(itemFamousTeacher.getGrade().isEmpty())
								 itemFamousTeacher.setGrade(grade.getAttribute("name").getValue());
						 }	 
					 List<Element> classesName=grade.getChildren();
					 for(Element classeName: classesName){
						 List<Element> classes=classeName.getChildren();
						 for(Element i1:classes){
							 i++;
						 }
					 }
					 }
				 }
				 itemFamousTeacher.setClassNum(i+"");
				 itemFamousTeachers.add(itemFamousTeacher);
			}
			// Stops after the first matching group, even if another group has the same name.
			break;
		}
		return itemFamousTeachers;
	}
	
	/**
	 * Returns null for null or empty input. Otherwise splits on commas; String.split drops
	 * trailing empty pieces, so "a,,b" gives a, an empty entry and b.
	 */
	public ArrayList<String> ToGetFansImg(String sourceStr){  
        ArrayList<String> strs=new ArrayList<String>();  
        if(sourceStr==null||sourceStr.isEmpty())  
        {  
        	strs=null;
            return strs;  
        }  
        String[] sourceStrArray =sourceStr.split(",");
        for(int i=0;i<sourceStrArray.length;i++) {  
            strs.add(i, sourceStrArray[i]); 
            
        }
     // A trailing comma adds the fixed entry "sssssss", so "a,b," ends with three entries: a, b
     // and that string.
     if (sourceStr.endsWith(",")) {
    	 strs.add("sssssss");
	}
        return strs;
    }
}
