/*
 * Edits a school name passed in through the "school" extra, then validates it on save and hands it
 * back to the caller as the activity result. A TextWatcher toggles the clear button, and every
 * click first re-reads the field into school before acting.
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

public class UserCgSchoolActivity extends ActSwipeBack implements View.OnClickListener{
/**
 * Result code returned on a valid save; the same value, as the string "12", is the extra key
 * holding the name.
 */
private int resultCode=12;
private  String school="";
private EditText change_school_editText;
private TextView change_school_save;
private ImageView iv_back;
private LinearLayout school_delete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_cg_school);
		initview();
	}
	private void initview() {
		school_delete=(LinearLayout) findViewById(R.id.school_delete);
		school_delete.setOnClickListener(this);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		change_school_save=(TextView) findViewById(R.id.change_school_save);
		change_school_editText=(EditText) findViewById(R.id.change_school_editText);
		// The watcher is attached before setText, so the clear button's visibility already matches
		// the prefilled name.
		change_school_editText.addTextChangedListener(textWatcher);
		change_school_editText.setText(getIntent().getStringExtra("school"));
		school=change_school_editText.getText().toString();
		// Places the cursor after the prefilled text.
		change_school_editText.setSelection(school.length());
		change_school_save.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	
	TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			if (change_school_editText.getText().toString().equals("") || change_school_editText.getText().toString() == null) 
				school_delete.setVisibility(View.GONE);
			 else  
				school_delete.setVisibility(View.VISIBLE);
		}
	};
	
	@Override
	public void onClick(View v) {
		school=change_school_editText.getText().toString();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.change_school_save:
			// Checks run in order and stop at the first failure: empty, then
			// BaseTools.isMemberChainLetter, then length. The last two also clear the field.
			if(school==null|| TextUtils.isEmpty(school)){
				ToastUtils.show(this,"学校名称不能为空") ;
			} else if (BaseTools.isMemberChainLetter(school)) {
				change_school_editText.setText("");
				ToastUtils.show(this,getResources().getString(R.string.user_remind_char) ) ;
			}  else if(school.length()>16||school.length()<4){
				change_school_editText.setText("");
				ToastUtils.show(this, getResources().getString(R.string.school_length)) ;
			}else{
				Intent	setdata = new Intent();
				school=change_school_editText.getText().toString();
				setdata.putExtra("12", school);
				UserCgSchoolActivity.this.setResult(resultCode, setdata);
				finish();
			}
			break;
		case R.id.school_delete:
			change_school_editText.setText("");
			break;

		default:
			break;
		}
	}

}
