package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's Oauth2AccessToken: the user id read from a sign-in answer. No
 * Weibo server issues a token here, so a token is never valid.
 */
public class Oauth2AccessToken {

    private String uid;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.uid = values.getString("uid");
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSessionValid() {
        return false;
    }
}
