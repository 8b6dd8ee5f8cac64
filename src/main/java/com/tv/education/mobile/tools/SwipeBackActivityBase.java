/*
 * Contract for activities with swipe-to-go-back: layout access, drag and enable toggles, and
 * finishing by scroll.
 */
package com.tv.education.mobile.tools;

import com.tv.education.mobile.view.SwipeBackLayout;

public interface SwipeBackActivityBase {
	
	public SwipeBackLayout getSwipeBackLayout();
	
	public void setDrag(boolean isDrag);
	
	public void scrollToFinishActivity();
	
    public void setSwipeBackEnable(boolean enable);
}
