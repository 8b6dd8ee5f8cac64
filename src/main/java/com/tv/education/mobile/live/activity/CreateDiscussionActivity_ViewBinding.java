/*
 * Connects a CreateDiscussionActivity to its views. The constructor looks up each view by id in
 * source, checks it against its field's type and stores it on the target. It then gives nine
 * views, one of them activity_create_discussion, which has no field, a single listener that calls
 * target.onClick with the tapped view. unbind reverses this by clearing the fields and listeners
 * and dropping the target, so the activity holds no views afterwards.
 */
package com.tv.education.mobile.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tv.education.mobile.view.BackgroundView;
import com.tv.education.mobile.R;

/**
 * Binds the views of the layout and sends their clicks to onClick. Every view is required, so binding fails
 * for a layout without one of them.
 */
public class CreateDiscussionActivity_ViewBinding<T extends CreateDiscussionActivity> implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind uses null to tell it has already run.
	 */
	protected T target;

	/**
	 * Kept so unbind can remove exactly the listeners set here.
	 */
	private View[] clickViews;

	@UiThread
	public CreateDiscussionActivity_ViewBinding(final T target, View source) {
		this.target = target;

		// The string names the field in the error thrown when the id is missing or the view has
		// another type.
		target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
		target.etLiveTitle = Utils.findRequiredViewAsType(source, R.id.etLiveTitle, "field 'etLiveTitle'", EditText.class);
		target.ivLiveImage = Utils.findRequiredViewAsType(source, R.id.ivLiveImage, "field 'ivLiveImage'", ImageView.class);
		target.tvLiveProtocol = Utils.findRequiredViewAsType(source, R.id.tvLiveProtocol, "field 'tvLiveProtocol'", TextView.class);
		target.ivDiscuss = Utils.findRequiredViewAsType(source, R.id.ivDiscuss, "field 'ivDiscuss'", ImageView.class);
		target.ivFriends = Utils.findRequiredViewAsType(source, R.id.ivFriends, "field 'ivFriends'", ImageView.class);
		target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.ivWeChat, "field 'ivWeChat'", ImageView.class);
		target.ivSina = Utils.findRequiredViewAsType(source, R.id.ivSina, "field 'ivSina'", ImageView.class);
		target.ivQzone = Utils.findRequiredViewAsType(source, R.id.ivQzone, "field 'ivQzone'", ImageView.class);
		target.ivQQ = Utils.findRequiredViewAsType(source, R.id.ivQQ, "field 'ivQQ'", ImageView.class);
		// BackgroundView is an app view type, so the layout must use that class for this id.
		target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", BackgroundView.class);
		target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);

		// One listener is shared by all clicked views; target.onClick tells them apart only by the
		// view it receives.
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		};
		// Looked up again as plain View, since these need no cast, and the error message names the
		// onClick method instead of a field. etLiveTitle, tvLiveProtocol, ivBackground and
		// pbLoading get no listener.
		clickViews = new View[] {
				Utils.findRequiredViewAsType(source, R.id.ivClose, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.activity_create_discussion, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.ivLiveImage, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.ivDiscuss, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.ivFriends, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.ivWeChat, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.ivSina, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.ivQzone, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.ivQQ, "method 'onClick'", View.class)};
		for (View view : clickViews) {
			view.setOnClickListener(onClick);
		}
	}

	@Override
	@CallSuper
	public void unbind() {
		// Copied to a local so the check and the clearing use the same reference.
		T target = this.target;
		// unbind may run only once; a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Cleared in the same order they were bound; the activity must not use these fields after
		// unbind.
		target.ivClose = null;
		target.etLiveTitle = null;
		target.ivLiveImage = null;
		target.tvLiveProtocol = null;
		target.ivDiscuss = null;
		target.ivFriends = null;
		target.ivWeChat = null;
		target.ivSina = null;
		target.ivQzone = null;
		target.ivQQ = null;
		target.ivBackground = null;
		target.pbLoading = null;
		// Removes the shared listener, which captures target, so the views no longer reach the
		// activity through it.
		for (View view : clickViews) {
			view.setOnClickListener(null);
		}
		clickViews = null;

		// Set last, once all views and listeners are released.
		this.target = null;
	}
}
