package com.tencent.connect.auth;

/**
 * Stand-in for the QQ SDK's QQToken: the access token and open id that the app sets on Tencent.
 */
public class QQToken {

    private String accessToken;
    private String expiresIn;
    private String openId;

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
