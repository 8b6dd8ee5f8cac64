/*
 * Mutable record of one teacher's display data. Every value, including counts, years and score, is
 * a String in a package-private field with a plain getter and setter. Nothing is parsed, checked
 * or defaulted, so each field reads null until its setter runs. Classes in the same package can
 * read or write the fields directly, without the accessors.
 */
package com.tv.education.mobile.home.model;

/**
 * 名师信息实体
 */
public class FamousTeacher {
    String tearchHead;

    public String getTearchHead() {
        return tearchHead;
    }

    public void setTearchHead(String tearchHead) {
        this.tearchHead = tearchHead;
    }

    String tearcherName;

    public String getTearcherName() {
        return tearcherName;
    }

    public void setTearcherName(String tearcherName) {
        this.tearcherName = tearcherName;
    }

    /**
     * The numeric-looking values here (teachYears, teachClassNum, teachPeopleNum, teachScore) stay
     * text exactly as set, so formatting or parsing them falls to whoever reads them; an empty or
     * non-numeric string is stored just the same.
     */
    String teachYears;
    String teaherProvice;
    String teacherShool;
    String teacherLevel;
    String teachClassNum;
    String teachPeopleNum;
    String teachScore;
    String teachClassName;

    public String getTeachYears() {
        return teachYears;
    }

    public void setTeachYears(String teachYears) {
        this.teachYears = teachYears;
    }

    public String getTeaherProvice() {
        return teaherProvice;
    }

    public void setTeaherProvice(String teaherProvice) {
        this.teaherProvice = teaherProvice;
    }

    public String getTeacherShool() {
        return teacherShool;
    }

    public void setTeacherShool(String teacherShool) {
        this.teacherShool = teacherShool;
    }

    public String getTeacherLevel() {
        return teacherLevel;
    }

    public void setTeacherLevel(String teacherLevel) {
        this.teacherLevel = teacherLevel;
    }

    public String getTeachClassNum() {
        return teachClassNum;
    }

    public void setTeachClassNum(String teachClassNum) {
        this.teachClassNum = teachClassNum;
    }

    public String getTeachPeopleNum() {
        return teachPeopleNum;
    }

    public void setTeachPeopleNum(String teachPeopleNum) {
        this.teachPeopleNum = teachPeopleNum;
    }

    public String getTeachScore() {
        return teachScore;
    }

    public void setTeachScore(String teachScore) {
        this.teachScore = teachScore;
    }

    public String getTeachClassName() {
        return teachClassName;
    }

    public void setTeachClassName(String teachClassName) {
        this.teachClassName = teachClassName;
    }
}
