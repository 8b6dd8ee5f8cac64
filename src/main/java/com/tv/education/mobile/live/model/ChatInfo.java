package com.tv.education.mobile.live.model;

/**
 * The chat token the server hands out for one user (API_DISCUSS_TOKEN).
 */
public class ChatInfo extends BaseModel {

    private String token;

    public String getToken() {
        return token;
    }
}
