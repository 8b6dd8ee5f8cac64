/*
 * Inflates a handout tip into this frame and shows the tip only when the device is in landscape,
 * hiding it otherwise. Callers call onStyleChanged after the orientation changes to bring
 * visibility back in line, and attach a click listener that goes straight onto the tip text.
 */
package com.tv.education.mobile.playernew;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class HandoutView extends FrameLayout {

    private TextView mHandoutTips;
    private View.OnClickListener onClickTipsListener;


    public HandoutView(Context context) {
        super(context);
        init();
    }

    public HandoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public HandoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so the layout is inflated into this frame and the tip is looked
     * up once per instance. The visibility and listener methods rely on this having run.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.media_popup_handout, this);
        mHandoutTips = (TextView) findViewById(R.id.mHandoutTips);
    }

    public void onStyleChanged() {
        onStyleChanged(getResources().getConfiguration().orientation);
    }

    /**
     * Any value other than landscape hides the tip, including an undefined orientation. GONE
     * rather than INVISIBLE also frees the tip's space in portrait.
     */
    private void onStyleChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("handout", "--------------------show");
            mHandoutTips.setVisibility(View.VISIBLE);
        } else {
            Log.e("handout", "--------------------hide");
            mHandoutTips.setVisibility(GONE);
        }
    }

    /**
     * The listener goes on the tip itself, not on this frame, so only taps on the tip text reach
     * it.
     */
    public void setOnClickTipsListener(View.OnClickListener l) {
        mHandoutTips.setOnClickListener(l);
    }
}
