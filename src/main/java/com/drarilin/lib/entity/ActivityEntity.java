/*
 * Plain holder of one activity's fields, all Strings; nothing is checked or converted, and any
 * field never set reads null. contentDes, shareUrl, startTiome and creatTime have setters but no
 * getters, so values written to them cannot be read back through this class.
 */
package com.drarilin.lib.entity;

public class ActivityEntity {
    private String id;
    private String title;
    private String desc;
    private String content;
    private String contentDes;
    private String img;
    private String shareUrl;
    /**
     * The times are stored as given, with no parsing and no check that endTime follows startTiome.
     */
    private String startTiome;
    private String endTime;
    private String creatTime;
    private String clicked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentDes(String contentDes) {
        this.contentDes = contentDes;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStartTiome(String startTiome) {
        this.startTiome = startTiome;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getClicked() {
        return clicked;
    }

    public void setClicked(String clicked) {
        this.clicked = clicked;
    }
}
