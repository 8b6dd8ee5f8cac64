package io.rong.imlib.model;

/**
 * Stand-in for the RongIM SDK's MessageContent: the body of a chat message, carrying the user
 * info of its sender.
 */
public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
