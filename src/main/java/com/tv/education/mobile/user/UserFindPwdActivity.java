/*
 * Runs a two-step password recovery. In step one the user enters a phone number and
 * IsMemberExistRequest checks the account. A "1" reply requests a verification code, swaps to the
 * password layout and relabels the main button. In step two the code and two passwords are checked
 * locally, then FindPasswordRequest is sent behind a progress dialog; on success the phone and new
 * password go back with result code 222. The main button's label selects the step, and one shared
 * TextWatcher keeps the clear buttons and the button's enabled state in step with the fields.
 */
package com.tv.education.mobile.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.entity.FindPasswordInfo;
import com.drarilin.lib.request.FindPasswordRequest;
import com.drarilin.lib.request.FindPasswordRequest.OnFindPasswordListListener;
import com.drarilin.lib.request.IsMemberExistRequest;
import com.drarilin.lib.request.IsMemberExistRequest.OnIsMemberExistListener;
import com.drarilin.lib.request.VerificationCodeRequest;
import com.drarilin.lib.request.VerificationCodeRequest.OnVerificationCodeListener;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.GetCodeCountTimer;

public class UserFindPwdActivity extends ActSwipeBack implements OnClickListener, OnFindPasswordListListener, OnVerificationCodeListener,OnIsMemberExistListener {

	/**
	 * Also handed to GetCodeCountTimer each time a code is requested.
	 */
	private Button cord_send_button;
	private Button findpassword_btn;
	private EditText password_edit_phone;
	private EditText card_txt, password_editText, okpasss_editText;
	/**
	 * Holds the number used in the latest verification-code request, cut to at most 11 characters.
	 */
	private String phoneNumber = "";
	
	private ImageView iv_back;
	private RelativeLayout password_Layout;
	private LinearLayout find_password_input_password;
	private TextView find_passwor_phone_textView;
	private LinearLayout cord_remo, pass_remo, ok_pass_remo;
	/**
	 * Refreshed from the phone field on every click, then used for the existence check, the
	 * recovery request and the step-two label.
	 */
	private String userName;
	private LinearLayout phone_remo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_find_pwd);
		
		initPhoneView();
		initPasswordView();

	}

		/*
		 * 初始化找回密码第一页面
		 *  找回密码第二页面 initPasswordView()
		 * */
	@SuppressLint("NewApi")
	private void initPhoneView() {
		password_Layout = (RelativeLayout) findViewById(R.id.password_linearLayout);
		password_edit_phone = (EditText) findViewById(R.id.password_edit_phone);
		findpassword_btn = (Button) findViewById(R.id.findpassword_btn);
		findpassword_btn.setOnClickListener(this);
		
		String phone = getIntent().getStringExtra("phone");
		// A passed-in number of exactly 11 characters is prefilled and enables the button. Any
		// other length leaves the field empty and the button disabled.
		if (phone.length() == 11) {
			password_edit_phone.setText(phone);
			findpassword_btn.setClickable(true);
			findpassword_btn.setBackgroundResource(R.drawable.user_login_normal);
		} else {
			password_edit_phone.setText("");
			findpassword_btn.setClickable(false);
			findpassword_btn.setBackgroundResource(R.drawable.user_login_pressed);
		}
		password_edit_phone.addTextChangedListener(phoneWatcher);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		phone_remo = (LinearLayout) findViewById(R.id.phone_remo);
		phone_remo.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Step one starts visible; the step-two layout only appears after the account check
		// succeeds.
		password_Layout.setVisibility(View.VISIBLE);
	}
	/*
	 * 初始化找回密码第二页面
	 * */
	private void initPasswordView() {
		find_password_input_password = (LinearLayout) findViewById(R.id.find_password_input_password);
		find_passwor_phone_textView = (TextView) findViewById(R.id.find_passwor_phone_textView);
		cord_remo = (LinearLayout) findViewById(R.id.cord_remo);
		cord_remo.setOnClickListener(this);
		pass_remo = (LinearLayout) findViewById(R.id.pass_remo);
		pass_remo.setOnClickListener(this);
		ok_pass_remo = (LinearLayout) findViewById(R.id.ok_pass_remo);
		ok_pass_remo.setOnClickListener(this);
		card_txt = (EditText) findViewById(R.id.card_txt);
		// The same watcher serves every field, so an edit anywhere re-evaluates the button state
		// across all fields.
		card_txt.addTextChangedListener(phoneWatcher);
		password_editText = (EditText) findViewById(R.id.password_editText);
		password_editText.addTextChangedListener(phoneWatcher);
		okpasss_editText = (EditText) findViewById(R.id.okpasss_editText);
		okpasss_editText.addTextChangedListener(phoneWatcher);
		cord_send_button = (Button) findViewById(R.id.cord_send_button);
		cord_send_button.setOnClickListener(this);
		password_edit_phone.addTextChangedListener(phoneWatcher);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Read on every click so each branch below works with the current phone text.
		userName = password_edit_phone.getText().toString();
		switch (v.getId()) {

			case R.id.iv_back:// 返回
				finish();
				break;

			// Each clear button empties its own field and disables the main button until the
			// watcher enables it again.
			case R.id.phone_remo:
				password_edit_phone.setText("");
				findpassword_btn.setClickable(false);
				findpassword_btn.setBackgroundResource(R.drawable.user_login_pressed);
				break;

			case R.id.cord_remo:
				card_txt.setText("");
				findpassword_btn.setClickable(false);
				findpassword_btn.setBackgroundResource(R.drawable.user_login_pressed);
				break;

			case R.id.cord_send_button:// 发送验证码
				MSM_reques(password_edit_phone);
				break;

			case R.id.pass_remo:
			
				password_editText.setText("");
				findpassword_btn.setClickable(false);
				findpassword_btn.setBackgroundResource(R.drawable.user_login_pressed);
				break;

			case R.id.ok_pass_remo:
				findpassword_btn.setClickable(false);
				findpassword_btn.setBackgroundResource(R.drawable.user_login_pressed);
				okpasss_editText.setText("");
				break;

			case R.id.findpassword_btn: // 找回密码
				// The label decides the step. Once OnIsMemberExistSuccess sets the submit label,
				// every later click goes to the else branch.
				if (findpassword_btn.getText().toString().equals("下一步")) {

					// Disabled while the existence request runs. It is enabled again by
					// onGetVerificationCodeSuccess or by a later edit through the watcher.
					findpassword_btn.setClickable(false);
					if (userName.equals("")) {
						password_edit_phone.setHintTextColor(Color.RED);
					}else{
						// Example: "123456789012" (12 characters) is sent as "12345678901".
						if (userName.length()>11) {
							userName = userName.substring(0, 11);
						}
						IsMemberExistRequest myExistRequest = new IsMemberExistRequest(userName);
						myExistRequest.setOnIsMemberExistListenerListener(this);
						myExistRequest.starRequest();
					}					
				} else {
					String cord = card_txt.getText().toString();
					String password = password_editText.getText().toString();
					String confirmPassword = okpasss_editText.getText().toString();
					/*
					 * 修改密码
					 * */
					if (cord.equals("")) {
						
						card_txt.setText("");
						card_txt.setHint(getResources().getString(R.string.user_register_code_hint));
						card_txt.setHintTextColor(Color.RED);
					} else if (password.equals("")) {
						password_editText.setText("");
						password_editText.setHint(getResources().getString(R.string.user_register_pwd_hint));
						password_editText.setHintTextColor(Color.RED);
					} else if (confirmPassword.equals("")) {
						okpasss_editText.setText("");
						okpasss_editText.setHint(getResources().getString(R.string.user_register_pwd_hint));
						okpasss_editText.setHintTextColor(Color.RED);
					} else if (password.length() < 6) {
						password_editText.setText("");
						password_editText.setHint(getResources().getString(R.string.user_register_pwd_hint));
						password_editText.setHintTextColor(Color.RED);
					} else if (confirmPassword.length() < 6) {
						okpasss_editText.setText("");
						okpasss_editText.setHint(getResources().getString(R.string.user_register_pwd_hint));
						okpasss_editText.setHintTextColor(Color.RED);
					} else if (!confirmPassword.equals(password)) {
						password_editText.setText("");
						okpasss_editText.setText("");
						password_editText.setHint(getResources().getString(R.string.user_register_pwd_not_match));
						password_editText.setHintTextColor(Color.RED);
					} else {
						FindPasswordRequest myFindPasswordRequest = new FindPasswordRequest(userName, cord, password);
						myFindPasswordRequest.setOnFindPasswordListListener(this);
						myFindPasswordRequest.starRequest();
						// The dialog is dismissed in both OnFindPasswordSuccess and
						// OnFindPasswordFail.
						getDialogInstance().showDialog();
					}
				}

				break;

			default:
				break;
		}

	}
	/*
	 * 获取验证码成功回调
	 * @see com.drarilin.lib.request.VerificationCodeRequest.OnVerificationCodeListener#onGetVerificationCodeSuccess(java.lang.String)
	 */
	@Override
	public void onGetVerificationCodeSuccess(String success) {
		// Re-enabled whatever the reply is. Only a null or "0" reply shows the failure toast.
		findpassword_btn.setClickable(true);
		if (null == success || success.equals("0")) {
			AppEDU.showToast(getResources().getString(R.string.user_register_message_failure), Toast.LENGTH_LONG);
		}
	}

	TextWatcher phoneWatcher = new TextWatcher() {
		// The exact phone length that enables the main button.
		private final int charMaxNum = 11;

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Disabled before every change; afterTextChanged enables it again only when its
			// conditions hold.
			findpassword_btn.setClickable(false);
		}

		@SuppressLint("NewApi")
		public void afterTextChanged(Editable s) {
			
			if (password_edit_phone.getText().toString().equals("") || password_edit_phone.getText().toString() == null) {
				phone_remo.setVisibility(View.GONE);
			} else {
			
				// When the phone field has text, its length decides the button state: exactly 11
				// enables it, any other length disables it.
				if (password_edit_phone.getText().length() == charMaxNum) {
					findpassword_btn.setClickable(true);
					findpassword_btn.setBackgroundResource(R.drawable.user_login_normal);

				} else {
					findpassword_btn.setClickable(false);
					findpassword_btn.setBackgroundResource(R.drawable.user_login_pressed);
					phone_remo.setVisibility(View.VISIBLE);
				}
			}
			if (card_txt.getText().toString().equals("") || card_txt.getText().toString() == null) {
				cord_remo.setVisibility(View.GONE);
			} else {
				cord_remo.setVisibility(View.VISIBLE);
			}
			if (password_editText.getText().toString().equals("") || password_editText.getText().toString() == null) {
				pass_remo.setVisibility(View.GONE);
			} else {
				pass_remo.setVisibility(View.VISIBLE);
			}

			// Evaluated after the phone check, so whenever this field has text its result
			// overrides the phone check's button state. When this field is empty, the phone
			// check's state stands.
			if (okpasss_editText.getText().toString().equals("") || okpasss_editText.getText().toString() == null) {
				ok_pass_remo.setVisibility(View.GONE);
			} else {
				
				// More than 5 characters means at least 6, matching the minimum length that
				// onClick enforces. For example, "abc" keeps the button disabled even if the phone
				// has 11 digits.
				if (okpasss_editText.getText().length() > 5) {
					findpassword_btn.setClickable(true);
					findpassword_btn.setBackgroundResource(R.drawable.user_login_normal);
				} else {
					findpassword_btn.setClickable(false);
					findpassword_btn.setBackgroundResource(R.drawable.user_login_pressed);
					ok_pass_remo.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	

	@SuppressLint("NewApi")
	@Override
	public void OnIsMemberExistSuccess(String Result) {
		// 1【存在】	0【不存在】	404【网络访问异常】
		if(Result!=null && Result.equals("1")){
			// The code is requested before the layout swap, so the countdown on the send button
			// starts at once in step two.
			MSM_reques(password_edit_phone);
			//输入修改新密码布局
			password_Layout.setVisibility(View.GONE);
			find_password_input_password.setVisibility(View.VISIBLE);
			findpassword_btn.setClickable(false);
			findpassword_btn.setBackgroundResource(R.drawable.user_login_pressed);
			findpassword_btn.setText(getResources().getString(R.string.find_pwd_submit));
			find_passwor_phone_textView.setText(userName);
		}else if ("404".equals(Result)) {
			password_edit_phone.setText("");
			password_edit_phone.setHint("网络连接异常");
			password_edit_phone.setHintTextColor(Color.RED);
		}else if("0".equals(Result)){
			password_edit_phone.setText("");
			password_edit_phone.setHint(getResources().getString(R.string.user_name_not_exist));
			password_edit_phone.setHintTextColor(Color.RED);
		}
	}
	/**
	 * 获取验证码接口
	 * @param phone
	 */
	private void MSM_reques(EditText phone) {
		// Truncates the same way as the existence check, so both requests use the same
		// 11-character number.
		phoneNumber = phone.getText().toString();
		if (phoneNumber.length() > 11) {
			phoneNumber = phoneNumber.substring(0, 11);
		}
		VerificationCodeRequest verCodeRequest = new VerificationCodeRequest(phoneNumber);
		verCodeRequest.setOnVerificationCodeListener(UserFindPwdActivity.this);
		verCodeRequest.startRequest("1");

		// Built with 60000 ms and 1000 ms for the send button, and a new one is created on each
		// request.
		GetCodeCountTimer myCodeCountTimer = new GetCodeCountTimer(60000, 1000, cord_send_button);
		myCodeCountTimer.start();

	}
	
	/**
	 * 找回密码接口
	 */
	@Override
	public void OnFindPasswordSuccess(FindPasswordInfo mfindPassword) {
		getDialogInstance().cancelDialog();
		AppEDU.showToast(getResources().getString(R.string.find_pwd_success), Toast.LENGTH_SHORT);
		Intent setdata = new Intent();
		// Both values are trimmed. The password comes from the confirm field, which onClick has
		// already checked equals the password field.
		setdata.putExtra("telephone", password_edit_phone.getText().toString().trim());
		setdata.putExtra("password", okpasss_editText.getText().toString().trim());
		setResult(222, setdata);
		finish();
	}

	@Override
	public void OnFindPasswordFail(String Result) {
		getDialogInstance().cancelDialog();
		// A null reply means a system error. The codes "0", "2", "3" and "4" each map to their own
		// toast, and any other value shows nothing.
		if (Result ==null) {
			AppEDU.showToast(getResources().getString(R.string.find_system_error), Toast.LENGTH_SHORT);
		}else{
			if (Result.equals("0")) {
				AppEDU.showToast(getResources().getString(R.string.find_pwd_fail), Toast.LENGTH_SHORT);
			} else if (Result.equals("2")) {
				AppEDU.showToast(getResources().getString(R.string.find_phone_not_exit), Toast.LENGTH_SHORT);
			} else if (Result.equals("3")) {
				AppEDU.showToast(getResources().getString(R.string.find_email_not_exist), Toast.LENGTH_SHORT);
			} else if (Result.equals("4")) {
				AppEDU.showToast(getResources().getString(R.string.user_register_code_error), Toast.LENGTH_SHORT);
			}
		}
	}

}
