/*
 * Carries three strings for a discussion: a play URL, a chat room ID and a discussion ID. It is a
 * BaseModel subtype with plain getters and setters that neither check nor change the values.
 */
package com.tv.education.mobile.live.model;

public class DiscussionInfo extends BaseModel {

    private String discussPlayURL;
    private String discussChatRoomID;
    private String discussID;

    public String getDiscussPlayURL() {
        return discussPlayURL;
    }

    public void setDiscussPlayURL(String discussPlayURL) {
        this.discussPlayURL = discussPlayURL;
    }

    public String getDiscussChatRoomID() {
        return discussChatRoomID;
    }

    public void setDiscussChatRoomID(String discussChatRoomID) {
        this.discussChatRoomID = discussChatRoomID;
    }

    public String getDiscussID() {
        return discussID;
    }

    public void setDiscussID(String discussID) {
        this.discussID = discussID;
    }
}
