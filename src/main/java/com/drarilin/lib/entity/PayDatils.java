/*
 * Holds six strings, success, truename, membername, phone, address and currentbalance, each with a
 * getter and a setter. The same names appear as fields in MemberDetaileInfo, but the two classes
 * share no type, so values must be copied across by hand.
 */
package com.drarilin.lib.entity;

public class PayDatils {
    private String success;
    private String truename;
    private String membername;
    private String phone;
    private String address;
    /**
     * The balance is text. Parse it, for example with new BigDecimal, before doing arithmetic;
     * that throws on null or non-numeric input.
     */
    private String currentbalance;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCurrentbalance() {
        return currentbalance;
    }

    public void setCurrentbalance(String currentbalance) {
        this.currentbalance = currentbalance;
    }
}
