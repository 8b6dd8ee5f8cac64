/*
 * Posts one comment for a document to SERVER_PATH/comment through the shared Volley queue and
 * passes the parsed reply string to a listener. The constructor fixes the document id, text, type,
 * score and title. The user name and authorized key are read from ForceApplication only when
 * Volley asks for the form parameters. The reply is parsed by AddCommentParser, and the listener
 * receives the result even when it is null.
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
import com.drarilin.lib.parser.AddCommentParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AddCommentRequest implements Response.ErrorListener{
	private OnGetUserCommentsListener onGetUserCommentsListener;
	private String docid;
	private String type;
	private String content;
	/**
	 * Sent as the score form field after string concatenation, so a score of 5 goes out as "5".
	 */
	private int scroe;
	private String title;
	public  AddCommentRequest(String docid,String content,String type,int scroe,String title){
		this.docid = docid;
		this.type = type;
		this.content = content;
		this.scroe = scroe;
		this.title = title;
	}

	@Override
	public void onErrorResponse(VolleyError error) {}
	public void setOnGetUserCommentsListener(OnGetUserCommentsListener listener){
		this.onGetUserCommentsListener = listener;
	}
	public void startRequest() {
		String addCommentUrl = ForceConstant.SERVER_PATH+"/comment";

		CNRequest addCommentReq = new CNRequest(
				Request.Method.POST, addCommentUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						System.out.println(response);
						try {
							InputStream is = new ByteArrayInputStream(
									response.getBytes("UTF-8"));
							AddCommentParser parser = new AddCommentParser();
							String result = parser
									.parse(is);
							if (onGetUserCommentsListener != null) {
								onGetUserCommentsListener.onGetCommentsSuccess(result
										);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, this) {
			// Volley calls this while building the POST body, so loginInfo and authorizedKey are
			// read at that moment, not when startRequest runs.
			public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("docid", docid);
                params.put("type", type);
						// Concatenating with an empty string turns a null title into the text
						// "null" rather than putting a null value in the map.
						params.put("title", ""+title);
                params.put("content", content);
                params.put("key", ForceApplication.authorizedKey);
                params.put("score", ""+scroe);
				// The logged line leaves out the key and the title, so it does not show everything
				// that is sent.
				Log.e("ProductDetailsUrl3","--------->"+ForceConstant.SERVER_PATH+"/comment?"+"username="+ForceApplication.loginInfo.getUserName()
						+"&"+"docid=" + docid+
						"&"+
						"type="+type+
						"&"+
						"content="+content+
						"&"+
						"score="+scroe);
                return params;
            }
		};
		VolleyQueue.getRequestQueue().add(addCommentReq);
	}

	public interface OnGetUserCommentsListener {
		void onGetCommentsSuccess(String result);
	}
}
