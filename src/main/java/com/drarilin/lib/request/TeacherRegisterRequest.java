/*
 * Registers a teacher account by POSTing the fields of a TeacherRequest to the register endpoint
 * through the shared Volley queue. The form is built in getParams from the TeacherRequest passed
 * to the constructor. The reply is parsed by RootParser: result "1" calls the success callback,
 * and any other result is passed on as the failure code. Parse exceptions and transport errors are
 * both reported as "404". Set the listener before startRequest.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.entity.TeacherRequest;
import com.drarilin.lib.parser.RootParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class TeacherRegisterRequest implements Response.ErrorListener {
    private OnRegisterByPhoneListener OnRegisterByPhoneListener;
    private TeacherRequest teacherRequest;

    /**
     * The TeacherRequest is not copied; its getters are read only when Volley asks for the body,
     * so later changes to it are sent.
     */
    public TeacherRegisterRequest(TeacherRequest teacherRequest) {
        this.teacherRequest = teacherRequest;
    }


    public void setOnRegisterListener(OnRegisterByPhoneListener listener) {
        OnRegisterByPhoneListener = listener;
    }

    public void startRequest() {
        String registerUrl = ForceConstant.SERVER_PATH + "/register";
        CNRequest registerReq = new CNRequest(Method.POST, registerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println(response);
                try {
                    InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                    RootParser parser = new RootParser();
                    Root root = parser.parse(is);
                    // A null Root produces no callback, unlike parse exceptions, which go through
                    // notifyRegisterFailed.
                    if (root != null) {
                        if (OnRegisterByPhoneListener != null) {
                            // For example, a reply with result "2" calls
                            // OnRegisterByPhoneFailed("2").
                            if (root.getResult().equals("1")) {
                                OnRegisterByPhoneListener.OnRegisterByPhoneSuccess();
                            } else {
                                OnRegisterByPhoneListener.OnRegisterByPhoneFailed(root.getResult());
                            }
                        }

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    notifyRegisterFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyRegisterFailed();
                }
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The phone number doubles as the username.
                params.put("username", teacherRequest.getPhone());
                params.put("phone", teacherRequest.getPhone());
                // The member type and voip flag come from constants rather than from the
                // TeacherRequest.
                params.put("mtypeid", ForceConstant.MEMBER_TEACHER);
                params.put("pwd", teacherRequest.getPwd());
                params.put("voip", ForceConstant.VOIP_STATUS);
                // The verification code is sent under the name "key".
                params.put("key", teacherRequest.getCode());
                params.put("name", teacherRequest.getName());
                params.put("sex", teacherRequest.getSex());
                params.put("email", teacherRequest.getEmail());
                params.put("card", teacherRequest.getIdcard());
                params.put("school", teacherRequest.getSchool());
                params.put("teacherNo", teacherRequest.getTeacher_no());
                params.put("subject", teacherRequest.getSubject());
                return params;
            }
        };
        // Sets a 20 s first timeout and one retry with a multiplier of 1, so the retry waits 40000
        // ms.
        registerReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        VolleyQueue.getRequestQueue().add(registerReq);
    }

    /**
     * Null-guarded, so this helper is harmless when no listener has been set.
     */
    private void notifyRegisterFailed() {
        if (OnRegisterByPhoneListener != null) {
            OnRegisterByPhoneListener.OnRegisterByPhoneFailed("404");
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {

        // Reports every Volley error as "404" to the listener.
        OnRegisterByPhoneListener.OnRegisterByPhoneFailed("404");

    }

    public interface OnRegisterByPhoneListener {
        void OnRegisterByPhoneSuccess();

        void OnRegisterByPhoneFailed(String result);
    }
}
