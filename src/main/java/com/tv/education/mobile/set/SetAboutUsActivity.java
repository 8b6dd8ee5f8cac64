/*
 * Shows the app's "about us" text on a screen whose only control is a back arrow. onCreate sends
 * an AdRequest with this activity as listener. onGetAdSuccess then either raises the re-login
 * dialog or fills textView1 from the ad entries.
 */
package com.tv.education.mobile.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Ad;
import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.request.AdRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;

import java.util.List;

public class SetAboutUsActivity extends ActSwipeBack implements View.OnClickListener ,AdRequest.OnGetAdListener{

	private ImageView iv_back;
	private TextView textView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_aboutme);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		textView1 =(TextView) findViewById(R.id.textView1);
		iv_back.setOnClickListener(this);
		
		AdRequest adRequest = new AdRequest(){
			
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				
			}
			
		};
		adRequest.setOnAdListener(this);
		adRequest.startRequest();
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onGetAdSuccess(List<Ad> products) {
		// The result list is cast to MYList to read its re-login flag, so the request must deliver
		// that type.
		if(((MYList) products).isRelogin()){
			userLoginedDialog(getResources().getString(R.string.user_logined_content),
					getResources().getString(R.string.user_logined_exit),
					getResources().getString(R.string.user_logined_relogin));
		}else {

			// Only ads whose mark equals "aboutus", ignoring case, are used. If several match, the
			// first text entry of the last one stays shown.
			for (Ad ad : products) {
				if ("aboutus".equalsIgnoreCase(ad.getMark())) {
					textView1.setText(ad.getText().get(0));
				}
			}
		
		}
		
	}

}
