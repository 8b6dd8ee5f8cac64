/*
 * Registers a new account. Unlike the other requests, it uses a plain StringRequest and sends no
 * login key. The phone number serves as the user name, and the member type and VOIP flag come from
 * constants. Which constructor is used decides the form: with an email address, phone and email
 * fields are added. The reply's result string picks the callback: "1" means success, and any other
 * value is failure. Network errors are also reported as failure, carrying the error's text.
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

public class RegisterRequest implements ErrorListener {

	private OnRegisterListener onRegisterListener;
	/**
	 * Phone is sent both as username and, in the email form, as phone.
	 */
	private String Phone;
	private String Password;
	private String Email;


	public RegisterRequest(String Phone, String Password, String Email) {

		this.Phone = Phone;
		this.Password = Password;
		this.Email = Email;
	}
	/**
	 * Leaves Email null, so getParams sends only the four basic fields.
	 */
	public RegisterRequest(String Phone, String Password) {
		
		this.Phone = Phone;
		this.Password = Password;
	}

	public void setOnRegisterListener(OnRegisterListener listener) {
		this.onRegisterListener = listener;
	}

	public void startRequest() {
		String registerUrl = ForceConstant.SERVER_PATH + "/register";
		StringRequest registerReq = new StringRequest(Method.POST, registerUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
							RootParser parser = new RootParser();
							Root root = parser.parse(is);
							if (root != null) {
								if (onRegisterListener != null) {
									// "1" is the only success value; any other value, e.g. "0",
									// becomes the failure text. A null result throws here and is
									// caught below, giving no callback.
									if (root.getResult().equals("1")) {
										onRegisterListener
												.onRegisterSuccess();
									} else {
										onRegisterListener
												.onRegisterFailed(root
														.getResult());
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
			protected Map<String, String> getParams()
					throws AuthFailureError {
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", Phone);
				params.put("mtypeid", ForceConstant.MEMBER_TYPE);
				params.put("pwd", Password);
				params.put("voip", ForceConstant.VOIP_STATUS);
				// With an email there are six fields, and the phone number appears twice; without
				// one there are four.
				if(Email!=null)
				{
					params.put("phone", Phone);
					params.put("email", Email);
				}
				return params;
			}
		};

		VolleyQueue.getRequestQueue().add(registerReq);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (onRegisterListener != null) {
			// String.valueOf turns the error into its toString text. Both server codes and network
			// errors therefore reach onRegisterFailed as strings.
			onRegisterListener.onRegisterFailed(String.valueOf(error));
		}
	}

	public interface OnRegisterListener {
		void onRegisterSuccess();

		void onRegisterFailed(String rsult);
	}
}
