/*
 * Lets the user edit a nickname taken from the "Nickname" extra and returns it with result code 11
 * under extra key "11". Save first rejects text that BaseTools.isMemberChainLetter flags, then
 * text whose length is outside 2 to 16. Either rejection clears the field and shows a toast, and
 * the screen stays open. The watcher keeps the delete button visible only while the field is
 * non-empty.
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.ToastUtils;

public class UserCgNameActivity extends ActSwipeBack implements View.OnClickListener {

	private EditText change_nickname_editText;
	private TextView change_nickname_save;
	private LinearLayout nikeName_delete;
	private ImageView iv_back;
	private int resultCode = 11;
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_cg_name);
		initview();
	}

	private void initview() {
		nikeName_delete = (LinearLayout) findViewById(R.id.nikeName_delete);
		nikeName_delete.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		change_nickname_save = (TextView) findViewById(R.id.change_nickname_save);
		change_nickname_editText = (EditText) findViewById(R.id.change_nickname_editText);
		// The watcher is attached before setText, so filling in the nickname updates the delete
		// button's visibility at once.
		change_nickname_editText.addTextChangedListener(textWatcher);
		change_nickname_editText.setText(getIntent()
				.getStringExtra("Nickname"));
		name = change_nickname_editText.getText().toString();
		change_nickname_editText.setSelection(name.length());
		change_nickname_save.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so the checks below use the text as it is at click time.
		name = change_nickname_editText.getText().toString();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.change_nickname_save:
			// The character check runs first, so text that fails both checks shows only the
			// character message.
			if (BaseTools.isMemberChainLetter(name)) {
				change_nickname_editText.setText("");
				ToastUtils.show(UserCgNameActivity.this,
						getResources().getString(R.string.user_remind_char));
			} else {
				// For example, "Li" (length 2) is accepted, while "L" (1) and a 17-character name
				// are rejected.
				if (name.length() > 16 || name.length() < 2) {
					change_nickname_editText.setText("");
					ToastUtils
							.show(UserCgNameActivity.this,
									getResources().getString(
											R.string.user_remind_length));
				} else {
					Intent setdata = new Intent();
					name = change_nickname_editText.getText().toString();
					// The value goes under key "11", which pairs with resultCode 11.
					setdata.putExtra("11", name);
					setResult(resultCode, setdata);
					finish();
				}
			}
			break;
		case R.id.nikeName_delete:
			change_nickname_editText.setText("");
			break;
		default:
			break;
		}
	}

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
			if (!(change_nickname_editText.getText().toString().equals(""))
					&& change_nickname_editText.getText().toString() != null) {
				// Clearing the field with the delete button also passes through here, which hides
				// the button again.
				nikeName_delete.setVisibility(View.VISIBLE);
			} else {
				nikeName_delete.setVisibility(View.GONE);
			}
		}
	};
}
