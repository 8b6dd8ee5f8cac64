/*
 * Posts a score for a document to SERVER_PATH/addscore through the shared Volley queue. It reports
 * the parsed Root together with the request's type. The docid, num and type given to the
 * constructor go into the form body. The user name and key are added from ForceApplication when
 * Volley builds the body.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.FavParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AddScoreRequest implements Response.ErrorListener {


	private String docid;
	private String type;
    /**
     * Held as text and sent unchanged as the num field. No check is made on its value here.
     */
    private String num;
	OnAddScoreoriteListener onAddScoreListener = null;
	
	public AddScoreRequest(String docid,String num,String type) {
		this.docid = docid;
		this.type = type;
        this.num = num;
	}
	
	public void setOnAddScoreListener(OnAddScoreoriteListener onAddScoreListener) {
		this.onAddScoreListener = onAddScoreListener;
	}
	
	public void starRequest() {
		String uri = ForceConstant.SERVER_PATH + "/addscore";
		StringRequest mRequest = new StringRequest(Request.Method.POST, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String resault) {
						try {
							InputStream is = new ByteArrayInputStream(resault.getBytes("UTF-8"));
							FavParser parser = new FavParser();
							Root result = parser.parse(is);
							if(result != null && onAddScoreListener != null) {
								// The constructor's type is passed back with the result. A
								// listener shared by several score requests can use it to tell the
								// replies apart. A null Root or a missing listener produces no
								// callback.
								onAddScoreListener.addScoreListenerSuccess(type,result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},this) {
			@Override
	        protected Map<String, String> getParams() throws AuthFailureError {
	            Map<String, String> params = new HashMap<String, String>();
				params.put("docid", docid);
				params.put("num", num);
				params.put("type", type);
				params.put("username", ForceApplication.loginInfo.getUserName());
	            params.put("key", ForceApplication.authorizedKey);
	            return params;
	        }
         };
         // The first attempt times out at 20000 ms, and the single retry at 40000 ms, because a
         // multiplier of 1.0 adds the current timeout again.
         mRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
 		VolleyQueue.getRequestQueue().add(mRequest);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}


	public interface OnAddScoreoriteListener {
		public void addScoreListenerSuccess(String type,Root result);
	}
}
