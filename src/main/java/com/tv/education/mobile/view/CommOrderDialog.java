/*
 * Builds a centered confirmation dialog. Its cancel and submit labels come from string resources
 * and its body text comes from the caller. The three TextViews are public so the caller can attach
 * its own click handling. The dialog dismisses itself whenever its window loses focus.
 */
package com.tv.education.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tv.education.mobile.R;

 public class CommOrderDialog extends Dialog {
	 
	 public TextView dialog_cancel;
	 public TextView dialog_submit;
	 public TextView dialog_content;
	
	 
	 public CommOrderDialog(Context context,String content) {
		 // This constructor supplies the default dialog theme and passes the content through
		 // unchanged.
		 this(context, R.style.CustomProgressDialog,content);
	 }

	public CommOrderDialog(Context context, int theme,String content) {
	  super(context, theme);

	  // The layout must be set before the findViewById calls below, or they find nothing to
	  // return.
	  this.setContentView(R.layout.dialog_net);
	  this.getWindow().getAttributes().gravity = Gravity.CENTER;
	  
	  dialog_cancel = (TextView) this.findViewById(R.id.dialog_cancel);
	  dialog_submit = (TextView) this.findViewById(R.id.dialog_submit);
	  dialog_content = (TextView) this.findViewById(R.id.dialog_content);
	  
	  dialog_cancel.setText(context.getResources().getString(R.string.net_dialog_cance6));
	  dialog_submit.setText(context.getResources().getString(R.string.net_dialog_submit6));
	  dialog_content.setText(content);
	 }

	 @Override
	 public void onWindowFocusChanged(boolean hasFocus) {
	  // Any loss of window focus dismisses the dialog, for example when another window comes in
	  // front of it.
	  if (!hasFocus) {
		  dismiss();
	  }
	 }
 }
