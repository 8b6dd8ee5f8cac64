/*
 * Shows a centered, non-cancelable dialog with a looping animation on its image. showDialog starts
 * the animation and shows the dialog, and cancelDialog clears the animation and cancels it. There
 * is no back-key override, so with setCancelable(false) the back key leaves the dialog open.
 */
package com.tv.education.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tv.education.mobile.R;

public class PayDealDialog extends Dialog {

	 private ImageView loadingImg;
	 private Animation anim;
	 
	 public PayDealDialog(Context context) {
		 this(context, R.style.CustomProgressDialog);
	 }

	public PayDealDialog(Context context, int theme) {
	  super(context, theme);

	  // This dialog uses its own layout, but the image lookup below expects the same
	  // loadingImageView id that LoadingDialog uses.
	  this.setContentView(R.layout.view_dialog_lunxun);
	  this.getWindow().getAttributes().gravity = Gravity.CENTER;
	  this.setCancelable(false);// 不可以用“返回键”取消
	  
	  loadingImg = (ImageView) this.findViewById(R.id.loadingImageView);
	  
	  anim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
	 }
	 
	 public void showDialog(){  
        if(!isShowing()){
        	// The animation starts only when the dialog is not already showing, so a repeat call
        	// does not restart it.
        	loadingImg.startAnimation(anim);
        	show();  
        }
	 }
	 
	 public void cancelDialog(){  
        // Repeated calls do nothing once the dialog is hidden.
        if(isShowing()){  
        	loadingImg.clearAnimation();
        	cancel();;  
        }  
	 }
 }
