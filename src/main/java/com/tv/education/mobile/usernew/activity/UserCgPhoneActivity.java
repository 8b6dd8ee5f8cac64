/*
 * Shows or changes the phone number bound to the account. With a valid "phonenumber" extra it
 * opens on a read-only view of that number, with a button that switches to the binding form;
 * otherwise it opens straight on the form. The form asks for an SMS code through
 * VerificationCodeRequest, which starts a 60-second countdown on the send button. It then submits
 * the phone, code and password through BlindPhoneRequest, whose listener callbacks report back to
 * this activity. Results go to the caller with result code 16 under extra key "16".
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.request.BlindPhoneRequest;
import com.drarilin.lib.request.VerificationCodeRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.GetCodeCountTimer;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.ToastUtils;

public class UserCgPhoneActivity extends ActSwipeBack implements
		View.OnClickListener, VerificationCodeRequest.OnVerificationCodeListener,
		BlindPhoneRequest.OnBlindPhoneListener {
	private EditText user_register_phone;
	private EditText register_code;
	private EditText user_register_pwd;
	private String phoneNumber;
	private LinearLayout blinded_layout;
	private LinearLayout blinding_layout;
	private TextView blind_tv;
	private TextView ensure_layout;
	private TextView code_submit;
	private TextView phoneView;
	private TextView tvTitle;
	private ImageView iv_back;
	/**
	 * A new timer is created on each send-code tap, and onDestroy cancels the latest one.
	 */
	private GetCodeCountTimer myCodeCountTimer;

	private final String TAG = "UserCgPhoneActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_show_phone);
		initview();
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so it stops updating code_submit once the activity is gone.
		if (myCodeCountTimer != null) {
			myCodeCountTimer.cancel();
			myCodeCountTimer = null;
		}
		super.onDestroy();
	}

	private void initview() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		phoneView = (TextView) findViewById(R.id.phoneView);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		blinded_layout = (LinearLayout) findViewById(R.id.blinded_layout);
		blinding_layout = (LinearLayout) findViewById(R.id.blinding_layout);
		blind_tv = (TextView) findViewById(R.id.blind_tv);
		blind_tv.setOnClickListener(this);

		user_register_phone = (EditText) findViewById(R.id.user_register_phone);
		user_register_pwd = (EditText) findViewById(R.id.user_register_pwd);
		register_code = (EditText) findViewById(R.id.register_code);
		code_submit = (TextView) findViewById(R.id.code_submit);
		code_submit.setOnClickListener(this);
		ensure_layout = (TextView) findViewById(R.id.ensure_layout);
		ensure_layout.setOnClickListener(this);

		phoneNumber = getIntent().getStringExtra("phonenumber");
		// The null check runs before isPhoneNumber, so a missing extra goes straight to the
		// binding form.
		if (phoneNumber != null && BaseTools.isPhoneNumber(phoneNumber)) {
			blinded_layout.setVisibility(View.VISIBLE);
			blinding_layout.setVisibility(View.GONE);
			blind_tv.setVisibility(View.VISIBLE);
			tvTitle.setText("手机号");
			phoneView.setText(phoneNumber);
		} else {
			blinded_layout.setVisibility(View.GONE);
			blinding_layout.setVisibility(View.VISIBLE);
			AppEDU.showToast(
					getResources().getString(R.string.blind_phone_remind), 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// When BaseTools.isBlindPhone is set, leaving by back first records result 16 with
			// false, which tells the caller the binding did not happen.
			if (BaseTools.isBlindPhone)
				blindFailByLogin();
			finish();
			break;
		case R.id.code_submit:
			getMessageCode();
			break;
		case R.id.blind_tv:
			blinded_layout.setVisibility(View.GONE);
			blinding_layout.setVisibility(View.VISIBLE);
			tvTitle.setText("更换绑定手机");
			break;
		case R.id.ensure_layout:
			// Checks run in the order phone, code, password. The first failure clears only that
			// field and shows its message, and no request is sent until all three pass.
			if (!BaseTools.isPhoneNumber(user_register_phone.getText()
					.toString())) {
				user_register_phone.setText("");
				ToastUtils.show(UserCgPhoneActivity.this,
						getResources().getString(R.string.user_phone_error));
			} else if (register_code.getText().toString().trim().length() < 4) {
				// The code needs at least 4 characters after trimming: "123" lands here and is
				// cleared, while "1234" passes on.
				register_code.setText("");
				ToastUtils.show(
						UserCgPhoneActivity.this,
						getResources().getString(
								R.string.user_register_code_error));
			} else {
				final String userPassword = user_register_pwd.getText()
						.toString().trim();
				if (BaseTools.stringIsEmpt(userPassword)) {
					user_register_pwd.requestFocus();
					user_register_pwd.setText("");
					ToastUtils.show(UserCgPhoneActivity.this,
							getResources().getString(R.string.user_pwd_not_empty));
				} else {
					 // This activity is the listener, so the outcome arrives in
					 // onBlindPhoneSuccess or onBlindPhoneFailed.
					 BlindPhoneRequest blindPhoneRequest = new BlindPhoneRequest
					 (user_register_phone.getText().toString().trim(),register_code
					 .getText().toString().trim(), userPassword);
					 blindPhoneRequest.setOnBlindPhoneListener(this);
					 blindPhoneRequest.startRequest();
				}
			}
			break;
		}
	}

	/**
	 * 请求发送短信
	 */
	public void getMessageCode() {
		if (BaseTools.isPhoneNumber(user_register_phone.getText().toString())) {
			MSM_reques(user_register_phone);
		} else {
			// An invalid number is reported through a red hint on the emptied field rather than a
			// toast.
			user_register_phone.setText("");
			user_register_phone.setHint(getResources().getString(
					R.string.user_phone_error));
			user_register_phone.setHintTextColor(Color.RED);
		}
	}

	/**
	 * 请求短信验证码
	 */
	private void MSM_reques(EditText phone) {
		VerificationCodeRequest verCodeRequest = new VerificationCodeRequest(
				phone.getText().toString());
		verCodeRequest.setOnVerificationCodeListener(this);
		verCodeRequest.startRequest("");
		// The countdown starts as soon as the request is started, without waiting for its
		// callback; it runs 60000 ms in 1000 ms steps on code_submit.
		myCodeCountTimer = new GetCodeCountTimer(60000L, 1000L,
				code_submit);
		myCodeCountTimer.start();
	}

	/*
	 * 请求验证码成功回调接口 Call Back Method
	 */
	@Override
	public void onGetVerificationCodeSuccess(String success) {
		// A null or "0" reply counts as failure and gets a long, centered toast; any other value
		// is taken as sent and shows nothing.
		if (success == null || success.equals("0")) {
			Toast toast = Toast.makeText(UserCgPhoneActivity.this,
					getResources().getString(R.string.user_register_message_failure), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/*
	 * 绑定成功回调接口 Call Back Method
	 */
	@Override
	public void onBlindPhoneSuccess() {
		AppEDU.showToast(getResources().getString(R.string.blind_phone_ok),
				Toast.LENGTH_SHORT);
		Intent setdata = new Intent();
		Lg.i("www", getClass().toString()
				+ "............BaseTools.isBlindPhone:" + BaseTools.isBlindPhone);
		// The type of the "16" extra depends on the mode: a boolean true when
		// BaseTools.isBlindPhone is set, otherwise the trimmed new phone number as a String. The
		// caller must read it with the matching type.
		if(BaseTools.isBlindPhone){
			setdata.putExtra("16", true);
		}else{
			setdata.putExtra("16", user_register_phone.getText().toString().trim());
		}
		setResult(16, setdata);
		finish();
	}

	/*
	 * 绑定失败回调接口 Call Back Method
	 */
	@Override
	public void onBlindPhoneFailed(String result) {
		Lg.i("www", getClass().toString() + "............onBlindPhoneFailed");
		// Only "0", "2" and "3" produce a message; any other result, including null, leaves the
		// screen silent and open.
		if (("0").equals(result)) {
			AppEDU.showToast(
					getResources().getString(R.string.phone_has_res_exchang),
					Toast.LENGTH_SHORT);
		} else if (("2").equals(result)) {
			AppEDU.showToast(
					getResources().getString(R.string.user_register_code_error),
					Toast.LENGTH_SHORT);
		} else if (("3").equals(result)) {
			AppEDU.showToast(
					getResources().getString(R.string.user_bind_phone_error),
					Toast.LENGTH_SHORT);
		}
	}

	/*
	 * 重写finish()：在退出时关闭对话框
	 */
	@Override
	public void finish() {
		// Dismisses the dialog from getDialogInstance before the activity closes, on every path
		// that calls finish.
		getDialogInstance().cancelDialog();
		super.finish();
	}

	/*
	 * 以绑定失败的结果返回上一页面
	 */
	public void blindFailByLogin() {
		// Only sets the result; the caller still has to call finish, as the back handler does.
		Intent setdata = new Intent();
		setdata.putExtra("16", false);
		setResult(16, setdata);

	}
}
