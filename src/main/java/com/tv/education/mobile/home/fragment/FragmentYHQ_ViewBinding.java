/*
 * The constructor looks up each view in source, casts it, stores it in a field of target, and
 * gives four of them one shared listener that forwards clicks to target.onClick. unbind undoes
 * this in order: listeners first, then the fields, then its own target reference, after which the
 * binding is spent. The generic T lets the same binding serve FragmentYHQ or a subclass of it.
 */
package com.tv.education.mobile.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tv.education.mobile.R;

/**
 * Binds the views of act_pay_yhq to FragmentYHQ and sends clicks on the back, confirm and the two
 * tab views to its onClick. All views are required.
 */
public class FragmentYHQ_ViewBinding<T extends FragmentYHQ> implements Unbinder {
	protected T target;

	@UiThread
	public FragmentYHQ_ViewBinding(final T target, View source) {
		this.target = target;

		// One listener instance serves all four clickable views; target.onClick tells them apart
		// by the view it is passed.
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		};
		// Each lookup throws if the id is missing or the view has another type; the quoted text
		// names the field and method in that error message.
		target.activityActionbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_actionbar_title, "field 'activityActionbarTitle'", TextView.class);
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack' and method 'onClick'", ImageView.class);
		target.yhqUseAble = Utils.findRequiredViewAsType(source, R.id.yhq_use_able, "field 'yhqUseAble' and method 'onClick'", TextView.class);
		target.yhqUnUseAble = Utils.findRequiredViewAsType(source, R.id.yhq_un_use_able, "field 'yhqUnUseAble' and method 'onClick'", TextView.class);
		target.rvYHQContainer = Utils.findRequiredViewAsType(source, R.id.yhq_container, "field 'rvYHQContainer'", RecyclerView.class);
		target.yhqBtnTrue = Utils.findRequiredViewAsType(source, R.id.yhq_btn_true, "field 'yhqBtnTrue' and method 'onClick'", TextView.class);
		target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
		target.useUnuseContainer = Utils.findRequiredViewAsType(source, R.id.use_unuse_container, "field 'useUnuseContainer'", LinearLayout.class);
		// Only these four views get the listener; the title, list, notice and container are bound
		// without one.
		target.ivBack.setOnClickListener(onClick);
		target.yhqBtnTrue.setOnClickListener(onClick);
		target.yhqUseAble.setOnClickListener(onClick);
		target.yhqUnUseAble.setOnClickListener(onClick);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// unbind may run only once; a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Clearing the listeners drops the views' references to the anonymous listener, which in
		// turn holds target.
		target.ivBack.setOnClickListener(null);
		target.yhqBtnTrue.setOnClickListener(null);
		target.yhqUseAble.setOnClickListener(null);
		target.yhqUnUseAble.setOnClickListener(null);
		target.activityActionbarTitle = null;
		target.ivBack = null;
		target.yhqUseAble = null;
		target.yhqUnUseAble = null;
		target.rvYHQContainer = null;
		target.yhqBtnTrue = null;
		target.notice = null;
		target.useUnuseContainer = null;

		// Drops the binding's own reference, so the fragment is no longer held through this
		// object.
		this.target = null;
	}
}
