/*
 * Extends the base screen's fragment factory. createFragment maps the type to a new fragment, or
 * to null, and ActivityCommonBase answers null by finishing the screen. Types not handled here
 * fall through to the superclass.
 */
package com.tv.education.mobile.home.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tv.education.mobile.home.fragment.FragmentLoginAct;
import com.tv.education.mobile.home.fragment.FragmentService;
import com.tv.education.mobile.home.fragment.FragmentSetting;
import com.tv.education.mobile.home.fragment.FragmentYHQ;
import com.tv.education.mobile.home.fragment.pagemine.FragmentPageMine;
import com.tv.education.mobile.set.SetAboutUsActivity;

/**
 * The page behind the int extra "fragType": 1 about us, 2 settings, 4 login (result RESULT_OK once
 * logged in), 5 service centre, 7 coupons (extras order_type, order_no, oderPrice, comeFromMine,
 * clickedPostion), 6 as in ActivityCommonBase.
 */
public class ActivityCommon extends ActivityCommonBase {

    @Override
    protected Fragment createFragment(int fragType) {
        Intent intent = getIntent();
        switch (fragType) {
            case 1:
                // About-us is a separate activity, so this launches it and returns null, which
                // makes this host screen finish at once.
                startActivity(new Intent(this, SetAboutUsActivity.class));
                return null;
            case 2:
                return new FragmentSetting();
            case 4:
                // The callback sets the result before calling finish, so the caller receives it
                // through onActivityResult.
                return FragmentLoginAct.get(new FragmentPageMine.OnFromActClick() {
                    @Override
                    public void onFormActClick() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            case 5:
                return new FragmentService();
            case 7:
                FragmentYHQ fragmentYHQ = new FragmentYHQ();
                // The coupon page gets -2 when order_type is missing and 0 when clickedPostion is
                // missing. The string extras stay null when absent.
                fragmentYHQ.setType(intent.getIntExtra("order_type", -2));
                fragmentYHQ.setOrderNo(intent.getStringExtra("order_no"));
                fragmentYHQ.setOderPrice(intent.getStringExtra("oderPrice"));
                fragmentYHQ.setComeFromMine(intent.getStringExtra("comeFromMine"));
                fragmentYHQ.setClickedPostion(intent.getIntExtra("clickedPostion", 0));
                return fragmentYHQ;
            default:
                return super.createFragment(fragType);
        }
    }
}
