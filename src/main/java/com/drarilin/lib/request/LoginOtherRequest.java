/*
 * Logs in through the loginother endpoint for an outside account and, on full success, chains two
 * more requests before reporting back. The reply is parsed into a LoginInfo. When its message is
 * "1" and it has a phone number, the login info and a derived authorizedKey are stored on
 * ForceApplication. Then MemberInfoRequest and MemberDetaileRequest run in turn, and
 * setMemberDetal and the login listener are called with type 1 only after the details arrive.
 * Message "1" without a phone number gives type 2 and message "4" gives type 3. Network errors,
 * parse errors and member-info failures all call onLoginOtherFailed with 404.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.MemberInfo;
import com.drarilin.lib.parser.LoginParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOtherRequest implements Response.ErrorListener {

    private final String TAG = "LoginOtherRequest";
    String userName;
    String password;
    /**
     * loginWay is only echoed back to the listener. truename and photoImg go into the JSON
     * summary, not into the POST body.
     */
    String loginWay,truename,photoImg;
    private OnLoginOtherListener loginListener = null;
    private MemberDetaileRequest.onMemberDetaileListener oMemberDetaileListener;

    public LoginOtherRequest(String loginWay, String userName, String password, String truename, String photoImg) {
        this.loginWay = loginWay;
        this.userName = userName;
        this.password = password;
        this.truename = truename;
        this.photoImg = photoImg;
    }

    public void setOnLoginOtherListener(OnLoginOtherListener listener) {
        this.loginListener = listener;
    }


    public MemberDetaileRequest.onMemberDetaileListener getoMemberDetaileListener() {
        return oMemberDetaileListener;
    }

    public void setoMemberDetaileListener(MemberDetaileRequest.onMemberDetaileListener oMemberDetaileListener) {
        this.oMemberDetaileListener = oMemberDetaileListener;
    }

    public void startRequest() {
        // Built before the request so that every success callback can hand the user name, nickname
        // and image to the listener as one JSON string; this object is never posted.
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("username",userName);
            jsonObject.put("nickname",truename);
            jsonObject.put("img",photoImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String loginUrl = ForceConstant.SERVER_PATH + "/loginother";
        Log.i("www","url:"+loginUrl+"?username="+userName+ "&truename="+truename+"&pwd=" + "***" + "&mtypeid=" + ForceConstant.MEMBER_TYPE + "&key=" + "***");
        CNRequest loginReq = new CNRequest(Request.Method.POST, loginUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "-----response----" + response);
                        try {
                            InputStream is = null;
                            is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                            LoginParser parser = new LoginParser();
                            final LoginInfo loginInfo = parser.parse(is);
                            // A null message throws here and ends in the catch below as a 404
                            // failure.
                            if (loginInfo.getMesssage().equals("1") && loginInfo.getPhone() != null && !"".equals(loginInfo.getPhone())) {
                                ForceApplication.loginInfo = loginInfo;
                                // Set here, before the member requests start, because other
                                // requests read it from ForceApplication; for example,
                                // HotLinkRequest sends it as key. The value is getEncryptStr over
                                // ENCRYPTED_STRING followed by the new token.
                                ForceApplication.authorizedKey = ForceApplication.getMD5().getEncryptStr(ForceConstant.ENCRYPTED_STRING + ForceApplication.loginInfo.getToken());
                                MemberInfoRequest memberinfo = new MemberInfoRequest();
                                memberinfo.setOnGetMemberInfoListener(new MemberInfoRequest.OnGetMemberInfoListener() {
                                    @Override
                                    public void onGetMemberInfoSuccess(final MemberInfo member) {

                                        MemberDetaileRequest myDetaileRequest = new MemberDetaileRequest();
                                        myDetaileRequest.setMemberDetaileListener(new MemberDetaileRequest.onMemberDetaileListener() {
                                            @Override
                                            public void MemberDetaileListenerSuccess(MemberDetaileInfo myDetaileInfo) {
                                                // setMemberDetal is called before the login
                                                // listener, so whatever it records is already in
                                                // place when type 1 arrives.
                                                if (setMemberDetal != null) {
                                                   setMemberDetal.setMemberDetal(myDetaileInfo, member);
                                                }
                                                if (loginListener != null) {
                                                    loginListener.onLoginOtherSuccess(1, loginWay, jsonObject.toString());
                                                }
                                            }

                                        });
                                        // Type 1 is reported only from the detail callback above,
                                        // so it depends on MemberDetaileRequest calling its
                                        // success method.
                                        myDetaileRequest.starRequest();
                                    }

                                    @Override
                                    public void onGetMemberInfoFails() {
                                        // A member-info failure becomes the same 404 failure as a
                                        // network error, even though the server accepted the login
                                        // and the login info is already stored.
                                        LoginOtherRequest.this.onErrorResponse(new VolleyError());
                                    }
                                });
                                memberinfo.startRequest();
                            } else {
                                // With message "1" but no phone number, the login info is not
                                // stored and type 2 is reported. Messages other than "1" and "4"
                                // produce no callback.
                                if (loginInfo.getMesssage().equals("1")) {
                                    if (loginListener != null) {
                                        loginListener.onLoginOtherSuccess(2, loginWay, jsonObject.toString());
                                    }
                                } else if (loginInfo.getMesssage().equals("4")) {
                                    if (loginListener != null) {
                                        loginListener.onLoginOtherSuccess(3, loginWay, jsonObject.toString());
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            LoginOtherRequest.this.onErrorResponse(new VolleyError(e));
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoginOtherRequest.this.onErrorResponse(new VolleyError(e));
                        }
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", userName);
                // Only the user name and a key are posted. The key is getEncryptStr over the
                // password followed by ENCRYPTED_STRING, the reverse order of the authorizedKey
                // derivation.
                params.put("key", ForceApplication.getMD5().getEncryptStr(password+ ForceConstant.ENCRYPTED_STRING));
                return params;
            }
        };

        VolleyQueue.getRequestQueue().add(loginReq);
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        if (loginListener != null) {
            // The code 404 is fixed and does not reflect the actual HTTP status or exception.
            loginListener.onLoginOtherFailed(404);
        }
        Log.i("LoginOtherRequest", "onErrorResponse 404");
    }


    public void setSetMemberDetal(SetMemberDetal setMemberDetal) {
        this.setMemberDetal = setMemberDetal;
    }

    /**
     * Optional hook that receives the member info and its details together, just before the login
     * listener fires.
     */
    SetMemberDetal setMemberDetal;
    public  interface  SetMemberDetal{
        void setMemberDetal(MemberDetaileInfo myDetaileInfo, MemberInfo member);
    }
    public interface OnLoginOtherListener {
        /**
         * type is 1 for a full login with member data loaded, 2 for a login accepted without a
         * phone number, and 3 for server message "4". jsonString is the summary built in
         * startRequest.
         */
        void onLoginOtherSuccess(int type, String loginWay, String jsonString);
        void onLoginOtherFailed(int error);
    }

}
