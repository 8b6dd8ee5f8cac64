/*
 * A support Fragment that calls an optional StartCallBack each time it starts.
 */
package com.tv.education.mobile.home.widget;

import android.support.v4.app.Fragment;

public class FragmentBase extends Fragment {
    StartCallBack startCallBack;

    public StartCallBack getStartCallBack() {
        return startCallBack;
    }

    public void setStartCallBack(StartCallBack startCallBack) {
        this.startCallBack = startCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, so the fragment is already started when the callback fires.
        if (startCallBack != null) {
            startCallBack.onStart();
        }
    }

    public interface StartCallBack {
        void onStart();
    }
}
