package com.tv.education.mobile.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.fragment.FragmentPayScanner;

/**
 * Screen that hosts one fragment, chosen by the int extra "fragType". Here: 6, the QR payment page
 * (extras orderNo = the code to show, orderNumber, price).
 */
public class ActivityCommonBase extends ActBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        Fragment fragment = createFragment(getIntent().getIntExtra("fragType", 0));
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    protected Fragment createFragment(int fragType) {
        if (fragType == 6) {
            return FragmentPayScanner.getInstance(getIntent().getStringExtra("orderNo"),
                    getIntent().getStringExtra("orderNumber"), getIntent().getStringExtra("price"));
        }
        return null;
    }
}
