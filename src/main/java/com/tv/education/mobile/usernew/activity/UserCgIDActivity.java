/*
 * Lets the user edit an ID-card number passed in as the "idcard" extra and returns it to the
 * caller. initview fills the field and sets up the click handlers, and onClick handles back,
 * delete and save. The watcher keeps the delete button shown only while the field has text. A save
 * that passes BaseTools.isID finishes with result code 13 and the text under extra key "13"; a
 * failing save clears the field and keeps the screen open.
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

public class UserCgIDActivity extends ActSwipeBack implements View.OnClickListener {
	EditText change_idcard_editText;
	TextView change_idcard_save;
	private LinearLayout idcard_delete;
	private ImageView iv_back;
	/**
	 * Result code the caller gets on a successful save; it matches the extra key "13" that holds
	 * the value.
	 */
	private int resultCode = 13;
	private String idcard = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_cg_id);
		initview();
	}

	private void initview() {
		idcard_delete = (LinearLayout) findViewById(R.id.idcard_delete);
		idcard_delete.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		change_idcard_save = (TextView) findViewById(R.id.change_idcard_save);
		change_idcard_editText = (EditText) findViewById(R.id.change_idcard_editText);
		// The watcher is attached before the field is filled, so setText itself runs
		// afterTextChanged. The delete button therefore starts visible when an ID was passed in,
		// while a missing extra leaves the field empty and the button hidden.
		change_idcard_editText.addTextChangedListener(textWatcher);
		change_idcard_editText.setText(getIntent().getStringExtra("idcard"));
		idcard = change_idcard_editText.getText().toString();
		// Puts the cursor after the last character, so typing continues at the end of the
		// filled-in ID.
		change_idcard_editText.setSelection(idcard.length());
		idcard = change_idcard_editText.getText().toString();
		change_idcard_editText.setSelection(idcard.length());
		change_idcard_save.setOnClickListener(this);
		iv_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Read once before the switch so every branch sees the text as it is at click time.
		idcard = change_idcard_editText.getText().toString();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.change_idcard_save:
			if (BaseTools.isID(idcard)) {
				Intent setdata = new Intent();
				idcard = change_idcard_editText.getText().toString();
				setdata.putExtra("13", idcard);
				setResult(resultCode, setdata);
				finish();
			} else {
				// Rejected input is wiped so the user types it again from scratch after the
				// id_length message appears.
				change_idcard_editText.setText("");
				ToastUtils.show(UserCgIDActivity.this,
						getResources().getString(R.string.id_length));
			}
			break;
		case R.id.idcard_delete:
			change_idcard_editText.setText("");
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
			if (!(change_idcard_editText.getText().toString().equals(""))
					&& change_idcard_editText.getText().toString() != null) {
				idcard_delete.setVisibility(View.VISIBLE);
			} else {
				idcard_delete.setVisibility(View.GONE);
			}
		}
	};
}
