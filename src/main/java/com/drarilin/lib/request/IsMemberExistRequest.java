/*
 * Checks a user name against the server's membername endpoint and reports the parsed success text.
 * The XML reply is read with SAX. Only a non-empty result reaches the listener; an empty or
 * missing value and parse errors are dropped after printing. Network errors also reach the
 * listener, through the same success callback with the string "404", so callers tell the two apart
 * by value alone.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.parser.IsMemberExistHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class IsMemberExistRequest implements Response.ErrorListener {
	private String userName;
	OnIsMemberExistListener mOnIsMemberExistListener = null;

	public IsMemberExistRequest(String userName) {

		this.userName = userName;
	}

	public void setOnIsMemberExistListenerListener(
			OnIsMemberExistListener listListener) {
		this.mOnIsMemberExistListener = listListener;
	}

	public interface OnIsMemberExistListener {
		void OnIsMemberExistSuccess(String result);

	}

	public void starRequest() {
		String uri = ForceConstant.SERVER_PATH + "/membername";

		StringRequest mStringRequest = new StringRequest(
				StringRequest.Method.POST, uri, new Response.Listener<String>() {

			@Override
			public void onResponse(String resault) {
				try {
					InputStream is = new ByteArrayInputStream(
							resault.getBytes("utf-8"));

					SAXParserFactory sfp = SAXParserFactory.newInstance();
					// 不解析外部实体；解析器不支持这些特性时照常继续
					try {
						sfp.setFeature("http://xml.org/sax/features/external-general-entities", false);
						sfp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
					}
					SAXParser saxParser = sfp.newSAXParser(); // 通过Factory服务对象得到Parser对象！
					IsMemberExistHandler handler = new IsMemberExistHandler();
					saxParser.parse(is, handler);
					is.close();
					String result = handler.getmysuccess();
					System.out.println("membername---->" + result);
					// For a blank or missing result no callback is made at all, so a caller
					// waiting on the listener hears nothing for that reply.
					if (result != null && !result.equals("")) {
						if (mOnIsMemberExistListener != null) {
							mOnIsMemberExistListener
									.OnIsMemberExistSuccess(result);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, this) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", userName);
				return params;

			}

			;


		};
		// Uses the same policy as FindPasswordRequest: a 20 second first timeout, then one default
		// retry whose timeout doubles to 40 seconds.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		VolleyQueue.getRequestQueue().add(mStringRequest);

	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		if (mOnIsMemberExistListener != null) {
			// Any Volley error, including a timeout, arrives as the literal "404", whatever the
			// real status or cause.
			mOnIsMemberExistListener.OnIsMemberExistSuccess("404");
		}
	}
}
