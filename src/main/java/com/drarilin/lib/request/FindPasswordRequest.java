/*
 * Drives the server's retrievepassword call in two modes chosen by the constructor. With only a
 * user name it posts just the name; with a code and a new password it also posts them as key and
 * newpwd. The XML reply is parsed with SAX into a FindPasswordInfo, and the listener gets success
 * only when its result is "1". Any other result, a parse failure or a network error reaches
 * OnFindPasswordFail instead. Set the listener before calling starRequest.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.FindPasswordInfo;
import com.drarilin.lib.parser.FindPasswordHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class FindPasswordRequest implements Response.ErrorListener {
	private String userName;
	/**
	 * A null or empty cord selects the first mode, in which getParams leaves out both key and
	 * newpwd.
	 */
	private String cord;
	private String newPassword;
	OnFindPasswordListListener mOnFindPasswordListListener = null;

	public FindPasswordRequest(String userName, String cord, String newPassword) {

		this.userName = userName;
		this.cord = cord;
		this.newPassword = newPassword;
	}

	public FindPasswordRequest(String userName) {
		this.userName = userName;
	}

	public void setOnFindPasswordListListener(
			OnFindPasswordListListener listListener) {
		this.mOnFindPasswordListListener = listListener;
	}

	public interface OnFindPasswordListListener {
		void OnFindPasswordSuccess(FindPasswordInfo findPasswordInfo);

		void OnFindPasswordFail(String result);
	}

	public void starRequest() {
		String uri = ForceConstant.SERVER_PATH + "/retrievepassword";

		StringRequest mStringRequest = new StringRequest(StringRequest.Method.POST, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String resault) {
						try {
							InputStream is = new ByteArrayInputStream(
									resault.getBytes("utf-8"));

							SAXParserFactory sfp = SAXParserFactory
									.newInstance();
							// 不解析外部实体；解析器不支持这些特性时照常继续
							try {
								sfp.setFeature("http://xml.org/sax/features/external-general-entities", false);
								sfp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							} catch (Exception ignored) {
							}
							SAXParser saxParser = sfp.newSAXParser(); // 通过
							// Factory服务对象得到Parser对象！
							FindPasswordHandler handler = new FindPasswordHandler();
							saxParser.parse(is, handler);
							is.close();
							FindPasswordInfo mFindPasswordInfo = handler
									.getmyFindPasswordInfo();
							// The result is compared as text. Any value other than "1" is passed
							// to OnFindPasswordFail as it is, and a missing result is passed as
							// null.
							if (mFindPasswordInfo.getResult() != null
									&& mFindPasswordInfo.getResult().equals(
											"1")) {
								if (mOnFindPasswordListListener != null) {
									mOnFindPasswordListListener
											.OnFindPasswordSuccess(mFindPasswordInfo);
								}
							} else {
								mOnFindPasswordListListener
										.OnFindPasswordFail(mFindPasswordInfo
												.getResult());
							}

						} catch (Exception e) {
							// Exceptions from reading or parsing the reply, or thrown inside the
							// listener callbacks, end here and are reported as a failure with a
							// null result.
							e.printStackTrace();
							if (mOnFindPasswordListListener != null) {
								mOnFindPasswordListListener.OnFindPasswordFail(null);
							}
						}
					}
				}, this) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username",userName);
				if (cord!=null&&!cord.equals("")){
					params.put("key",cord);
					params.put("newpwd",newPassword);
				}
				return params;

			}

			;


		};
			// The first attempt gets a 20 second timeout. Volley's default retry count is one, and
			// with a backoff multiplier of 1.0 that retry's timeout doubles to 40 seconds.
			mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
			VolleyQueue.getRequestQueue().add(mStringRequest);

		}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		// A transport error carries no result, so it is reported with null, the same way as a
		// parse error.
		if (mOnFindPasswordListListener != null) {
			mOnFindPasswordListListener.OnFindPasswordFail(null);
		}
	}
}
