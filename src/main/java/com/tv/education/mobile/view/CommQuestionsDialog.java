/*
 * Shows a caller-given title above a text field and a submit label, using the CustomProgressDialog
 * style when no theme is passed, and closes itself as soon as its window loses focus. The widgets
 * are public so the caller reads the typed text and attaches its own submit click handler.
 */
package com.tv.education.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
* @ClassName: CommQuestionsDialog 
* @Description: 提交问题的弹框
*
 */
public class CommQuestionsDialog extends Dialog {

	public TextView dialog_title,dialog_submit;
	public EditText dialog_edit;
	
	public CommQuestionsDialog(Context context,String mChannel) {
		this(context, R.style.CustomProgressDialog,mChannel);
	}

	public CommQuestionsDialog(Context context, int theme,String mChannel){
		super(context, theme);
		
		  this.setContentView(R.layout.dialog_questions);
		  
	        Window window = getWindow();
	        
	        WindowManager.LayoutParams wl = window.getAttributes(); 
	        
	        wl.gravity = Gravity.CENTER;
	        
	        dialog_title=(TextView)findViewById(R.id.dialog_title);
	        dialog_edit=(EditText)findViewById(R.id.dialog_edit);
	        dialog_submit=(TextView)findViewById(R.id.dialog_submit);
	        dialog_title.setText(mChannel);
	        

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
			// Losing focus, for example when another window takes it, dismisses the dialog.
			if(!hasFocus){
				dismiss();
	        }
	}

}
