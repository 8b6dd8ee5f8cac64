/*
 * A centred dialog whose three texts are filled in once, at construction; no click listeners are
 * set here, so callers attach their own to the public views.
 */
package com.tv.education.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
 * A centred confirm dialog with caller-given content and button texts. Callers wire the public
 * cancel and submit views.
 */
public class CommNetDialog extends Dialog {

	public TextView dialog_cancel;
	public TextView dialog_submit;
	public TextView dialog_content;

	public CommNetDialog(Context context, String content, String cancelText, String submitText) {
		super(context, R.style.CustomProgressDialog);
		// The layout must be set before the lookups below, or findViewById returns null and
		// setText throws.
		setContentView(R.layout.dialog_net);
		getWindow().getAttributes().gravity = Gravity.CENTER;

		dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
		dialog_submit = (TextView) findViewById(R.id.dialog_submit);
		dialog_content = (TextView) findViewById(R.id.dialog_content);

		dialog_cancel.setText(cancelText);
		dialog_submit.setText(submitText);
		dialog_content.setText(content);
	}
}
