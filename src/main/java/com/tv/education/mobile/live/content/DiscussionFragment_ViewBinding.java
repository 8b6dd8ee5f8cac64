/*
 * Wires a DiscussionFragment's view fields to its layout and routes clicks on five views to the
 * fragment's onClick; unbind undoes both. The constructor uses Butter Knife's
 * findRequiredViewAsType, which throws when a view is missing or of the wrong type. The clickViews
 * array is the record that unbind walks to detach the listeners, so every view that gets the
 * listener must be in it.
 */
package com.tv.education.mobile.live.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tv.education.mobile.view.InputPanel;
import com.tv.education.mobile.R;

/**
 * Binds the views of the fragment layout and sends their clicks to onClick. Every view is required, so
 * binding fails for a layout without one of them.
 */
public class DiscussionFragment_ViewBinding<T extends DiscussionFragment> implements Unbinder {
	protected T target;

	/**
	 * These are the views that got the shared click listener, kept so that unbind clears exactly
	 * those listeners.
	 */
	private View[] clickViews;

	@UiThread
	public DiscussionFragment_ViewBinding(final T target, View source) {
		this.target = target;

		target.lvMessages = Utils.findRequiredViewAsType(source, R.id.lvMessages, "field 'lvMessages'", ListView.class);
		target.tvRoomInfo = Utils.findRequiredViewAsType(source, R.id.tvRoomInfo, "field 'tvRoomInfo'", TextView.class);
		target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rlBottomBar, "field 'rlBottomBar'", View.class);
		target.ipMessage = Utils.findRequiredViewAsType(source, R.id.ipMessage, "field 'ipMessage'", InputPanel.class);
		target.ivAction = Utils.findRequiredViewAsType(source, R.id.ivAction, "field 'ivAction'", ImageView.class);

		// One listener is shared by every clickable view; the fragment's onClick tells them apart
		// by the view it is passed.
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		};
		// ivAction is both a bound field and a click source, so it is looked up in both places.
		clickViews = new View[] {
				Utils.findRequiredViewAsType(source, R.id.ivClose, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.ivShare, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.ivMessage, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.discussion_container, "method 'onClick'", View.class),
				Utils.findRequiredViewAsType(source, R.id.ivAction, "method 'onClick'", View.class)};
		for (View view : clickViews) {
			view.setOnClickListener(onClick);
		}
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// unbind may run only once; a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.lvMessages = null;
		target.tvRoomInfo = null;
		target.rlBottomBar = null;
		target.ipMessage = null;
		target.ivAction = null;
		// The listeners are removed before the array is dropped, since the array is the only
		// record of which views hold them.
		for (View view : clickViews) {
			view.setOnClickListener(null);
		}
		clickViews = null;

		this.target = null;
	}
}
