/*
 * Sets its content to the test layout, then creates three page fragments in onCreate and keeps
 * them in fields; none of them is added to a fragment manager here.
 */
package com.tv.education.mobile.home.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.tv.education.mobile.R;

public class TestAcitivity extends Activity {

    FragmentPageFamousTc famousTc;
    FragmentPageQualityClassNew fragmentPageQualityClass;    FragmentPageSynClass fragmentPageSynClass;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_acitivity);
        fragmentPageSynClass= new FragmentPageSynClass();
        famousTc=new FragmentPageFamousTc();
        fragmentPageQualityClass=new FragmentPageQualityClassNew();

    }
}
