/*
 * Logs a user in by posting either a device identifier or a phone number and password to the login
 * endpoint, then reports the result through OnLoginListener. On a success reply it stores the
 * parsed LoginInfo and a derived authorized key in static fields of ForceApplication, and the
 * other request classes read those fields for their own parameters. For a username that does not
 * contain "guest", it then starts a MemberInfoRequest, with this object as its listener, and a
 * MemberDetaileRequest. In that case onLoginSuccess fires only after member info arrives. Network,
 * parse and member-lookup failures are all reported as code 404.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MemberInfo;
import com.drarilin.lib.parser.LoginParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/** 登录请求<br>
 * 只要调用startRequest()就可以实现登录，登录的结果通过登录结果监听接口返回
 *
 */
public class LoginRequest implements Response.ErrorListener,MemberInfoRequest.OnGetMemberInfoListener
{
    /**
     * Receives the final login result; when it is null, results are dropped.
     */
    private OnLoginListener loginListener = null;
    /**
     * Passed to the MemberDetaileRequest that starts after a non-guest login; it is read when the
     * login reply arrives, not when startRequest runs.
     */
    private MemberDetaileRequest.onMemberDetaileListener oMemberDetaileListener;

    /**
     * Used only by the phone/password form; the device constructor leaves both null.
     */
    String userName, password;
    /**
     * When non-null, getParams sends the device form (type "1") instead of phone and password.
     */
    String mac;

    public interface OnLoginListener
    {
        void onLoginSuccess();

        /**
         * result is the server's message parsed as an int for status "2", or 404 for network,
         * parse or member-lookup failures.
         */
        void onLoginFailed(int result);
    }

    /**
     * Phone/password login; mac stays null, so getParams chooses type "2".
     */
    public LoginRequest(String userName, String password)
    {
        this.userName = userName;
        this.password = password;
    }

    /**
     * Device login; userName and password stay null, and mac alone drives the request body.
     */
    public LoginRequest(String mac)
    {
        this.mac = mac;
    }

    /** 设置登录结果监听接口
     *
     * @param loginListener 登录结果监听接口
     */
    public void setOnLoginListener(OnLoginListener loginListener)
    {
        this.loginListener = loginListener;
    }

    public void setoMemberDetaileListener(MemberDetaileRequest.onMemberDetaileListener oMemberDetaileListener) {
        this.oMemberDetaileListener = oMemberDetaileListener;
    }

    public MemberDetaileRequest.onMemberDetaileListener getoMemberDetaileListener() {
        return oMemberDetaileListener;
    }

    /** 开始登录请求
     *
     */
    public void startRequest()
    {
        String loginUrl = ForceConstant.SERVER_PATH + "/login";
        Log.e("loginstartRequest","------------------>"+loginUrl);
		// Reply parsing runs in this anonymous listener, and network errors go to this object's
		// onErrorResponse.
		CNRequest loginReq = new CNRequest(Request.Method.POST, loginUrl, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
                Log.e("wwwTAG", getClass( ).getName() + ".........response:" + response);
                try
                {
                    // The reply text is turned back into UTF-8 bytes so LoginParser can read it as
                    // a stream.
                    InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                    LoginParser parser = new LoginParser();
                    LoginInfo loginInfo = parser.parse(is);
                    // Status "1" means success and "2" means a coded failure; any other status
                    // falls through with no callback.
                    if (loginInfo.getSuccess().equals("1"))
                    {
                        // A success reply must also carry message "1". Otherwise nothing is stored
                        // and no listener is called.
                        if (loginInfo.getMesssage().equals("1"))
                        {
                            // Stored globally before any follow-up request starts, because those
                            // requests read loginInfo and authorizedKey from ForceApplication.
                            ForceApplication.loginInfo = loginInfo;
                            // The key is getEncryptStr of ENCRYPTED_STRING followed by the token.
                            // This puts the constant first, while getParams appends the constant
                            // after mac or password.
                            ForceApplication.authorizedKey=ForceApplication.getMD5().getEncryptStr(ForceConstant.ENCRYPTED_STRING+ForceApplication.loginInfo.getToken());
                            Log.e("login","----------------->"+ForceApplication.loginInfo.getUserName());
                            // Usernames containing "guest" succeed at once. Other accounts report
                            // success only after member info loads.
                            if(!loginInfo.getUserName().contains("guest")){
                                MemberInfoRequest memberinfo = new MemberInfoRequest();
                                // This object receives the member-info result and turns it into
                                // onLoginSuccess or onLoginFailed(404).
                                memberinfo.setOnGetMemberInfoListener(LoginRequest.this);
                                memberinfo.startRequest();
                                // Runs alongside the member-info request. Its result goes straight
                                // to oMemberDetaileListener and does not change the login result.
                                MemberDetaileRequest myDetaileRequest= new MemberDetaileRequest();
                                myDetaileRequest.setMemberDetaileListener(oMemberDetaileListener);
                                myDetaileRequest.starRequest();
                            }else{
                                if (loginListener != null)
                                {
                                    loginListener.onLoginSuccess();
                                }
                            }
                        }
                    }
                    else if (loginInfo.getSuccess().equals("2"))
                    {
                        // The failure code comes from the message text. A non-numeric message
                        // throws NumberFormatException, which the catch below reports as 404.
                        int result = Integer.parseInt(loginInfo.getMesssage());
                        if (loginListener != null)
                        {
                            loginListener.onLoginFailed(result);
                        }
                    }

                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    if (loginListener != null)
                    {
                        loginListener.onLoginFailed(404);
                    }
                }
                catch (Exception e)
                {
                    // Parser exceptions and null fields, such as a missing success value, land
                    // here and are reported as 404.
                    e.printStackTrace();
                    if (loginListener != null)
                    {
                        loginListener.onLoginFailed(404);
                    }
                }
			}
		}, this)
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                // Device form: mac is sent as both "mac" and "sn", and key is the digest of mac
                // followed by ENCRYPTED_STRING.
                if (mac != null)
                {
                    params.put("type", "1");
                    params.put("mac", mac);
                    params.put("sn", mac);
                    params.put("key",ForceApplication.getMD5().getEncryptStr(mac+ForceConstant.ENCRYPTED_STRING));

                }
                else
                {
                    // Phone form: the password itself is not sent, only the digest of password
                    // followed by ENCRYPTED_STRING.
                    params.put("type", "2");
                    params.put("phone", userName);
                    params.put("key",ForceApplication.getMD5().getEncryptStr(password+ForceConstant.ENCRYPTED_STRING));
                }

                return params;
            }

        };
		// 10 s initial timeout, default retry count, backoff 0.5. Volley grows the timeout by
		// timeout times multiplier, so a retry waits 10000 + 5000 = 15000 ms.
		loginReq.setRetryPolicy(new DefaultRetryPolicy(10*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0.5f));
		VolleyQueue.getRequestQueue().add(loginReq);
    }

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		// Any network or HTTP error on the login post maps to code 404.
		if (loginListener != null)
		{
			loginListener.onLoginFailed(404);
		}
	}

    @Override
    public void onGetMemberInfoSuccess(MemberInfo myMemberInfo) {

        // Member info is stored globally before success is reported, so the listener can read it.
        ForceApplication.member = myMemberInfo;
        if(loginListener!=null){
            loginListener.onLoginSuccess();
        }

    }

    @Override
    public void onGetMemberInfoFails() {


        // A member-lookup failure fails the whole login with 404, although loginInfo and
        // authorizedKey are already set by then.
        if (loginListener != null)
        {
            loginListener.onLoginFailed(404);
        }

    }
}
