/*
 * Changes a user's password. startRequest POSTs the user name, old password and new password to
 * the updatepassword path as a plain StringRequest, with no login key. The reply is printed and
 * parsed into a Root. A result of "1" calls onUpdatePwdSuccess, and any other result is passed as
 * text to onUpdatePwdFailed. Network errors also go to onUpdatePwdFailed, carrying the error's
 * string form.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.RootParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class UpdatePwdRequest implements ErrorListener {

	/**
	 * All three values are sent exactly as given to the constructor.
	 */
	private String userName, oldPwd, newPwd;
	private OnUpdatePwdListener onUpdatePwdListener;

	public UpdatePwdRequest(String userName, String oldPwd, String newPwd) {
		this.userName = userName;
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
	}

	public void setOnUpdatePwdListener(OnUpdatePwdListener listener) {
		this.onUpdatePwdListener = listener;
	}

	public void startRequest() {
		String updatePwdUrl = ForceConstant.SERVER_PATH + "/updatepassword";
		StringRequest updatePwdReq = new StringRequest(Method.POST,
				updatePwdUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Writes the raw reply to standard output before it is parsed.
						System.out.println(response);
						InputStream is;
						try {
							is = new ByteArrayInputStream(response
									.getBytes("UTF-8"));
							RootParser parser = new RootParser();
							Root root = parser.parse(is);
							if (root != null) {
								if (onUpdatePwdListener != null) {
									// "1" is the only success value; any other value, e.g. "0", is
									// passed on as the failure text.
									if (root.getResult().equals("1")) {
										onUpdatePwdListener
												.onUpdatePwdSuccess();
									} else {
										onUpdatePwdListener.onUpdatePwdFailed(root.getResult());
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", userName);
				params.put("oldpwd", oldPwd);
				params.put("newpwd", newPwd);
				return params;
			}
		};

		VolleyQueue.getRequestQueue().add(updatePwdReq);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (onUpdatePwdListener != null) {
			// String.valueOf gives the error's toString, so network failures and server codes
			// arrive through the same callback as strings.
			onUpdatePwdListener.onUpdatePwdFailed(String.valueOf(error));
		}
	}

	public interface OnUpdatePwdListener {
		void onUpdatePwdSuccess();

		void onUpdatePwdFailed(String result);
	}
}
