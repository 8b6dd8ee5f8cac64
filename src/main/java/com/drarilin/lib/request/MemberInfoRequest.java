/*
 * Posts the login name and key to SERVER_PATH + "/memberinfo", parses the XML answer with
 * MemberParser and reports to one listener. When a listener is set, each finished request ends in
 * one of its two callbacks: success with a non-null MemberInfo, or the fails callback when the
 * network call, the parsing or the parse result fails.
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
import com.drarilin.lib.entity.MemberInfo;
import com.drarilin.lib.parser.MemberParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** 会员信息请求<br>
 * Fetches the logged-in member's account (id, balance, type, tickets) after a login; the result
 * or the failure goes to the listener.
 */
public class MemberInfoRequest implements Response.ErrorListener
{
	private static final String TAG = "MemberInfoRequest";
	private OnGetMemberInfoListener onGetMemberInfoListener;

	public interface OnGetMemberInfoListener {
		void onGetMemberInfoSuccess(MemberInfo memberInfo);

		void onGetMemberInfoFails();
	}

	public void setOnGetMemberInfoListener(OnGetMemberInfoListener onGetMemberInfoListener) {
		this.onGetMemberInfoListener = onGetMemberInfoListener;
	}

	public void startRequest() {
		String memberUrl = ForceConstant.SERVER_PATH + "/memberinfo";
		CNRequest memberReq = new CNRequest(Request.Method.POST, memberUrl, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				Log.i(TAG, "onResponse->" + response);
				// Starts as null so that a parser exception and a null parse result both lead to
				// onGetMemberInfoFails.
				MemberInfo memberInfo = null;
				try
				{
					InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
					memberInfo = new MemberParser().parse(is);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (onGetMemberInfoListener != null)
				{
					if (memberInfo != null) {
						onGetMemberInfoListener.onGetMemberInfoSuccess(memberInfo);
					} else {
						onGetMemberInfoListener.onGetMemberInfoFails();
					}
				}
			}
		}, this)
		{
			// Read when Volley builds the body, so loginInfo and authorizedKey must already hold
			// the logged-in values.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}
		};
		// The first attempt times out after 10 s. Volley's DefaultRetryPolicy grows the timeout by
		// timeout times multiplier on each retry, so a retry waits 10000 + 10000 × 0.5 = 15000 ms,
		// up to the default retry count.
		memberReq.setRetryPolicy(new DefaultRetryPolicy(10*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0.5f));
		VolleyQueue.getRequestQueue().add(memberReq);
	}

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		if (onGetMemberInfoListener != null)
		{
			onGetMemberInfoListener.onGetMemberInfoFails();
		}
	}
}
