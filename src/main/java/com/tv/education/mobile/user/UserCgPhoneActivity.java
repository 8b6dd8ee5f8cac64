/*
 * Shows the account's bound phone number, or a form to bind one. The "phonenumber" extra picks the
 * view: a valid number shows the bound layout, anything else the binding form. In the form, the
 * send button asks the server for a verification code and starts a 60-second countdown on that
 * button. Confirm checks the phone and a code of at least four characters, then sends a bind
 * request with the password kept in shared preferences. Results travel back under code 16 and
 * extra "16", and the static BaseTools.isBlindPhone flag switches both the payload and how
 * failures and exits are reported.
 */
package com.tv.education.mobile.user;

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

/**
 * Acts as listener for both the verification-code and bind requests, so their callbacks arrive on
 * this activity.
 */
public class UserCgPhoneActivity extends ActSwipeBack implements View.OnClickListener,
		VerificationCodeRequest.OnVerificationCodeListener, BlindPhoneRequest.OnBlindPhoneListener {
	/***************
	 * 
	 * @Description:绑定手机号
	 * 
	 ***************/
	private final String TAG = "UserCgPhoneActivity";
	private LinearLayout blinded_layout;
	private LinearLayout blinding_layout;
	private EditText user_register_phone, register_code;
	private TextView code_submit;
	private View ensure_layout;
	private String phoneNumber;
	private TextView blind_tv;
	private ImageView iv_back;
	private TextView phoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_show_phone);
		initview();
	}

	private void initview() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		phoneView = (TextView) findViewById(R.id.phoneView);
		blinded_layout = (LinearLayout) findViewById(R.id.blinded_layout);
		blinding_layout = (LinearLayout) findViewById(R.id.blinding_layout);
		blind_tv = (TextView) findViewById(R.id.blind_tv);
		blind_tv.setOnClickListener(this);
		user_register_phone = (EditText) findViewById(R.id.user_register_phone);
		register_code = (EditText) findViewById(R.id.register_code);
		code_submit = (TextView) findViewById(R.id.code_submit);
		code_submit.setOnClickListener(this);
		ensure_layout = findViewById(R.id.ensure_layout);
		ensure_layout.setOnClickListener(this);

		phoneNumber = getIntent().getStringExtra("phonenumber");
		// The null test comes first so a missing extra goes to the binding form rather than into
		// isPhoneNumber.
		if (phoneNumber != null && BaseTools.isPhoneNumber(phoneNumber)) {
			blinded_layout.setVisibility(View.VISIBLE);
			blinding_layout.setVisibility(View.GONE);
			// The control to bind a different number is shown only when
			// AppEDU.loginInfo.isLoginOther() is true.
			if (AppEDU.loginInfo.isLoginOther()) {
				blind_tv.setVisibility(View.VISIBLE);
			}
			phoneView.setText(phoneNumber);
		} else {
			blinded_layout.setVisibility(View.GONE);
			blinding_layout.setVisibility(View.VISIBLE);
			// With the flag set, a toast with the blind_phone_remind text is shown on entry.
			if (BaseTools.isBlindPhone) {
				AppEDU.showToast(getResources().getString(R.string.blind_phone_remind), 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.code_submit:
			getMessageCode();
			break;
		case R.id.blind_tv:
			blinded_layout.setVisibility(View.GONE);
			blinding_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.ensure_layout:
			if (!BaseTools.isPhoneNumber(user_register_phone.getText().toString())) {
				user_register_phone.setText("");
				user_register_phone.setHint(getResources().getString(R.string.user_phone_error));
				user_register_phone.setHintTextColor(Color.RED);
			} else if (register_code.getText().toString().trim().length() < 4) {
				register_code.setText("");
				register_code.setHint(getResources().getString(R.string.user_register_code_error));
				register_code.setHintTextColor(Color.RED);
			} else {
				BlindPhoneRequest blindPhoneRequest = new BlindPhoneRequest(user_register_phone.getText().toString().trim(), register_code.getText()
						.toString().trim(), BaseTools.readShared(this, "password", ""));
				blindPhoneRequest.setOnBlindPhoneListener(this);
				blindPhoneRequest.startRequest();

			}
			break;

		default:
			break;
		}
	}

	public void getMessageCode() {

		if (BaseTools.isPhoneNumber(user_register_phone.getText().toString())) {
			MSM_reques(user_register_phone);
		} else {
			user_register_phone.setText("");
			user_register_phone.setHint(getResources().getString(R.string.user_phone_error));
			user_register_phone.setHintTextColor(Color.RED);
		}
	}

	private void MSM_reques(EditText phone) {
		VerificationCodeRequest verCodeRequest = new VerificationCodeRequest(phone.getText().toString());
		verCodeRequest.setOnVerificationCodeListener(this);
		verCodeRequest.startRequest("");
		// The countdown starts whether or not the request succeeds: 60000 ms total at 1000 ms
		// ticks, driving code_submit for 60 steps.
		GetCodeCountTimer myCodeCountTimer = new GetCodeCountTimer(60000L, 1000L, code_submit);
		myCodeCountTimer.start();
	}

	@Override
	public void onGetVerificationCodeSuccess(String success) {
		// Null or "0" from the server is treated as a failed send; any other value shows nothing.
		if (success == null || success.equals("0")) {
			Toast toast = Toast.makeText(UserCgPhoneActivity.this, getResources().getString(R.string.user_register_message_failure), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void onBlindPhoneSuccess() {
		AppEDU.showToast(getResources().getString(R.string.blind_phone_ok), 0);
		Intent setdata = new Intent();
		Lg.i("www", getClass().toString() + "............BaseTools.isBlindPhone:" + BaseTools.isBlindPhone);
		// The "16" extra holds a boolean true while the flag is set, otherwise the trimmed phone
		// string, so the caller must read it by the matching type.
		if (BaseTools.isBlindPhone) {
			setdata.putExtra("16", true);
		} else {
			setdata.putExtra("16", user_register_phone.getText().toString().trim());
		}
		setResult(16, setdata);
		getDialogInstance().cancelDialog();
		// Calls the parent finish directly because this class's finish override would, with the
		// flag set, replace the result with false.
		super.finish();
	}

	@Override
	public void onBlindPhoneFailed(String result) {
		Lg.i("www", getClass().toString() + "............onBlindPhoneFailed");
		// With the flag set, any failure just closes the screen and the finish override reports
		// false; otherwise only results "0" and "2" get a toast.
		if (BaseTools.isBlindPhone) {
			finish();
		} else {
			if ("0".equals(result)) {
				AppEDU.showToast(getResources().getString(R.string.phone_has_res_exchang), 0);
			} else if ("2".equals(result)) {
				AppEDU.showToast(getResources().getString(R.string.user_register_code_error), 0);
			}
		}

	}

	/**
	 * Only sets the result; closing is left to the caller, which here is finish.
	 */
	public void blindFailByLogin() {
		Intent setdata = new Intent();
		setdata.putExtra("16", false);
		setResult(16, setdata);
	}

	@Override
	public void finish() {
		// Under the flag, leaving through this override, by back or by a failed bind, reports
		// false.
		if (BaseTools.isBlindPhone) {
			blindFailByLogin();
		}
		getDialogInstance().cancelDialog();
		super.finish();
	}
}
