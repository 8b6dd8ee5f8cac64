package com.tv.education.mobile.tutorship.model;

/**
 * Common part of the server's JSON replies: the success flag and the result code.
 */
public class BaseModel {

    private String success;
    private String result;

    public String getSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
