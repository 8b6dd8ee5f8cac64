package com.tv.education.mobile;

import android.os.Bundle;

import com.tv.education.mobile.tools.SwipeBackActivityBase;
import com.tv.education.mobile.view.SwipeBackLayout;

/**
 * Base for screens that close with a swipe from the left edge: the content is wrapped in a
 * SwipeBackLayout once the screen's own layout is set.
 */
public class ActSwipeBack extends ActBase implements SwipeBackActivityBase {
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setDrag(boolean isDrag) {
		mSwipeBackLayout.setEnableGesture(isDrag);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}
}
