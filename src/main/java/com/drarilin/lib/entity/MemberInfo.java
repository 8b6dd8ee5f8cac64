/*
 * Holds a member's account values: ids and names, a float balance, type values, a validity number,
 * a vip flag and two nested Serializable objects, MovieTicket and Voip. Java serialization writes
 * the whole object graph. If either nested type stopped being Serializable, writing an instance
 * would throw NotSerializableException whenever that field is non-null.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;

public class MemberInfo implements Serializable {
    private String memberId;
    private String memberName;
    private String truename;
    private String mac;
    /**
     * The password is stored as given and is included whenever the instance is serialized.
     */
    private String password;
    /**
     * This balance is a float, 0 when unset, while Voip and MemberDetaileInfo keep balances as
     * text, so moving a value between them needs parsing or formatting.
     */
    private float balance;
    private String typeId;
    private String typeName;
    private String currentTime;
    private MovieTicket ticket;
    private Voip voip;
    /**
     * This int is 0 when unset, and nothing here gives it a unit.
     */
    private int validTime;
    private String headUrl;
    /**
     * This flag is false when it is unset.
     */
    private boolean vip;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setTicket(MovieTicket ticket) {
        this.ticket = ticket;
    }

    public void setVoip(Voip voip) {
        this.voip = voip;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
