/*
 * Plain holder of one ad's fields. imgUrl and text start as empty lists, so their getters return
 * null only after a setter stores null; restype, md5 and loadImgurl can be set but not read back
 * here.
 */
package com.drarilin.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class Ad {
    private int restype;
    private int type;
    private String mark;
    /**
     * The getters hand out these lists themselves, so a caller that adds to them changes this Ad,
     * and the setters store the given list without copying.
     */
    private List<String> imgUrl = new ArrayList<String>();
    private List<String> text = new ArrayList<String>();
    private String nodeType;
    private String md5;
    private String name;
    private String loadImgurl;

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getText() {
        return text;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLoadImgurl(String loadImgurl) {
        this.loadImgurl = loadImgurl;
    }
}
