/*
 * Plain holder of one comment and its author's details, every field a String with a getter and
 * setter; nothing is validated, and any field never set reads null.
 */
package com.drarilin.lib.entity;

public class Comments {
    private String commentName;
    /**
     * commentTime is stored as given; no format is parsed or checked here.
     */
    private String commentTime;
    private String commentHeadImg;
    /**
     * phone and trueName are kept alongside commentName with no link or check between them.
     */
    private String phone;
    private String trueName;
    private String title;
    /**
     * score and count stay text, so a caller that compares or adds them has to parse them and
     * handle text that is not a number.
     */
    private String score;
    private String commentContent;
    private String count;

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentHeadImg() {
        return commentHeadImg;
    }

    public void setCommentHeadImg(String commentHeadImg) {
        this.commentHeadImg = commentHeadImg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
