package com.tv.education.mobile.home.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tv.education.mobile.home.fragment.MyViewPager;

import java.util.ArrayList;

/**
 * The tab pager of the detail screens: the same titled fragment pager the home tabs use.
 */
public class MyViewPagerManager extends MyViewPager {

    public MyViewPagerManager(FragmentManager fm, Context context, ArrayList<Fragment> fragmentList, String[] tabTitleArray) {
        super(fm, context, fragmentList, tabTitleArray);
    }
}
