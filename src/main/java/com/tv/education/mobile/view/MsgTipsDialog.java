package com.tv.education.mobile.view;

import android.content.Context;
import android.view.View;

/**
 * A message tip: the content and a single (submit) button.
 */
public class MsgTipsDialog extends CommNetDialog {

	public MsgTipsDialog(Context context, String content, String cancelText, String submitText) {
		super(context, content, cancelText, submitText);
		dialog_cancel.setVisibility(View.GONE);
	}
}
