/*
 * Shows a lock toggle button and keeps its icon in step with a boolean lock flag. A tap flips the
 * flag, swaps the icon and then tells the registered listener the new state. Setting the flag from
 * code swaps the icon without notifying the listener.
 */
package com.tv.education.mobile.playernew;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tv.education.mobile.R;

public class LockSensorView extends FrameLayout {

    private ImageButton     mLockSensorIcon;
    private boolean         isLocked;
    private OnLockSensorChangedListener onLockSensorChangedListener;

    /**
     * The flag is updated before the callback, so the listener receives the state just entered: a
     * tap while unlocked passes true. With no listener set, the tap still toggles the icon.
     */
    private final View.OnClickListener mListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setIsLocked(!isLocked);
            if (onLockSensorChangedListener != null) {
                onLockSensorChangedListener.onLockChanged(isLocked);
            }
        }
    };


    public LockSensorView(Context context) {
        super(context);
        init();
    }

    public LockSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public LockSensorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by every constructor. It inflates the layout into this frame and hooks the click
     * handler onto the icon button.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.media_popup_lock_sensor, this);
        mLockSensorIcon = (ImageButton) findViewById(R.id.mLockSensorIcon);
        mLockSensorIcon.setOnClickListener(mListener);
    }

    private void update() {
        if (isLocked) {
            mLockSensorIcon.setImageResource(R.drawable.video_icon_lock_normal);
        } else {
            mLockSensorIcon.setImageResource(R.drawable.video_icon_unlock_normal);
        }
    }

    /**
     * Callers use this to restore the lock state from outside without triggering onLockChanged.
     */
    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
        update();
    }

    public void setOnLockSensorChangedListener(OnLockSensorChangedListener onLockSensorChangedListener) {
        this.onLockSensorChangedListener = onLockSensorChangedListener;
    }

    public interface OnLockSensorChangedListener {
        void onLockChanged(boolean isLocked);
    }
}
