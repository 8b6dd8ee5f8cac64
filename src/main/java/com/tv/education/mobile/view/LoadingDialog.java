/*
 * Shows a centered wait dialog whose image runs a loading animation while the dialog is visible.
 * setCancelable(false) keeps the default back handling from closing it, but the back override
 * below still closes it through cancelDialog. showDialog and cancelDialog pair show and cancel
 * with starting and clearing the animation.
 */
package com.tv.education.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tv.education.mobile.R;

public class LoadingDialog extends Dialog {

	 private ImageView loadingImg;
	 private Animation anim;
	 
	 public LoadingDialog(Context context) {
		 // This constructor supplies the default dialog theme.
		 this(context, R.style.CustomProgressDialog);
	 }

	public LoadingDialog(Context context, int theme) {
	  super(context, theme);

	  this.setContentView(R.layout.view_dialog_wait);
	  this.getWindow().getAttributes().gravity = Gravity.CENTER;
	  this.setCancelable(false);// 不可以用“返回键”取消
	  
	  loadingImg = (ImageView) this.findViewById(R.id.loadingImageView);
	  
	  // The animation is loaded once here and reused on every showDialog call.
	  anim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
	 }
	 
	 @Override  
	    public void onBackPressed() {  
		    // cancelDialog runs first, so back closes the dialog and stops the animation even
		    // though the dialog is not cancelable.
		    cancelDialog(); 
	        super.onBackPressed();  
	 }
	 
	 public void showDialog(){  
        // This guard stops a second show from restarting the animation while the dialog is already
        // visible.
        if(!isShowing()){
        	loadingImg.startAnimation(anim);
        	show();  
        }
	 }
	 
	 public void cancelDialog(){  
        // Cancelling only when the dialog is showing makes repeated calls harmless.
        if(isShowing()){  
        	loadingImg.clearAnimation();
        	cancel();;  
        }  
	 }
 }
