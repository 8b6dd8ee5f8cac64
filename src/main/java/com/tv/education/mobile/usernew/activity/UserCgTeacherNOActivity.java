/*
 * Collects a teacher number and returns it to the caller as the activity result, accepting it only
 * when its trimmed length is exactly 17 characters. The field starts with whatever the layout
 * provides, and a TextWatcher toggles its clear button. A wrong length clears the field and shows
 * a reminder toast.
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
import com.tv.education.mobile.tools.ToastUtils;

public class UserCgTeacherNOActivity extends ActSwipeBack implements View.OnClickListener{
/**
 * Result code for a valid save; the extra key "17" carries the number.
 */
private int resultCode=17;
private ImageView iv_back;
private String idcard="";
private LinearLayout idcard_delete;
EditText change_idcard_editText;
TextView change_idcard_save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_cg_teacher_no);
		initview();
	}
	private void initview() {
		idcard_delete=(LinearLayout) findViewById(R.id.idcard_delete);
		idcard_delete.setOnClickListener(this);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		change_idcard_save=(TextView) findViewById(R.id.change_idcard_save);
		change_idcard_editText=(EditText) findViewById(R.id.change_idcard_editText);
		change_idcard_editText.addTextChangedListener(textWatcher);
		idcard=change_idcard_editText.getText().toString();
		// Moves the cursor to the end of the field's initial text.
		change_idcard_editText.setSelection(idcard.length());
		change_idcard_save.setOnClickListener(this);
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
			if (change_idcard_editText.getText().toString().equals("") || change_idcard_editText.getText().toString() == null) 
				idcard_delete.setVisibility(View.GONE);
			 else  
				idcard_delete.setVisibility(View.VISIBLE);
		}
	};
	@Override
	public void onClick(View v) {
		idcard=change_idcard_editText.getText().toString();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.change_idcard_save:
			// Leading and trailing spaces are dropped before counting: " 12345678901234567 " trims
			// to 17 characters and is accepted, while 16 or 18 characters are rejected.
			String str=change_idcard_editText.getText().toString().trim();
		    if(str.length()==17){
		    	Intent	setdata = new Intent();
		    	idcard=str;
				setdata.putExtra("17", idcard);
				UserCgTeacherNOActivity.this.setResult(resultCode, setdata);
				finish();
		    }else{
			change_idcard_editText.setText("");
			ToastUtils.show(this,getResources().getString(R.string.teacher_input_remind)) ;
		    }
			break;
		case R.id.idcard_delete:
			change_idcard_editText.setText("");
			break;

		default:
			break;
		}
	}

}
