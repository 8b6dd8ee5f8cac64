/*
 * Posts the stored username and authorized key to the member-detail endpoint and hands a
 * MemberDetaileInfo to the listener. A reply containing the empty root with success="0" is not
 * parsed; it produces an info object flagged for re-login. Other replies are read with a SAX
 * handler. If parsing throws, the default empty info is still delivered. Network errors produce no
 * callback.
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
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.parser.MemberDetaileHandler;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MemberDetaileRequest implements Response.ErrorListener {

    private final String TAG = "MemberDetaileRequest";

    /**
     * There is only a success callback. A session problem arrives as an info object with the
     * re-login flag set.
     */
    public interface onMemberDetaileListener  {
        void MemberDetaileListenerSuccess(MemberDetaileInfo myMemberDetaileInfo);

    }

    onMemberDetaileListener myonMemberDetaileListener = null;


    public void setMemberDetaileListener(onMemberDetaileListener monMemberDetaileListener)
    {
        this.myonMemberDetaileListener= monMemberDetaileListener;
    }

    /**
     * Parameters come from ForceApplication's login state when Volley builds the body, not when
     * this method is called.
     */
    public void starRequest()
    {
        String uri = ForceConstant.SERVER_PATH + "/memberdetaile";
        CNRequest mRequest = new CNRequest(Request.Method.POST, uri, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String arg0)
            {
                Log.e("wwwMemberDetaile", getClass( ).toString( ) + "...............arg0:" + arg0);
                // This default object is what gets delivered when parsing throws before the
                // handler's result is assigned.
                MemberDetaileInfo myDetaileInfo= new MemberDetaileInfo();
                // An exact text match detects the session-expired reply without any parsing.
                if(arg0.contains("<root success=\"0\" />")){	//未登陆，需要重新登陆
                    myDetaileInfo.setReLogin(true);
                }
                else{
                    try {

                        InputStream is = new ByteArrayInputStream(arg0.getBytes("UTF-8"));
                        SAXParserFactory sfp = SAXParserFactory.newInstance();
                        SAXParser saxParser = sfp.newSAXParser();

                        MemberDetaileHandler myMemberDetaileHandler = new MemberDetaileHandler();
                        saxParser.parse(is, myMemberDetaileHandler);
                        // The handler's result replaces the default; if that result is null, the
                        // listener is not called.
                        myDetaileInfo=myMemberDetaileHandler.getMemberDetaileResults();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (myDetaileInfo!= null){
                    if(myonMemberDetaileListener!=null)
                    {
                        myonMemberDetaileListener.MemberDetaileListenerSuccess(myDetaileInfo);
                    }
                }
            }
        }, this)
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Username is left out when no login is stored, but key is sent either way.
                if(ForceApplication.loginInfo!=null){
                    params.put("username",ForceApplication.loginInfo.getUserName());
                }

                params.put("key",ForceApplication.authorizedKey);
                return params;
            }
        };


        // 20 s initial timeout with multiplier 1.0, so a retry waits 20000 + 20000 = 40000 ms.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        VolleyQueue.getRequestQueue().add(mRequest);

    }

    /**
     * Network errors are ignored, so the listener gets no call in that case.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
