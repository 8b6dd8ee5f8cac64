/*
 * Edits an ID-card number and hands it back to the calling screen. On save, the current text is
 * checked with BaseTools.isID. A passing value is returned with result code 13 under extra key
 * "13" and the screen closes; a failing value is wiped and a red hint is shown instead. A text
 * watcher shows the clear control only while the field has text.
 */
package com.tv.education.mobile.user;

import android.content.Intent;
import android.graphics.Color;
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

public class UserCgIDActivity extends ActSwipeBack implements View.OnClickListener {
	private ImageView iv_back;
	EditText change_idcard_editText;
	TextView change_idcard_save;
	private LinearLayout idcard_delete;
	/**
	 * Result code sent back with setResult; the caller matches it together with the extra key
	 * "13".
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
		change_idcard_editText.addTextChangedListener(textWatcher);
		// No starting value is taken from the intent, so this reads whatever text the layout gives
		// the field and puts the cursor after it.
		idcard = change_idcard_editText.getText().toString();
		change_idcard_editText.setSelection(idcard.length());
		change_idcard_save.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so every branch sees the latest text.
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
				// Clearing the field lets the red hint show and, through the watcher, hides the
				// clear control.
				change_idcard_editText.setText("");
				change_idcard_editText.setHint(getResources().getString(
						R.string.id_length));
				change_idcard_editText.setHintTextColor(Color.RED);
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
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String i = change_idcard_editText.getText().toString();
			if (i.equals("") || i == null) {
				idcard_delete.setVisibility(LinearLayout.GONE);
			} else {
				idcard_delete.setVisibility(LinearLayout.VISIBLE);
			}
		}
	};
}
