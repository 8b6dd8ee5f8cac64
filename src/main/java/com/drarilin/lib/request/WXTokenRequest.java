/*
 * Signs a user in with WeChat through two chained GETs. The first trades the code for an access
 * token and openid; only when both are present does the second fetch the user profile. The
 * profile's answer is turned into the login map for the listener. The object is the error listener
 * for both requests and is also called directly when JSON handling fails. Any failure at either
 * step therefore ends in a single onWXTokenFailed, and the listener is read when the answers
 * arrive.
 */
package com.drarilin.lib.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.tools.CNRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * WeChat sign-in: trades the code from the WeChat app for an access token and the openid, then
 * reads the user's nickname and head image. The listener gets loginWay "weixin", userPhone =
 * openid, userPassword = MD5(openid), nickName and headimgurl.
 */
public class WXTokenRequest implements Response.ErrorListener {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * Shared base for both the token exchange and the user-info lookup.
     */
    private static final String WX_API = "https://api.weixin.qq.com/sns";

    private final String code;
    private OnWXTokenListener onWXTokenListener;

    public interface OnWXTokenListener {
        void onWXTokenSuccess(HashMap<String, String> loginInfo);

        void onWXTokenFailed();
    }

    public WXTokenRequest(String code) {
        this.code = code;
    }

    public void setOnWXTokenListener(OnWXTokenListener onWXTokenListener) {
        this.onWXTokenListener = onWXTokenListener;
    }

    public void startRequest() {
        String url = WX_API + "/oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        VolleyQueue.getRequestQueue().add(new CNRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject token = new JSONObject(response);
                    // getString throws if either field is absent. The catch then reports failure
                    // and the second request is never started.
                    requestUserInfo(token.getString("access_token"), token.getString("openid"));
                } catch (Exception e) {
                    onErrorResponse(new VolleyError(e));
                }
            }
        }, this));
    }

    private void requestUserInfo(String accessToken, final String openid) {
        String url = WX_API + "/userinfo?access_token=" + accessToken + "&openid=" + openid;
        VolleyQueue.getRequestQueue().add(new CNRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HashMap<String, String> loginInfo = new HashMap<String, String>();
                try {
                    JSONObject user = new JSONObject(response);
                    loginInfo.put("loginWay", "weixin");
                    loginInfo.put("userPhone", openid);
                    // The password is the 32-character MD5 hex of the openid. The same WeChat
                    // account therefore always produces the same password.
                    loginInfo.put("userPassword", ForceApplication.getMD5().getEncryptStr(openid));
                    // nickname is required, because getString throws when it is missing.
                    // headimgurl uses optString, which yields "" when it is absent.
                    loginInfo.put("nickName", user.getString("nickname"));
                    loginInfo.put("headimgurl", user.optString("headimgurl"));
                } catch (Exception e) {
                    onErrorResponse(new VolleyError(e));
                    // Stops the success callback after failure. The partly filled map is dropped.
                    return;
                }
                if (onWXTokenListener != null) {
                    onWXTokenListener.onWXTokenSuccess(loginInfo);
                }
            }
        }, this));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (onWXTokenListener != null) {
            onWXTokenListener.onWXTokenFailed();
        }
    }
}
