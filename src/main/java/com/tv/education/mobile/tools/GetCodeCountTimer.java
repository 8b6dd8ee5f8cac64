/*
 * Counts down on a TextView used as a resend button: each tick disables it and shows the remaining
 * whole seconds, and the finish re-enables it with the plain resend label.
 */
package com.tv.education.mobile.tools;

import android.os.CountDownTimer;
import android.support.v4.view.ViewCompat;
import android.widget.TextView;

public class GetCodeCountTimer extends CountDownTimer{  
	
	private TextView  but;
	
    public GetCodeCountTimer(long millisInFuture, long countDownInterval){  
    	super(millisInFuture, countDownInterval);
    }
    
    public GetCodeCountTimer(long millisInFuture, long countDownInterval, TextView but) {
    	super(millisInFuture, countDownInterval);  
    	this.but = but;
	}
    
    @Override
    public void onFinish() {
    	but.setEnabled(true);  
        but.setText("重新发送");  
    }

    @Override
	public void onTick(long millisUntilFinished) {
    	// A screen closed while counting has taken its button off the window: the count stops there.
    	if (!ViewCompat.isAttachedToWindow(but)) {
    		cancel();
    		return;
    	}
    	 but.setEnabled(false);  
         // Integer division truncates, so 4,999 ms left shows as 4s.
         but.setText("重新发送"+(millisUntilFinished / 1000)+"s");  
	}
}
