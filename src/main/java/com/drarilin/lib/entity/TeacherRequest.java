/*
 * Holds thirteen strings: phone, pwd, code, name, sex, email, idcard, school, teacher_no, subject,
 * age, area and grade. Each has a setter, no value is checked or converted, and each stays null
 * until it is set.
 */
package com.drarilin.lib.entity;

public class TeacherRequest {
    private String phone;
    /**
     * pwd is stored exactly as passed to setPwd, with no change.
     */
    private String pwd;
    private String code;
    private String name;
    private String sex;
    private String email;
    private String idcard;
    private String school;
    /**
     * teacher_no keeps the underscore in its field and accessor names, unlike teacherNo in
     * MemberDetaileInfo, so copying between the two classes is done by hand.
     */
    private String teacher_no;
    private String subject;
    /**
     * age is text, so a numeric check needs Integer.parseInt first, which throws
     * NumberFormatException on null or non-digit text.
     */
    private String age;
    private String area;
    private String grade;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTeacher_no() {
        return teacher_no;
    }

    public void setTeacher_no(String teacher_no) {
        this.teacher_no = teacher_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
