/*
 * Turns an XML reply into a list of Channel objects: each child of the root named file becomes one
 * Channel. Each child element of that file whose name matches a known tag sets one Channel
 * property from its text. Unknown tags and root children not named file are skipped. A nested
 * links block can set the id, server, name and state again, so whichever element comes later in
 * the document wins. The SAXBuilder is set up so that external entities resolve to empty input.
 */
package com.tv.education.mobile.home.data;

import android.util.Log;

import com.drarilin.lib.entity.Channel;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class FamousDetailSynParser {
    /**
     * Returns an empty list when the root has no file children. Malformed XML or a non-numeric
     * price throws out of the method, so no partial list is returned.
     */
    public ArrayList<Channel> parse(InputStream is) throws Exception {
        ArrayList<Channel> channels = new ArrayList<Channel>();

        SAXBuilder sb = new SAXBuilder();
        // external entities of the response are never loaded
        sb.setExpandEntities(false);
        sb.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Document doc = sb.build(is);
        Element root = doc.getRootElement();
        List<Element> elements = root.getChildren();
        for (Element element : elements) {
            element.getName();
            if (element.getName().equals("file") && element.getAttributes() != null) {
                // getAttributeValue returns null when the file element has no columnid attribute.
                String columnid = element.getAttributeValue("columnid");
                List<Element> files = element.getChildren();
                Channel channel = new Channel();
                for (Element file : files) {
                    // The column id is set inside the child loop, so a file with no child elements
                    // gets no column id, yet it is still added as an empty Channel below.
                    channel.setColumnId(columnid);
                    Log.e("file---->", file.getName().toString());
                    // The checks are independent ifs, and tag names are case-sensitive, e.g.
                    // Server with a capital S.
                    if (file.getName().equals("id")) {
                        channel.setChannelId(file.getValue());
                    }
                    if (file.getName().equals("name")) {
                        channel.setColumnName(file.getValue());
                    }
                    if (file.getName().equals("description")) {
                        channel.setDescription(file.getValue());
                    }
                    if (file.getName().equals("price")) {
                        // Formats to two decimals, e.g. "12.5" becomes "12.50", in the default
                        // locale, which may print a comma. An empty element is read as 0.00.
                        channel.setChannelPrice(String.format("%.2f", Float.parseFloat(!file.getValue().trim().isEmpty() ? file.getValue() : "0.00")) + "");
                    }
                    if (file.getName().equals("Server")) {
                        channel.setChannelServer(file.getValue());
                    }
                    if (file.getName().equals("discountprice")) {
                        // Formatted the same way as price; a value that is not a number throws
                        // NumberFormatException and aborts the whole parse.
                        channel.setDisCoutPrice(String.format("%.2f", Float.parseFloat(!file.getValue().trim().isEmpty() ? file.getValue() : "0.00")) + "");
                    }
                    if (file.getName().equals("grade")) {
                        channel.setGrade(file.getValue());
                    }
                    if (file.getName().equals("starttime")) {
                        channel.setStarttime(file.getValue());
                    }
                    if (file.getName().equals("filesize")) {
                        channel.setFileSize(file.getValue());
                    }
                    if (file.getName().equals("isMonthLesson")) {
                        channel.setIsMonthLesson(file.getValue());
                    }
                    if (file.getName().equals("monthstarttime")) {
                        channel.setMonthstarttime(file.getValue());
                    }
                    if (file.getName().equals("totaltime")) {
                        // totaltime is stored through setPlaytime, and playsize below goes through
                        // setPlay.
                        channel.setPlaytime(file.getValue());
                    }
                    if (file.getName().equals("subject")) {
                        channel.setSubject(file.getValue());
                    }
                    // The teachergrade value is stored through setActor.
                    if (file.getName().equals("teachergrade")) {
                        channel.setActor(file.getValue());
                    }

                    if (file.getName().equals("teacherdesc")) {
                        channel.setTeacherDes(file.getValue());
                    }
                    if (file.getName().equals("playsize")) {
                        channel.setPlay(file.getValue());
                    }
                    if (file.getName().equals("buyCount")) {
                        channel.setBuyCount(file.getValue());
                    }
                    if (file.getName().equals("area")) {
                        channel.setArea(file.getValue());
                    }
                    if (file.getName().equals("teachername")) {
                        channel.setTeaName(file.getValue());
                    }
                    if (file.getName().equals("state")) {
                        channel.setChannelState(file.getValue());
                    }
                    if (file.getName().equals("distancestarttime")) {
                        channel.setDistancestartttime(file.getValue());
                    }
                    if (file.getName().equals("distanceendtime")) {
                        channel.setDistanceendttime(file.getValue());
                    }
                    if (file.getName().equals("score")) {
                        channel.setScore(file.getValue());
                    }
                    // Each child of links is one link whose own children are read. With several
                    // links, the last one wins for each tag. vodid overwrites an id read earlier,
                    // and servertype and type overwrite Server and state the same way.
                    if (file.getName().equals("links")) {
                        List<Element> links = file.getChildren();
                        for (Element link : links) {
                            List<Element> linkContents = link.getChildren();
                            for (Element linkContent : linkContents) {
                                if (linkContent.getName().equals("vodid"))
                                    channel.setChannelId(linkContent.getValue());
                                if (linkContent.getName().equals("cdnurl"))
                                    channel.setCdnurl(linkContent.getValue());
                                if (linkContent.getName().equals("servertype"))
                                    channel.setChannelServer(linkContent.getValue());
                                if (linkContent.getName().equals("filmname"))
                                    channel.setChannelName(linkContent.getValue());
                                if (linkContent.getName().equals("type"))
                                    channel.setChannelState(linkContent.getValue());
                            }
                        }
                    }
                }
                // One Channel is added per file element, even when none of its tags matched.
                channels.add(channel);
            }
        }
        return channels;
    }
}
