/*
 * Shows a centered dialog with caller-supplied text and a close view. Both a click on close and
 * the back key go through cancelDialog, which cancels only while the dialog is showing.
 * setCancelable(false) therefore blocks only the default back handling, not these two paths.
 */
package com.tv.education.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class PayLiveOKDialog extends Dialog implements View.OnClickListener{
	
	 private TextView paylive_dialog_info;
	 private TextView paylive_dialog_close;
	 
	 public PayLiveOKDialog(Context context,String dialog_info) {
		 // This constructor supplies the default dialog theme and passes the text through
		 // unchanged.
		 this(context, R.style.CustomProgressDialog,dialog_info);
	 }

	public PayLiveOKDialog(Context context, int theme,String dialog_info) {
	  super(context, theme);

	  this.setContentView(R.layout.view_dialog_payliveok);
	  this.getWindow().getAttributes().gravity = Gravity.CENTER;
	  this.setCancelable(false);// 不可以用“返回键”取消
	  paylive_dialog_info = (TextView) this.findViewById(R.id.paylive_dialog_info);
	  // The text is set once at construction, and nothing in this class changes it afterwards.
	  paylive_dialog_info.setText(dialog_info);
	  paylive_dialog_close = (TextView) this.findViewById(R.id.paylive_dialog_close);
	  paylive_dialog_close.setOnClickListener(this);
	 }
	 
	 @Override  
	 public void onBackPressed() {  
		 // Calling cancelDialog closes the dialog on back even though it is marked non-cancelable.
		 cancelDialog();  
	     super.onBackPressed();  
	 }
	 
	 public void showDialog(){  
		 if(!isShowing()){
			 show();  
		 }
	 }
	 
	 public void cancelDialog(){  
		 if(isShowing()){  
			 cancel();;  
		 }  
	 }

	@Override
	public void onClick(View v) {
		// Only the close view is registered with this listener, so the single case covers every
		// click that arrives here.
		switch (v.getId()) {
		case R.id.paylive_dialog_close:
			cancelDialog();  
			break;
		}
	}

 }
