/*
 * Asks the server's upgrade endpoint whether a newer build exists and reports the answer to one
 * listener: a download address when the server's version code is higher, otherwise "0".
 * startRequest posts a mark, the user name and the key, then parses a three-line reply made of a
 * platform tag, a version line and an address line. The type given to the constructor picks both
 * the mark that is sent and the tag the reply must carry. The listener must be set before the
 * reply arrives, and a network error reaches onErrorResponse, which does nothing, so the listener
 * is not called.
 */
package com.drarilin.lib.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.tools.CNRequest;

import java.util.HashMap;
import java.util.Map;

public class UpdateRequest implements Response.ErrorListener{
	private final String TAG = UpdateRequest.class.getSimpleName();
	OnGetUpdateInfoListener getUpdateInfoListener;
	/**
	 * Any value other than 0 or 1 sends no mark and, on a well-formed reply, never calls the
	 * listener.
	 */
	private int temApp=0;//0：默认应用，1：视频应用
	public  UpdateRequest() {
		
	}
	public void SetOnGetUpdateInfoListener(OnGetUpdateInfoListener onGetUpdateInfoListener){
		this.getUpdateInfoListener = onGetUpdateInfoListener;
	}
	public UpdateRequest(int type) {
		temApp=type;
	}
	public interface OnGetUpdateInfoListener{
		public void onUpdate(String version);//返回0或新的版本地址
	}
	/**
	 * 返回当前程序版本号
	 */
	public static int getVerCode(Context context) {
	    // Stays -1 when the package is not found, so any server version of 0 or more counts as
	    // newer.
	    int verCode = -1;
	    try {
	        PackageInfo packInfo = context.getPackageManager().getPackageInfo(
	                context.getPackageName(), 0);
	        verCode = packInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {

	    }
	    return verCode;
	}
	public void startRequest(){
		String  updateUrl = ForceConstant.SERVER_PATH + "/upgrade";
		CNRequest updateReq = new CNRequest(Request.Method.POST, updateUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String resault) {
				Log.i(TAG, "updateReq-->>"+resault);
				if (null != resault && !resault.trim().equals("")) {
					// The reply must split on CRLF into exactly three lines, for example
					// "[android]", "ver=12", "url=x"; with a local code of 11, 11 < 12 and the
					// listener gets "x".
					String[] pz = resault.split("\r\n");
					if(pz.length==3){
						int vercode=getVerCode(ForceApplication.getApplication());
						int sversion;
						String url;
						try {
							// Only the text after the first '=' and before any second '=' is kept;
							// a line without '=' or a non-numeric version reports "0".
							sversion=Integer.parseInt(pz[1].split("=")[1]);
							url=pz[2].split("=")[1];
						} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
							if(getUpdateInfoListener!=null)
								getUpdateInfoListener.onUpdate("0");
							return;
						}

						if(temApp==0){
							// Equal version codes count as up to date, as does a tag that does not
							// match this type.
							if(pz[0].equals("[android]") &&vercode<sversion ){
								if(getUpdateInfoListener!=null)
								getUpdateInfoListener.onUpdate(url);
							}
							else {
								if(getUpdateInfoListener!=null)
									getUpdateInfoListener.onUpdate("0");
							}

						}
						else if(temApp==1){
							if(pz[0].equals("AndroidVideo") &&vercode<sversion ){
								if(getUpdateInfoListener!=null)
								getUpdateInfoListener.onUpdate(url);
							}
							else {
								if(getUpdateInfoListener!=null)
									getUpdateInfoListener.onUpdate("0");
							}

						}
					}
					else {
						if(getUpdateInfoListener!=null)
							getUpdateInfoListener.onUpdate("0");
					}
					
				} else {
					if(getUpdateInfoListener!=null)
						getUpdateInfoListener.onUpdate("0");

				}

			}

		}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				if (temApp == 0) {

					params.put("mark", ForceConstant.UPDATE_MARK);
				}
				else if(temApp == 1){
					params.put("mark", "androidvideo");
				}
				// Login info and key are read when Volley builds the body, so they must be set
				// before the request is sent.
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);

				return params;
			}
		};
		VolleyQueue.getRequestQueue().add(updateReq);
	}
	@Override
	public void onErrorResponse(VolleyError arg0) {
	}
	
}
