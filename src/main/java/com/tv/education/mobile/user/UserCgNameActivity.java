/*
 * Edits a nickname passed in under the "Nickname" extra and returns it to the caller. Saving
 * rejects text flagged by BaseTools.isMemberChainLetter, then text outside 2 to 16 characters,
 * each time clearing the field and showing a red hint. Valid text goes back with result code 11
 * under extra key "11" and the screen closes. The text watcher keeps the clear control visible
 * only while there is text.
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

public class UserCgNameActivity extends ActSwipeBack implements View.OnClickListener {
	private ImageView iv_back;
	private EditText change_nickname_editText;
	private TextView change_nickname_save;
	private LinearLayout nikeName_delete;
	/**
	 * Paired with extra key "11" in the result intent.
	 */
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
		// The watcher is attached before the prefill below, so the starting nickname already sets
		// the clear control's visibility.
		change_nickname_editText.addTextChangedListener(textWatcher);
		change_nickname_editText.setText(getIntent()
				.getStringExtra("Nickname"));
		name = change_nickname_editText.getText().toString();
		// Puts the cursor at the end of the prefilled name.
		change_nickname_editText.setSelection(name.length());
		change_nickname_save.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		name = change_nickname_editText.getText().toString();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.change_nickname_save:
			// The character check runs first, so text that fails it is reported with the character
			// hint even if its length is also wrong.
			if (BaseTools.isMemberChainLetter(name)) {
				change_nickname_editText.setText("");
				change_nickname_editText.setHint(getResources().getString(
						R.string.user_remind_char));
				change_nickname_editText.setHintTextColor(Color.RED);

			} else {
				// Length is counted in Java chars, inclusive at both ends: 1 char or 17 chars is
				// rejected, while 2 and 16 pass.
				if (name.length() > 16 || name.length() < 2) {
					change_nickname_editText.setText("");
					change_nickname_editText.setHint(getResources().getString(
							R.string.user_remind_length));
					change_nickname_editText.setHintTextColor(Color.RED);

				} else {
					Intent setdata = new Intent();
					name = change_nickname_editText.getText().toString();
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
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String i = change_nickname_editText.getText().toString();
			if (i.equals("") || i == null) {
				nikeName_delete.setVisibility(LinearLayout.GONE);
			} else {
				nikeName_delete.setVisibility(LinearLayout.VISIBLE);
			}
		}
	};
}
