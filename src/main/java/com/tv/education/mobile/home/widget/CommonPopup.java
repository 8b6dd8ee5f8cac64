/*
 * Wraps a focusable PopupWindow that fills the parent's window around a layout inflated with the
 * parent view's context, and shows it centred. The constructor calls the subclass's viewInit last,
 * once contentView exists, so findViewById, setText and setOnClickListener already work there.
 * Subclass fields are not yet initialised at that point, because the subclass constructor body has
 * not run.
 */
package com.tv.education.mobile.home.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Full-screen popup over the window of the given view, showing the given layout. Subclasses wire
 * the layout's views in viewInit, which runs once the layout is inflated.
 */
public abstract class CommonPopup {
    private final View parent;
    private final View contentView;
    private final PopupWindow popupWindow;

    public CommonPopup(View parent, int layoutRes) {
        this.parent = parent;
        contentView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Transparent, so only the inflated layout paints and whatever lies under the popup shows
        // through its gaps.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        viewInit();
    }

    public abstract void viewInit();

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, or NullPointerException if the id is
     * not in the layout.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    public void show() {
        // Calling show while the popup is already up does nothing.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
