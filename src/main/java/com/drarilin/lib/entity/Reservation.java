/*
 * Holds four strings, success, result, pid and type, each with a getter and a setter. It shares
 * the pid name with MYReservation but no type, so values move between the two only by copying.
 */
package com.drarilin.lib.entity;

public class Reservation {
    private String success;
    private String result;
    private String pid;
    private String type;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
