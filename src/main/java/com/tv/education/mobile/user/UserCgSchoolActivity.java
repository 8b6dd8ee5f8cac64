/*
 * Lets the user edit a school name and hands it back to the calling screen. A text watcher shows
 * the clear button only while the field has text. The save click first rejects input that
 * BaseTools.isMemberChainLetter flags, then accepts only 4 to 16 characters, returning the text
 * under result code 12 with extra key "12".
 */
package com.tv.education.mobile.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

public class UserCgSchoolActivity extends ActSwipeBack implements OnClickListener {
	private EditText change_school_editText;
	private TextView change_school_save;
	private ImageView iv_back;
	private LinearLayout school_delete;
	/**
	 * Passed to setResult on a valid save so the caller can tell this result apart from others.
	 */
	private int resultCode = 12;
	private String school = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_cg_school);
		initview();
	}

	private void initview() {
		school_delete = (LinearLayout) findViewById(R.id.school_delete);
		school_delete.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		change_school_save = (TextView) findViewById(R.id.change_school_save);
		change_school_editText = (EditText) findViewById(R.id.change_school_editText);
		change_school_editText.addTextChangedListener(textWatcher);
		// Whatever text the layout preloads is read here so the cursor can be placed after its
		// last character.
		school = change_school_editText.getText().toString();
		change_school_editText.setSelection(school.length());
		change_school_save.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	/**
	 * 输入框监听
	 */
	TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Runs after every edit, so the clear button tracks whether the field is empty at each
		// moment.
		public void afterTextChanged(Editable s) {
			if (change_school_editText.getText().toString().equals("") || change_school_editText.getText().toString() == null) {
				school_delete.setVisibility(View.GONE);
			} else {
				school_delete.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Read before the switch so every branch sees the current input, including the save
		// branch's validation.
		school = change_school_editText.getText().toString();
		switch (v.getId()) {

			case R.id.iv_back: // 返回键
				finish();
				break;

			case R.id.change_school_save:// 保存信息修改

				// This check runs before the length check, so flagged input gets the character
				// warning even when its length would be allowed.
				if (BaseTools.isMemberChainLetter(school)) {
					change_school_editText.setText("");
					change_school_editText.setHint(getResources().getString(R.string.user_remind_char));
					change_school_editText.setHintTextColor(Color.RED);
					break;
				}

				// Bounds are inclusive: "abc" (3 characters) is cleared with the length hint,
				// while "abcd" (4) and any text up to 16 characters is returned.
				if ((school.length() <= 16) && (school.length() >= 4)) {
					Intent setdata = new Intent();
					school = change_school_editText.getText().toString();
					// The extra key matches the result code, so the caller must read the school
					// under "12".
					setdata.putExtra("12", school);
					setResult(resultCode, setdata);
					finish();
				} else {
					change_school_editText.setText("");
					change_school_editText.setHint(getResources().getString(R.string.school_length));
					change_school_editText.setHintTextColor(Color.RED);
					break;
				}
				break;

			case R.id.school_delete:
				change_school_editText.setText("");
				break;

		}
	}

}
