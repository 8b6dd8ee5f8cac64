/*
 * Changes the logged-in user's password. Three masked fields each have a clear control, and one
 * shared watcher updates their visibility. The fields feed getClick, which checks them in a fixed
 * order and marks only the first problem with a red hint. Passing input shows a progress dialog
 * and sends a ChangePasswordRequest with the user name from ForceApplication.loginInfo.
 * onChangePasswordSuccess closes the dialog and maps the numeric reply to a toast; on success it
 * writes the new password to shared preferences and opens the login screen.
 */
package com.tv.education.mobile.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.request.ChangePasswordRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

public class UserCgPwdActivity extends ActSwipeBack implements View.OnClickListener,
		ChangePasswordRequest.OnChangePasswordListener {

	private ImageView iv_back;
	private TextView phome_textView;
	private EditText old_password_editText;
	private EditText new_password_editText;
	private EditText oknew_password_editText;
	private Button changepass_but_ok;
	private LinearLayout pas_delete;
	private LinearLayout pass_delete;
	private LinearLayout ok_pass_delete;
	/**
	 * Left empty for the guest account, in which case the request is sent with an empty name.
	 */
	private String name = "";
	private String oldPassword = "";
	private String newPassword = "";
	private String confirmPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_cg_pwd);
		init();
	}

	private void init() {
		phome_textView = (TextView) findViewById(R.id.phome_textView);
		old_password_editText = (EditText) findViewById(R.id.old_password_editText);
		old_password_editText.addTextChangedListener(textWatcher);
		new_password_editText = (EditText) findViewById(R.id.new_password_editText);
		new_password_editText.addTextChangedListener(textWatcher);
		oknew_password_editText = (EditText) findViewById(R.id.oknew_password_editText);
		oknew_password_editText.addTextChangedListener(textWatcher);
		changepass_but_ok = (Button) findViewById(R.id.changepass_but_ok);
		changepass_but_ok.setOnClickListener(this);
		// 删除键
		pas_delete = (LinearLayout) findViewById(R.id.pas_delete);
		pas_delete.setOnClickListener(this);
		pass_delete = (LinearLayout) findViewById(R.id.pass_delete);
		pass_delete.setOnClickListener(this);
		ok_pass_delete = (LinearLayout) findViewById(R.id.ok_pass_delete);
		ok_pass_delete.setOnClickListener(this);
		// 设置返回键点击事件
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		if (!ForceApplication.loginInfo.getUserName().equals("guest")) {
			name = ForceApplication.loginInfo.getUserName();
			phome_textView.setText(name);
		}

		// The hints are sized first and the password masking applied after; setPasswordHint also
		// resets the typeface to the default.
		setHintSize(old_password_editText, 16, "旧密码");
		setHintSize(new_password_editText, 16, "新密码");
		setHintSize(oknew_password_editText, 16, "确认密码");
		setPasswordHint(oknew_password_editText);
		setPasswordHint(new_password_editText);
		setPasswordHint(old_password_editText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.pas_delete:
			old_password_editText.setText("");
			break;
		case R.id.pass_delete:
			new_password_editText.setText("");
			break;
		case R.id.ok_pass_delete:
			oknew_password_editText.setText("");
			break;
		case R.id.changepass_but_ok:
			getClick();
			break;
		}
	}

	/**
	 * 被点击后的方法
	 */
	public void getClick() {
		oldPassword = old_password_editText.getText().toString();
		newPassword = new_password_editText.getText().toString();
		confirmPassword = oknew_password_editText.getText().toString();
		// Checks stop at the first failure: empty old, empty new, empty confirm, mismatch, new
		// equal to old, then the BaseTools.isTelephonePwd rule.
		if (oldPassword.equals("")) {
			setHintSize(old_password_editText, 16, getResources().getString(R.string.pwd_input_old));
			old_password_editText.setHintTextColor(Color.RED);
		} else if (newPassword.equals("")) {
			setHintSize(new_password_editText, 16, getResources().getString(R.string.pwd_input_new));
			new_password_editText.setHintTextColor(Color.RED);
		} else if (confirmPassword.equals("")) {
			setHintSize(oknew_password_editText, 16, getResources().getString(R.string.pwd_confirm));
			oknew_password_editText.setHintTextColor(Color.RED);
		} else if (!newPassword.equals(confirmPassword)) {
			// Only the confirm field is wiped on a mismatch; the new password stays.
			oknew_password_editText.setText("");
			setHintSize(oknew_password_editText, 16, getResources().getString(R.string.pwd_not_match));
			oknew_password_editText.setHintTextColor(Color.RED);
		} else {
			// This branch clears both new and confirm, and its hint uses plain setHint, so it is
			// not resized to 16.
			if (newPassword.equals(oldPassword)) {
				new_password_editText.setText("");
				new_password_editText.setHint("新密码不能与旧密码重复！");
				new_password_editText.setHintTextColor(Color.RED);
				oknew_password_editText.setText("");
			} else if (!BaseTools.isTelephonePwd(newPassword)) {
				new_password_editText.setText("");
				new_password_editText.setHint(getResources().getString(R.string.user_register_pwd_hint));
				new_password_editText.setHintTextColor(Color.RED);
			} else {
				// The dialog stays up until onChangePasswordSuccess cancels it.
				getDialogInstance().showDialog();

				ChangePasswordRequest mChangePasswordRequest = new ChangePasswordRequest(name, oldPassword, newPassword);
				mChangePasswordRequest.setChangePasswordListener(this);
				mChangePasswordRequest.startRequest();
			}

		}

	}

	@Override
	public void onChangePasswordSuccess(String result) {
		getDialogInstance().cancelDialog();
		// The reply must be a decimal integer string, or parseInt throws NumberFormatException;
		// values other than 0 to 3 close the dialog with no toast.
		switch (Integer.parseInt(result)) {
		case 0:
			AppEDU.showToast(getResources().getString(R.string.pwd_change_failed), 0);
			break;
		case 1:
			AppEDU.showToast(getResources().getString(R.string.pwd_change_success), 0);
			// Saves the confirm field, which equals newPassword after the match check, so later
			// reads of "password" get the new value.
			BaseTools.writeShared(UserCgPwdActivity.this, "password", oknew_password_editText.getText().toString());
			Intent loginAct = new Intent(UserCgPwdActivity.this, UserLoginActivity.class);
			UserCgPwdActivity.this.startActivity(loginAct);
			// Closing this screen after launching login keeps back navigation from returning to
			// it.
			UserCgPwdActivity.this.finish();
			break;
		case 2:
			AppEDU.showToast(getResources().getString(R.string.pwd_user_not_exist), 0);
			break;
		case 3:
			AppEDU.showToast(getResources().getString(R.string.pwd_correct_old), 0);
			break;
		}
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// One watcher is registered on all three fields, so any edit re-evaluates every clear
			// control, not just the edited field's.
			String i = old_password_editText.getText().toString();
			if (i.equals("") || i == null) {
				pas_delete.setVisibility(LinearLayout.GONE);
			} else {
				pas_delete.setVisibility(LinearLayout.VISIBLE);
			}
			i = new_password_editText.getText().toString();
			if (i.equals("") || i == null) {
				pass_delete.setVisibility(LinearLayout.GONE);
			} else {
				pass_delete.setVisibility(LinearLayout.VISIBLE);
			}
			i = oknew_password_editText.getText().toString();
			if (i.equals("") || i == null) {
				ok_pass_delete.setVisibility(LinearLayout.GONE);
			} else {
				ok_pass_delete.setVisibility(LinearLayout.VISIBLE);
			}
		}
	};

	/**
	 * Wraps the text in a span covering its whole length; AbsoluteSizeSpan with true reads size as
	 * dp, so 16 gives a 16 dp hint regardless of the field's own text size.
	 */
	public static void setHintSize(EditText ed, int size, String name) {

		SpannableString ss = new SpannableString(name);

		// 设置hint的字体大小

		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);

		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ed.setHint(new SpannableString(ss));

	}

	public static void setPasswordHint(EditText pass) {
		// Sets the default typeface and hides typed characters with a new
		// PasswordTransformationMethod.
		pass.setTypeface(Typeface.DEFAULT);
		pass.setTransformationMethod(new PasswordTransformationMethod());
	}
}
