/*
 * Pull-parses a P2P status XML stream into one P2PInfo. A datainfo element supplies begin and end
 * offsets whose difference becomes down_size, and a channel element supplies cmsinfo. Every other
 * element is ignored, and when either element repeats, the last one read wins.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.P2PInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class P2PInfoParser {

    public P2PInfo parse(InputStream is) throws Exception {

        P2PInfo p2pInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8"); // 为Pull解释器设置要解析的XML数据
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    // Created on START_DOCUMENT, so the START_TAG handlers below can assume a
                    // non-null instance.
                    p2pInfo = new P2PInfo();
                    break;

                case XmlPullParser.START_TAG:

                    if (parser.getName().equals("datainfo")) {
                        // begin and end are parsed as long, so values outside the
                        // long range throw NumberFormatException.
                        long begin = Long.parseLong(parser.getAttributeValue(null, "begin"));
                        long end = Long.parseLong(parser.getAttributeValue(null, "end"));
                        // For example, begin 2048 and end 10240 give 8192. An end below begin
                        // yields a negative size, which is stored unchanged.
                        long size = (end - begin);
                        p2pInfo.setDown_size(size);

                    }

                    if (parser.getName().equals("channel")) {

                        String cmsinfo = parser.getAttributeValue(null, "cmsinfo");
                        p2pInfo.setCmsinfo(cmsinfo);
                        break;
                    }

                    break;

                case XmlPullParser.END_TAG:

                    break;

            }

            eventType = parser.next();// 获取下一个事件类型

        }
        return p2pInfo;
    }

}
