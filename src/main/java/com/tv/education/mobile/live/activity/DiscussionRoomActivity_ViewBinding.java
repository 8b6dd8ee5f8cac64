/*
 * Butter Knife view binding: the constructor finds the player and loading bar under the source
 * view and stores them in the activity's fields, and unbind clears those fields again, so the
 * activity can no longer reach its views after unbinding.
 */
package com.tv.education.mobile.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarilin.player.widget.ForceVideoView;
import com.tv.education.mobile.R;

/**
 * Binds mPlayer and pbLoading from the layout. Both are required, so binding fails for a layout without
 * them.
 */
public class DiscussionRoomActivity_ViewBinding<T extends DiscussionRoomActivity> implements Unbinder {
	protected T target;

	@UiThread
	public DiscussionRoomActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.mPlayer = Utils.findRequiredViewAsType(source, R.id.mPlayer, "field 'mPlayer'", ForceVideoView.class);
		target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mPlayer = null;
		target.pbLoading = null;

		// Dropping target last is what makes a second unbind fail the check above.
		this.target = null;
	}
}
