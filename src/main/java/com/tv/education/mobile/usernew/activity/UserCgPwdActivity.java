/*
 * Lets a logged-in user change their password. On submit, three masked fields are checked in a
 * fixed order, and only a fully valid entry sends a ChangePasswordRequest with the user name, the
 * old password and the new one. A shared TextWatcher shows or hides each field's clear button, and
 * those buttons empty their field through onClick. The reply arrives in onChangePasswordSuccess,
 * which closes the progress dialog opened before sending and maps the numeric code to a toast. On
 * code 1 it also stores the new password and closes the screen.
 */
package com.tv.education.mobile.usernew.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.request.ChangePasswordRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.ToastUtils;

public class UserCgPwdActivity extends ActSwipeBack implements
		View.OnClickListener, ChangePasswordRequest.OnChangePasswordListener {
	private EditText old_password_editText;
	private EditText new_password_editText;
	private EditText oknew_password_editText;
	private Button changepass_but_ok;
	private LinearLayout pas_delete, pass_delete, ok_pass_delete;
	/**
	 * User name sent with the request; it stays empty when the logged-in name is "guest".
	 */
	private String name = "";
	/**
	 * These three strings are read from the fields only when submit is pressed, in getClick.
	 */
	private String oldPassword = "";
	private String newPassword = "";
	private String confirmPassword = "";
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_cg_pwd);
		init();
	}

	private void init() {
		old_password_editText = (EditText) findViewById(R.id.old_password_editText);
		old_password_editText.addTextChangedListener(textWatcher);
		new_password_editText = (EditText) findViewById(R.id.new_password_editText);
		new_password_editText.addTextChangedListener(textWatcher);
		oknew_password_editText = (EditText) findViewById(R.id.oknew_password_editText);
		oknew_password_editText.addTextChangedListener(textWatcher);
		changepass_but_ok = (Button) findViewById(R.id.changepass_but_ok);
		changepass_but_ok.setOnClickListener(this);
		pas_delete = (LinearLayout) findViewById(R.id.pas_delete);
		pas_delete.setOnClickListener(this);
		pass_delete = (LinearLayout) findViewById(R.id.pass_delete);
		pass_delete.setOnClickListener(this);
		ok_pass_delete = (LinearLayout) findViewById(R.id.ok_pass_delete);
		ok_pass_delete.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		if (!ForceApplication.loginInfo.getUserName().equals("guest"))
			name = ForceApplication.loginInfo.getUserName();
		// Hints are given their 16dp size first; setPasswordHint then masks each field.
		setHintSize(old_password_editText, 16, "旧密码");
		setHintSize(new_password_editText, 16, "新密码");
		setHintSize(oknew_password_editText, 16, "确认密码");
		setPasswordHint(oknew_password_editText);
		setPasswordHint(new_password_editText);
		setPasswordHint(old_password_editText);
	}

	/**
	 * Shared by all three password fields: whichever field changes, afterTextChanged re-checks all
	 * three and shows a field's clear button only while that field holds text.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			if (old_password_editText.getText().toString().equals("")
					|| old_password_editText.getText().toString() == null) {
				pas_delete.setVisibility(View.GONE);
			} else {
				pas_delete.setVisibility(View.VISIBLE);
			}
			if (new_password_editText.getText().toString().equals("")
					|| new_password_editText.getText().toString() == null) {
				pass_delete.setVisibility(View.GONE);
			} else {
				pass_delete.setVisibility(View.VISIBLE);
			}
			if (oknew_password_editText.getText().toString().equals("")
					|| oknew_password_editText.getText().toString() == null) {
				ok_pass_delete.setVisibility(View.GONE);
			} else {
				ok_pass_delete.setVisibility(View.VISIBLE);
			}
		}
	};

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
		default:
			break;
		}
	}

	public void getClick() {
		oldPassword = old_password_editText.getText().toString();
		newPassword = new_password_editText.getText().toString();
		confirmPassword = oknew_password_editText.getText().toString();
		// Checks stop at the first failure, in this order: empty old, empty new, empty confirm,
		// new and confirm differing, new equal to old, then BaseTools.isTelephonePwd; only when
		// all pass is a request sent.
		if (oldPassword.equals(""))// 输入的旧密码为空
			ToastUtils.show(this, getResources().getString(
					R.string.pwd_input_old));
		else if (newPassword.equals(""))// 新密码为空
			ToastUtils.show(this, getResources().getString(
					R.string.pwd_input_new));
		else if (confirmPassword.equals(""))// 确认密码为空
			ToastUtils.show(this, getResources().getString(R.string.pwd_confirm));
		else if (newPassword.equals(confirmPassword))// 新密码和确认密码相同
		{
			// Example: old "abc123" with new and confirm also "abc123" passes the match test but
			// equals the old password, so both new fields are cleared and the old one is kept.
			if (newPassword.equals(oldPassword))// 新密码和旧密码相同
			{
				new_password_editText.setText("");
				oknew_password_editText.setText("");
				ToastUtils.show(this, "新密码不能与旧密码重复！");
			} else if (!BaseTools.isTelephonePwd(newPassword)) {
				new_password_editText.setText("");
				ToastUtils.show(this, getResources().getString(
						R.string.user_register_pwd_hint));
			} else {
				// The progress dialog opens before the request starts and is closed in
				// onChangePasswordSuccess.
				getDialogInstance().showDialog();
				ChangePasswordRequest mChangePasswordRequest = new ChangePasswordRequest(
						name, oldPassword, newPassword);
				mChangePasswordRequest.setChangePasswordListener(this);
				mChangePasswordRequest.startRequest();
			}
		} else {
			// 两次密码不相同
			oknew_password_editText.setText("");
			// A mismatch clears only the confirm field, leaving the old and new entries for the
			// retry.
			ToastUtils.show(this, getResources().getString(R.string.pwd_not_match));
		}
	}

	@Override
	public void onChangePasswordSuccess(String result) {
		getDialogInstance().cancelDialog();
		// The reply is parsed as an int: 0 shows pwd_change_failed, 1 pwd_change_success, 2
		// pwd_user_not_exist, 3 pwd_correct_old; any other number shows nothing and leaves the
		// screen open.
		switch (Integer.parseInt(result)) {
		case 0:
			AppEDU.showToast(getResources().getString(R.string.pwd_change_failed), 0);
			break;
		case 1:
			AppEDU.showToast(getResources().getString(R.string.pwd_change_success), 0);
			// The confirm field's text equals the new password here, because the two matched
			// before the request was sent.
			BaseTools.writeShared(this, "password", oknew_password_editText
					.getText().toString());
			finish();
			break;
		case 2:
			AppEDU.showToast(getResources().getString(R.string.pwd_user_not_exist), 0);
			break;
		case 3:
			AppEDU.showToast(getResources().getString(R.string.pwd_correct_old), 0);
			break;
		default:
			break;
		}
	}
	/**
	 * The AbsoluteSizeSpan covers the whole hint, and with dip set to true the size counts as
	 * density-independent pixels, so 16 gives a 16dp hint whatever the field's own text size.
	 */
	public static void setHintSize(EditText ed, int size, String name) {
		SpannableString ss = new SpannableString(name);
		// 新建一个属性对象,设置字体大小
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
		// 附加属性到文本
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置hint
		ed.setHint(new SpannableString(ss));
	}

	/**
	 * Resets the typeface to Typeface.DEFAULT and masks typed characters with a
	 * PasswordTransformationMethod.
	 */
	public static void setPasswordHint(EditText pass) {
		pass.setTypeface(Typeface.DEFAULT);
		pass.setTransformationMethod(new PasswordTransformationMethod());
	}
}
