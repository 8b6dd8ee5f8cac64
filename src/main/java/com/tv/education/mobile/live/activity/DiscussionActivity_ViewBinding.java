/*
 * ButterKnife binding for DiscussionActivity: the constructor finds the required
 * CameraPreviewLayout with id mPreviewView in the source view and assigns it to the activity,
 * throwing if the view is absent; unbind clears that field and the target.
 */
package com.tv.education.mobile.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilin.forcexlive.view.CameraPreviewLayout;
import com.tv.education.mobile.R;

public class DiscussionActivity_ViewBinding<T extends DiscussionActivity> implements Unbinder {
	protected T target;

	@UiThread
	public DiscussionActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.mPreviewView, "field 'mPreviewView'", CameraPreviewLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mPreviewView = null;

		this.target = null;
	}
}
