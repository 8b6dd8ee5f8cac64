/*
 * Holds eleven values, ten strings and one boolean, each with a getter and a setter. It implements
 * Serializable, so a whole instance can be written with Java serialization. No serialVersionUID is
 * declared, so the runtime derives one from the class shape. Adding or removing a field therefore
 * makes earlier serialized copies unreadable.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private String userName;
    private String success;
    private String messsage;
    /**
     * The token is stored as given, and Java serialization writes it out with the rest of the
     * object.
     */
    private String token;
    private String truename;
    private String phone;
    private String playkey;
    /**
     * Unlike every other string here, this one starts as an empty string rather than null, so
     * getCode returns an empty string until it is set. setCode(null) still stores null.
     */
    private String code = "";
    private String mtype;
    private String domin;
    /**
     * This is a primitive boolean, so it reads false when it has never been set and can never be
     * null.
     */
    private boolean loginOther;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMesssage() {
        return messsage;
    }

    public void setMesssage(String messsage) {
        this.messsage = messsage;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlaykey() {
        return playkey;
    }

    public void setPlaykey(String playkey) {
        this.playkey = playkey;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getDomin() {
        return domin;
    }

    public void setDomin(String domin) {
        this.domin = domin;
    }

    public boolean isLoginOther() {
        return loginOther;
    }

    public void setLoginOther(boolean loginOther) {
        this.loginOther = loginOther;
    }
}
