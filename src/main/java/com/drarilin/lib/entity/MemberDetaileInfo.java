/*
 * Holds twenty strings and one boolean, each with a setter. Every value, including the balance,
 * the fans count and seniority, is text, so any numeric use needs parsing and can fail on a null
 * or non-numeric value. It implements Serializable without a serialVersionUID, so the runtime
 * derives one from the fields, and changing the field list makes older serialized copies
 * unreadable.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;

public class MemberDetaileInfo implements Serializable {
    /**
     * success is a string, not a boolean, so compare it with equals rather than ==. Two equal
     * strings need not be the same object.
     */
    private String success;
    private String truename;
    private String membername;
    private String sex;
    private String birthday;
    private String grade;
    private String address;
    private String head;
    private String phone;
    private String idCard;
    /**
     * The balance is text. Float.parseFloat on it throws NumberFormatException for non-numeric
     * text and NullPointerException for null.
     */
    private String currentbalance;
    private String type;
    private String audit;
    private String school;
    private String teacherNo;
    /**
     * The count is text. Integer.parseInt("12") gives 12, but null or non-digit text throws
     * NumberFormatException.
     */
    private String fansCount;
    private String email;
    private String seniority;
    private String area;
    private String subject;
    /**
     * This is a primitive boolean, so it is false unless it is set, and unlike the string fields
     * it can never be null.
     */
    private boolean reLogin;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCurrentbalance() {
        return currentbalance;
    }

    public void setCurrentbalance(String currentbalance) {
        this.currentbalance = currentbalance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTeacherNo() {
        return teacherNo;
    }

    public void setTeacherNo(String teacherNo) {
        this.teacherNo = teacherNo;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isReLogin() {
        return reLogin;
    }

    public void setReLogin(boolean reLogin) {
        this.reLogin = reLogin;
    }
}
