/*
 * Edits one text value, either an email or a teaching-age entry depending on the "type" extra, and
 * reuses the nickname layout with its textView1 hidden. onCreate picks the title and fills the
 * field from the "mail" extra when that key is present, or from "years" otherwise. Save clears the
 * field and shows a toast when BaseTools.isMemberChainLetter flags the text or its length is
 * outside 2 to 16. Accepted text goes back under extra key "data".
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

public class UserCgMailAct extends ActSwipeBack implements View.OnClickListener {

	private EditText change_nickname_editText;
	private TextView change_nickname_save;
	private LinearLayout nikeName_delete;
	private ImageView iv_back;
	private String data = "";
	/**
	 * Only "1" selects email mode; any other value selects teaching-age mode, and this choice
	 * decides both the title and the result code.
	 */
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_cg_name);
		type = getIntent().getStringExtra("type");
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		if (type.equals("1")) {
			tvTitle.setText("修改邮箱");
		}else {
			tvTitle.setText("修改教龄");
		}
		findViewById(R.id.textView1).setVisibility(View.GONE);
		nikeName_delete = (LinearLayout) findViewById(R.id.nikeName_delete);
		nikeName_delete.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		change_nickname_save = (TextView) findViewById(R.id.change_nickname_save);
		change_nickname_editText = (EditText) findViewById(R.id.change_nickname_editText);
		change_nickname_editText.addTextChangedListener(textWatcher);
		// The test is on the key, not its value, so a "mail" extra that is present wins even when
		// it holds null, which leaves the field empty.
		if (getIntent().getExtras().containsKey("mail")){
			change_nickname_editText.setText(getIntent().getStringExtra("mail"));

		}else {
			change_nickname_editText.setText(getIntent().getStringExtra("years"));
		}
		data = change_nickname_editText.getText().toString();
		change_nickname_editText.setSelection(data.length());
		change_nickname_save.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		data = change_nickname_editText.getText().toString();
		switch (v.getId()) {
		case R.id.iv_back:
			// Back goes through onBackPressed rather than finish, so any override of onBackPressed
			// in the class hierarchy still applies.
			onBackPressed();
			break;
		case R.id.change_nickname_save:
			if (BaseTools.isMemberChainLetter(data)) {
				change_nickname_editText.setText("");
				ToastUtils.show(UserCgMailAct.this,
						getResources().getString(R.string.user_remind_char));
			} else {
				// Both bounds are inclusive: "ab" (length 2) and a 16-character string pass, while
				// "a" (1) or a 17-character string is rejected.
				if (data.length() > 16 || data.length() < 2) {
					change_nickname_editText.setText("");
					ToastUtils.show(UserCgMailAct.this,
							getResources().getString(R.string.user_remind_length));
				} else {
					Intent setdata = new Intent();
					data = change_nickname_editText.getText().toString();
					setdata.putExtra("data", data);
					// The caller tells the two modes apart by result code, 99 for email and 100
					// for teaching age; the value key is "data" in both cases.
					if (type.equals("1")) {
						setResult(99, setdata);
					}else {
						setResult(100, setdata);
					}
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
				nikeName_delete.setVisibility(View.VISIBLE);
			} else {
				nikeName_delete.setVisibility(View.GONE);
			}
		}
	};
}
