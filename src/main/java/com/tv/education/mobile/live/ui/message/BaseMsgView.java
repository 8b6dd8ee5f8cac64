/*
 * Base for RelativeLayout message views; each subclass must implement setContent to render an
 * io.rong.imlib MessageContent.
 */
package com.tv.education.mobile.live.ui.message;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.MessageContent;

public abstract class BaseMsgView extends RelativeLayout{
    public BaseMsgView(Context context) {
        super(context);
    }

    public abstract void setContent(MessageContent mContent);
}
