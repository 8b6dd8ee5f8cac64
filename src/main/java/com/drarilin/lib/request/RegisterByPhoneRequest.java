/*
 * Registers a member account by POSTing a form to the server's register endpoint through the
 * shared Volley queue, then reports the outcome to one listener. startRequest builds the parameter
 * map from the fields set by a constructor and, optionally, by startRequstThrid. The anonymous
 * request's getParams hands Volley a copy of that map. The reply is parsed by RootParser into a
 * Root: result "1" means success, and any other non-null result is passed on as the failure code.
 * Transport errors arrive in onErrorResponse as the code "404". Set the listener before starting,
 * because the callbacks read the field only when the reply arrives.
 */
package com.drarilin.lib.request;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.RootParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RegisterByPhoneRequest implements Response.ErrorListener {
    private OnRegisterByPhoneListener OnRegisterByPhoneListener;
    private String Phone;
    private String Password;
    private String userName;
    private String Email;
    private String key;
    private String grade;
    private String name;
    /**
     * Defaults to the general member type; both startRequstThrid overloads replace it before
     * sending.
     */
    private String mtypeid=ForceConstant.MEMBER_TYPE ;
    /**
     * Keeps the endpoint of the most recently built request; it is package-visible and is not read
     * inside this class.
     */
    String Url;
    private String invitationCode;
    /**
     * With this constructor grade and key stay null, so startRequest sends the literal text "null"
     * for both and adds no invitation fields.
     */
    public RegisterByPhoneRequest(String Phone, String Password){
    	   this.Phone=Phone;
    	   this.Password=Password;
    }
    /**
     * A non-empty invitationCode makes startRequest also send the invite code and a device UUID.
     */
    public RegisterByPhoneRequest(String Phone, String Password,String Email,String key,String grade,String invitationCode) {
        this.Phone = Phone;
        this.userName=userName;
        this.Password = Password;
        this.Email=Email;
        this.key=key;
        this.grade=grade;
        this.invitationCode=invitationCode;
    }

    public void setOnRegisterListener(OnRegisterByPhoneListener listener) {
        OnRegisterByPhoneListener = listener;
    }

    /**
     * The context is used only by getDeviceUUID, and only when an invitation code is present.
     */
    public void startRequest(Context context) {
    	  	Log.e("thirdLogin","thirdLoginthirdLoginthirdLogin2");
        String registerUrl = ForceConstant.SERVER_PATH + "/register";
        final Map<String, String> registerParams = new HashMap<String, String>();
        // A username set to "", null or the text "null" is left out of the form entirely rather
        // than sent.
        if (!(userName == null || userName.isEmpty()||userName.equals("null"))) {
			registerParams.put("username", String.valueOf(userName));
		}
		// String.valueOf does not throw on a null field; it produces the text "null" instead.
		registerParams.put("pwd", String.valueOf(Password));
		registerParams.put("phone", String.valueOf(Phone));
		registerParams.put("mtypeid", String.valueOf(mtypeid));
		registerParams.put("grade", String.valueOf(grade));
		registerParams.put("key", String.valueOf(key));
		registerParams.put("voip", "0");
		registerParams.put("rigistWay", "app");
		// TextUtils.isEmpty treats null and "" alike, so either one skips both inviteCode and
		// uuid.
		if (!TextUtils.isEmpty(invitationCode)){
			registerParams.put("inviteCode", invitationCode);
			registerParams.put("uuid", getDeviceUUID(context));
		}
		Url = registerUrl;
        // The request body carries the password and key, so only the endpoint is logged
        Log.e("thirdLogin","----->"+registerUrl);
        StringRequest registerReq = new StringRequest(Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	Log.e("www", getClass().toString() + ".............root:" + response);
                try {
                    InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                    RootParser parser = new RootParser();
                    Root root = parser.parse(is);
                    // A null Root produces no callback. Parse exceptions are only printed in the
                    // catch blocks below, so the listener hears nothing in that case either.
                    if (root != null) {
                    	Log.e("www", getClass().toString() + ".............root.getResult():" + root.getResult());
                        if (OnRegisterByPhoneListener != null) {
							// For example, a reply with result "0" calls
							// OnRegisterByPhoneFailed("0"). A null result throws here and is
							// swallowed by the catch below.
							if(root.getResult().equals("1")){
								OnRegisterByPhoneListener.OnRegisterByPhoneSuccess();
							}else{
								OnRegisterByPhoneListener.OnRegisterByPhoneFailed(root.getResult());
							}
                        }
                        
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley may call getParams more than once, so each call gets a fresh copy and the
                // captured map is never handed out.
                Map<String, String> params = new HashMap<String, String>(registerParams);
                return params;
            }
        };
        // Sets a 10 s first timeout and one retry. The backoff multiplier of 0.5 grows the timeout
        // by half, so the retry waits 10000 + 5000 = 15000 ms.
        registerReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 0.5f));
        VolleyQueue.getRequestQueue().add(registerReq);
    }

    /**
     * Runs the request with the application context instead of a caller-supplied one.
     */
    public void startRequstThrid(String mtypeid) {
        this.mtypeid=mtypeid;
        startRequest(ForceApplication.getApplication());
    }
    /**
     * Setting userName here is what lets startRequest include the username parameter.
     */
    public void startRequstThrid(String mtypeid,String userName,String name) {
        this.mtypeid=mtypeid;
        Log.e("thirdLogin","thirdLoginthirdLoginthirdLogin1");
        this.userName=userName;
        this.name=name;
        startRequest(ForceApplication.getApplication());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
       
        // Every transport error, whatever its HTTP status, is reported as the fixed code "404".
        OnRegisterByPhoneListener.OnRegisterByPhoneFailed("404");
        
    }

    public interface OnRegisterByPhoneListener {
        void OnRegisterByPhoneSuccess();
        void OnRegisterByPhoneFailed(String result);
    }

    /**
     * 获取手机唯一标识符
     */
    public String getDeviceUUID(Context context) {
        // Needs the platform's phone-state permission for getDeviceId and getSimSerialNumber. The
        // Android ID hash fills the high 64 bits. The device-id hash, shifted left 32 bits, is
        // OR'ed with the SIM-serial hash to form the low 64 bits.
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        tmDevice = tm.getDeviceId();
        tmSerial = tm.getSimSerialNumber();
        androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null identifiers are replaced with empty strings so that hashCode can be called on all
        // three.
        if (tmSerial == null) tmSerial = "";
        if (tmDevice == null) tmDevice = "";
        if (androidId == null) androidId = "";
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }
}
