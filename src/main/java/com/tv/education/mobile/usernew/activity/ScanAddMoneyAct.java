/*
 * Inflates the activity_scan_add_money layout as a swipe-back screen and adds no behaviour of its
 * own.
 */
package com.tv.education.mobile.usernew.activity;

import android.os.Bundle;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;

public class ScanAddMoneyAct extends ActSwipeBack{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_add_money);

    }
}
