package com.tv.education.mobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
 * Chat input bar: a text field and a send button. Sending (button or IME send) hands the text to
 * the listener and empties the field; empty text is not sent.
 */
public class InputPanel extends LinearLayout {

	public interface InputPanelListener {
		void onSend(String text);
	}

	private final EditText editText;
	private InputPanelListener listener;

	public InputPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		inflate(context, R.layout.view_input_panel, this);
		editText = (EditText) findViewById(R.id.input_panel_text);
		Button send = (Button) findViewById(R.id.input_panel_send);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					send();
					return true;
				}
				return false;
			}
		});
	}

	public void setInputPanelListener(InputPanelListener listener) {
		this.listener = listener;
	}

	private void send() {
		String text = editText.getText().toString();
		if (!TextUtils.isEmpty(text.trim()) && listener != null) {
			listener.onSend(text);
			editText.setText("");
		}
	}

	/** Focuses the field and opens the soft keyboard. */
	public void focus() {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Drops the focus and closes the soft keyboard. */
	@Override
	public void clearFocus() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		editText.clearFocus();
		super.clearFocus();
	}
}
