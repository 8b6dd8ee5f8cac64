/*
 * Resets a forgotten password in two steps. The send-code button first asks IsMemberExistRequest
 * whether the phone number is registered; only on a "1" reply does it send a verification code and
 * start a 60-second countdown on that button. The submit button then checks phone, code and new
 * password locally and sends FindPasswordRequest, and success returns the trimmed phone and
 * password to the caller with result code 222. One TextWatcher on all three inputs toggles their
 * clear buttons and enables submit only for an 11-character phone.
 */
package com.tv.education.mobile.usernew.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.lib.entity.FindPasswordInfo;
import com.drarilin.lib.request.FindPasswordRequest;
import com.drarilin.lib.request.IsMemberExistRequest;
import com.drarilin.lib.request.VerificationCodeRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.GetCodeCountTimer;
import com.tv.education.mobile.tools.ToastUtils;

public class UserFindPwdActivity extends ActSwipeBack implements View.OnClickListener, FindPasswordRequest.OnFindPasswordListListener, VerificationCodeRequest.OnVerificationCodeListener,IsMemberExistRequest.OnIsMemberExistListener {
	private RelativeLayout password_Layout;
	private EditText password_edit_phone, card_txt, password_editText;
	private Button findpassword_btn;
	private TextView cord_send_button;
	private LinearLayout cord_remo, pass_remo, phone_remo;
	private String userName;
	private ImageView iv_back;
	/**
	 * Number the code was last sent to, cut to at most 11 characters in MSM_reques.
	 */
	private String phoneNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_find_pwd);
		// initPhoneView must run first: initPasswordView attaches the watcher to
		// password_edit_phone, which exists only after initPhoneView.
		initPhoneView();
		initPasswordView();
	}

	@SuppressLint("NewApi")
	private void initPhoneView() {
		password_Layout = (RelativeLayout) findViewById(R.id.password_linearLayout);
		password_edit_phone = (EditText) findViewById(R.id.password_edit_phone);
		findpassword_btn = (Button) findViewById(R.id.findpassword_btn);
		// A phone extra of exactly 11 characters is prefilled, and any other length leaves the
		// field empty. The text is set before the watcher is attached because the watcher reads
		// card_txt and password_editText, which are found only later in initPasswordView.
		String phone = getIntent().getStringExtra("phone");
		if (phone.length() == 11)
			password_edit_phone.setText(phone);
		else
			password_edit_phone.setText("");
		password_edit_phone.addTextChangedListener(phoneWatcher);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		phone_remo = (LinearLayout) findViewById(R.id.phone_remo);
		phone_remo.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		findpassword_btn.setOnClickListener(this);
		password_Layout.setVisibility(View.VISIBLE);
	}

	private void initPasswordView() {
		cord_remo = (LinearLayout) findViewById(R.id.cord_remo);
		cord_remo.setOnClickListener(this);
		pass_remo = (LinearLayout) findViewById(R.id.pass_remo);
		pass_remo.setOnClickListener(this);
		card_txt = (EditText) findViewById(R.id.card_txt);
		card_txt.addTextChangedListener(phoneWatcher);
		password_editText = (EditText) findViewById(R.id.password_editText);
		password_editText.addTextChangedListener(phoneWatcher);
		cord_send_button = (TextView) findViewById(R.id.cord_send_button);
		cord_send_button.setOnClickListener(this);
		password_edit_phone.addTextChangedListener(phoneWatcher);
	}

	TextWatcher phoneWatcher = new TextWatcher() {
		// Required phone length; only an exact match makes submit clickable here.
		private final int charMaxNum = 11;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Every edit first disables submit, and afterTextChanged decides whether to enable it
			// again.
			findpassword_btn.setClickable(false);
		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			if (password_edit_phone.getText().toString().equals("") || password_edit_phone.getText().toString() == null)
				phone_remo.setVisibility(View.GONE);
			else {
				// Example: a 10-character phone keeps submit disabled and shows the clear button;
				// at 11 characters submit becomes clickable.
				if (password_edit_phone.getText().length() == charMaxNum) {
					findpassword_btn.setClickable(true);
				} else {
					findpassword_btn.setClickable(false);
					phone_remo.setVisibility(View.VISIBLE);
				}
			}

			if (card_txt.getText().toString().equals("") || card_txt.getText().toString() == null)
				cord_remo.setVisibility(View.GONE);
			else
				cord_remo.setVisibility(View.VISIBLE);

			if (password_editText.getText().toString().equals("") || password_editText.getText().toString() == null)
				pass_remo.setVisibility(View.GONE);
			else
				pass_remo.setVisibility(View.VISIBLE);
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The phone text is read on every click, so the membership check and the reset both use
		// what is in the field at that moment.
		userName = password_edit_phone.getText().toString();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.phone_remo:
			password_edit_phone.setText("");
			findpassword_btn.setClickable(false);

			break;
		case R.id.cord_remo:
			card_txt.setText("");
			findpassword_btn.setClickable(false);
			break;
		case R.id.cord_send_button:
			IsMemberExistRequest myExistRequest=new IsMemberExistRequest(userName);
			myExistRequest.setOnIsMemberExistListenerListener(this);
			myExistRequest.starRequest();
			break;
		case R.id.pass_remo:
			password_editText.setText("");
			findpassword_btn.setClickable(false);
			break;
		case R.id.findpassword_btn:
			String cord = card_txt.getText().toString();
			String password = password_editText.getText().toString();

			// Checks stop at the first failure: empty phone, empty code, empty password, then a
			// password shorter than 6 characters. For example, "abc12" (5 characters) clears the
			// password field.
			if (userName.equals("")) {
				ToastUtils.show(this, getResources().getString(R.string.user_register_phone_hint));
			} else if (cord.equals("")) {
				card_txt.setText("");
				ToastUtils.show(this, getResources().getString(R.string.user_register_code_hint));
			} else if (password.equals("")) {
				password_editText.setText("");
				ToastUtils.show(this, getResources().getString(R.string.user_register_pwd_hint));
			} else if (password.length() < 6) {
				password_editText.setText("");
				ToastUtils.show(this, getResources().getString(R.string.user_register_pwd_hint));
			} else {
				FindPasswordRequest myFindPasswordRequest = new FindPasswordRequest(userName, cord, password);
				myFindPasswordRequest.setOnFindPasswordListListener(this);
				myFindPasswordRequest.starRequest();
				// The dialog is closed by OnFindPasswordSuccess or OnFindPasswordFail.
				getDialogInstance().showDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetVerificationCodeSuccess(String success) {
		// Re-enables submit after OnIsMemberExistSuccess disabled it; a null or "0" reply also
		// shows a failure toast.
		findpassword_btn.setClickable(true);
		if (success == null || success.equals("0")) {
			AppEDU.showToast(getResources().getString(R.string.user_register_message_failure), 1);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void OnIsMemberExistSuccess(String Result) {
	
		// Only "1" starts the code step. "404" and "0" clear the phone field with a toast, and any
		// other reply, including null, does nothing.
		if (Result!=null&&Result.equals("1")) {			
			MSM_reques(password_edit_phone);		
			// Submit stays disabled until the code request answers, and its label changes to
			// find_pwd_submit.
			findpassword_btn.setClickable(false);
			findpassword_btn.setText(getResources().getString(R.string.find_pwd_submit));
		}
		else if("404".equals(Result)){
			password_edit_phone.setText("");
			AppEDU.showToast("网络连接异常", 1);
		}
		else if("0".equals(Result)){
			password_edit_phone.setText("");
			AppEDU.showToast(getResources().getString(R.string.user_name_not_exist), 1);
		}
		
	
	}
	
	private void MSM_reques(EditText phone) {
		phoneNumber = phone.getText().toString();
		// Example: a 12-character entry is cut to its first 11 characters before it is sent.
		if (phoneNumber.length() > 11)
			phoneNumber = phoneNumber.substring(0, 11);

		final VerificationCodeRequest verCodeRequest = new VerificationCodeRequest(phoneNumber);
		verCodeRequest.setOnVerificationCodeListener(this);
		verCodeRequest.startRequest("1");
		// Countdown of 60000 ms ticking every 1000 ms, bound to the send-code button.
		GetCodeCountTimer myCodeCountTimer = new GetCodeCountTimer(60 * 1000, 1 * 1000, cord_send_button);
		myCodeCountTimer.start();
	}

	@Override
	public void OnFindPasswordSuccess(FindPasswordInfo mfindPassword) {
		getDialogInstance().cancelDialog();
		AppEDU.showToast(getResources().getString(R.string.find_pwd_success), 0);
		Intent setdata = new Intent();
		// Both values are trimmed before being returned with result code 222.
		setdata.putExtra("telephone", password_edit_phone.getText().toString().trim());
		setdata.putExtra("password", password_editText.getText().toString().trim());
		this.setResult(222, setdata);
		finish();
	}

	@Override
	public void OnFindPasswordFail(String Result) {
		getDialogInstance().cancelDialog();
		// Null shows find_system_error, and "0", "2", "3" and "4" each map to their own message;
		// any other reply only closes the dialog.
		if (Result == null) {
			AppEDU.showToast(getResources().getString(R.string.find_system_error), 0);
		} else if (Result.equals("0")) {
			AppEDU.showToast(getResources().getString(R.string.find_pwd_fail), 0);
		} else if (Result.equals("2")) {
			AppEDU.showToast(getResources().getString(R.string.find_phone_not_exit), 0);
		} else if (Result.equals("3")) {
			AppEDU.showToast(getResources().getString(R.string.find_email_not_exist), 0);
		} else if (Result.equals("4")) {
			AppEDU.showToast(getResources().getString(R.string.user_register_code_error), 0);
		}
	}
}
