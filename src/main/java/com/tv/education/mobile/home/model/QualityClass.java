/*
 * A mutable holder of a course's values, set one at a time through the setters and read back
 * through the getters. Every scalar value, including prices, counts, flags and times, is kept as
 * text, so callers parse or compare strings themselves. The nested QualityTeacherMore list carries
 * further teachers beside the single teachername, teachergrade and img fields of the main teacher.
 * Any field that is never set stays null.
 */
package com.tv.education.mobile.home.model;

import java.util.ArrayList;

/**
 * One premium course of the /getVod list, as QualityParser fills it from a &lt;category&gt; element.
 */
public class QualityClass {
    private String area;
    private String atention;
    private String buyCount;
    private String desc;
    /**
     * discount, discountprice and price are separate text fields; nothing in this class derives
     * one from another, each holds exactly what was set.
     */
    private String discount;
    private String discountprice;
    private String docid;
    private String filesize;
    private String grade;
    private String id;
    private String img;
    /**
     * isMonthLesson, isPastLive and isbuyall are held as strings, not booleans, so any test on
     * them compares text.
     */
    private String isMonthLesson;
    private String isPastLive;
    private String isbuyall;
    /**
     * monthstarttime, starttime and createtime are kept as raw text; nothing here parses them into
     * dates or checks their format.
     */
    private String monthstarttime;
    private String name;
    private String playsize;
    /**
     * Text, so a value such as "12.50" must be parsed before arithmetic, and an unset price is
     * null rather than 0.
     */
    private String price;
    private String score;
    private String starttime;
    private String subject;
    private String teachergrade;
    private String teachername;
    private String url;
    private String year;
    /**
     * setTeacherMores stores the caller's list itself, so later changes to that list show here;
     * null until it is set.
     */
    private ArrayList<QualityTeacherMore> teacherMores;
    private String createtime;
    private String totaltime;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAtention() {
        return atention;
    }

    public void setAtention(String atention) {
        this.atention = atention;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(String discountprice) {
        this.discountprice = discountprice;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIsMonthLesson() {
        return isMonthLesson;
    }

    public void setIsMonthLesson(String isMonthLesson) {
        this.isMonthLesson = isMonthLesson;
    }

    public String getIsPastLive() {
        return isPastLive;
    }

    public void setIsPastLive(String isPastLive) {
        this.isPastLive = isPastLive;
    }

    public String getIsbuyall() {
        return isbuyall;
    }

    public void setIsbuyall(String isbuyall) {
        this.isbuyall = isbuyall;
    }

    public String getMonthstarttime() {
        return monthstarttime;
    }

    public void setMonthstarttime(String monthstarttime) {
        this.monthstarttime = monthstarttime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaysize() {
        return playsize;
    }

    public void setPlaysize(String playsize) {
        this.playsize = playsize;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeachergrade() {
        return teachergrade;
    }

    public void setTeachergrade(String teachergrade) {
        this.teachergrade = teachergrade;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this course's list.
     */
    public ArrayList<QualityTeacherMore> getTeacherMores() {
        return teacherMores;
    }

    public void setTeacherMores(ArrayList<QualityTeacherMore> teacherMores) {
        this.teacherMores = teacherMores;
    }


    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    /**
     * A further teacher of the course.
     */
    public static class QualityTeacherMore {
        private String tid;
        private String name;
        private String img;

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

    }
}
