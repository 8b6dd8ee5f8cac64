/*
 * Builds a centered comment dialog from a layout. It looks up the title, the edit box, the count
 * hint, the submit and cancel views, the rating bar with its text, and three images, and exposes
 * them all as public fields. No text, listeners or rating logic are set here, so the caller fills
 * and wires every field after construction. The name argument is accepted but not applied to any
 * view.
 */
package com.tv.education.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class CommSubmitDialog extends Dialog { 

	 public TextView dialog_title;
	 public EditText dialog_edit;
	 public TextView typeNumHint;
	 public TextView dialog_submit;
	 public TextView dialog_cancel;
	 public TextView dialog_rating_text;
	 
	 public ImageView greatImg;
	 public ImageView justImg;
	 public ImageView badImg;
	 public RatingBar dialog_rating;
	
	 public CommSubmitDialog(Context context, String name) {
		 // This constructor supplies the default dialog theme.
		 this(context, R.style.CustomProgressDialog,name);
	 }

	public CommSubmitDialog(Context context, int theme,String name) {
	  super(context, theme);

	  // The layout must be set before the lookups below, because they search the dialog's content
	  // view.
	  this.setContentView(R.layout.dialog_comment);
	  this.getWindow().getAttributes().gravity = Gravity.CENTER;
	  
	  dialog_title = (TextView) this.findViewById(R.id.dialog_title);
	  dialog_edit = (EditText) this.findViewById(R.id.dialog_edit);
	  dialog_submit = (TextView) this.findViewById(R.id.dialog_submit);
	  dialog_cancel = (TextView) this.findViewById(R.id.dialog_cancel);
	  dialog_rating_text = (TextView) this.findViewById(R.id.dialog_rating_text);
	  
	  greatImg=(ImageView)this.findViewById(R.id.greatImg);
	  justImg=(ImageView)this.findViewById(R.id.justImg);
	  badImg=(ImageView)this.findViewById(R.id.badImg);
	  typeNumHint=(TextView)this.findViewById(R.id.typeNumHint);
	  dialog_rating = (RatingBar) this.findViewById(R.id.dialog_rating);
	  
	 }
	/**
	 * The empty override means a focus change does nothing. In CommOrderDialog, by contrast,
	 * losing focus dismisses the dialog.
	 */
	@Override
	 public void onWindowFocusChanged(boolean hasFocus) {
	 }
 }
