/*
 * Feedback form that validates a question and a contact before sending them with
 * AddFeedBackRequest; guest users cannot submit. A question equal, ignoring case, to the last one
 * the server accepted is not sent again. onFeedBackSuccess records acceptance by copying
 * sentQustionVlaue into lastQustionVlaue.
 */
package com.tv.education.mobile.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.request.AddFeedBackRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

public class SetFeedBackActivity extends ActSwipeBack implements View.OnClickListener, AddFeedBackRequest.OnFeedBackListener {
	private ImageView iv_back;
	private TextView commit;
	private EditText feedback_quetion;
	private EditText contact;
	private String qustionVlaue = "";
	private String contactVlaue = "";
	/**
	 * Updated only after the server confirms, so a failed send can be retried with the same text.
	 */
	private String lastQustionVlaue = "";
	/**
	 * Holds the text of the request in flight until its response arrives.
	 */
	private String sentQustionVlaue = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_feedback);

		initView();
	
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		feedback_quetion = (EditText) findViewById(R.id.feedback_quetion);
		contact = (EditText) findViewById(R.id.contact);
		commit = (TextView) findViewById(R.id.commit);
		commit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.commit:
			if(isGuest())return;
			
			qustionVlaue = feedback_quetion.getText().toString().trim();
			contactVlaue = contact.getText().toString().trim();
			if(!TextUtils.isEmpty(qustionVlaue)){
				// The 200-character limit applies to the filtered text, not to what was typed.
				qustionVlaue = BaseTools.stringFilter(qustionVlaue);
				if(qustionVlaue.length()>200){
					AppEDU.showToast(getResources().getString(R.string.set_feed_question_long), Toast.LENGTH_SHORT);
					return;
				}
			}else {
				AppEDU.showToast(getResources().getString(R.string.set_feed_question_empty), Toast.LENGTH_SHORT);
				return;
			}
			if(!TextUtils.isEmpty(contactVlaue)){
				// The contact is required and must pass at least one of the isMail, isQQ or
				// isPhoneNumber checks.
				if(!(BaseTools.isMail(contactVlaue)||BaseTools.isQQ(contactVlaue)||BaseTools.isPhoneNumber(contactVlaue))){
					AppEDU.showToast(getResources().getString(R.string.set_feed_error), Toast.LENGTH_SHORT);
					return;
				}
			}else {
				AppEDU.showToast(getResources().getString(R.string.set_feed_error), Toast.LENGTH_SHORT);
				return;
			}
			// a question identical to the last one sent is not sent again
			if(!lastQustionVlaue.equalsIgnoreCase(qustionVlaue)){
				AddFeedBackRequest feedBackRequest = new AddFeedBackRequest(qustionVlaue,contactVlaue){

					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
					}

				};
				feedBackRequest.setOnFeedBackListener(this);
				sentQustionVlaue = qustionVlaue;
				feedBackRequest.startRequest();
			}else {
				AppEDU.showToast(getResources().getString(R.string.set_feed_sucess), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onFeedBackSuccess(Root root) {
		if(root.isRelogin()){
			userLoginedDialog(getResources().getString(R.string.user_logined_content),
					getResources().getString(R.string.user_logined_exit),
					getResources().getString(R.string.user_logined_relogin));
		}else {

				// Both success and result must be "1". Anything else shows the error toast and
				// leaves lastQustionVlaue unchanged.
				if("1".equals(root.getSuccess())&&"1".equals(root.getResult())){
					AppEDU.showToast(getResources().getString(R.string.set_feed_sucess), Toast.LENGTH_LONG);
					lastQustionVlaue = sentQustionVlaue;
				} else {
					AppEDU.showToast(getResources().getString(R.string.set_feed_error), Toast.LENGTH_SHORT);
			}
		}
	}
}
