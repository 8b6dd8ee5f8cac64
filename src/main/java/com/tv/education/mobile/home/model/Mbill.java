/*
 * Serializable pair of billurl and days strings; each setter overwrites its field and nothing is
 * validated.
 */
package com.tv.education.mobile.home.model;

import java.io.Serializable;

public class Mbill implements Serializable{
    /**
     * The fixed id keeps saved instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -1283154902454517773L;
    String billurl;
    String days;

    public String getBillurl() {
        return billurl;
    }

    public void setBillurl(String billurl) {
        this.billurl = billurl;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
