/*
 * Feeds a ViewPager from its own copy of a fragment list and from a tab-title array. SetData swaps
 * both and calls notifyDataSetChanged. Because getItemPosition always returns POSITION_NONE, the
 * pager then treats every page as changed and rebuilds it.
 */
package com.tv.education.mobile.home.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MyViewPager extends  FragmentStatePagerAdapter {

    ArrayList<Fragment> fragmentList;
    String[] tabTitleArray;

    public MyViewPager(FragmentManager fm, Context context, ArrayList<Fragment> fragmentList, String[] tabTitleArray) {
        super(fm);
        this.tabTitleArray = tabTitleArray;
        this.fragmentList = new ArrayList<Fragment>();
        this.fragmentList.addAll(fragmentList);
    }

    public void SetData(ArrayList<Fragment> fragmentList, String[] tabTitleArray) {
        if (this.fragmentList != null && !this.fragmentList.isEmpty()) {
            this.fragmentList.clear();
        }

        if (this.tabTitleArray != null && this.tabTitleArray.length != 0) {
            this.tabTitleArray = null;
        }
        this.fragmentList.addAll(fragmentList);
        this.tabTitleArray = tabTitleArray;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Before returning the requested page, calls onDestroyView on every other non-null
        // fragment in the list.
        for(int i=0;i<fragmentList.size();i++){
            if(i!=position)
            if(fragmentList.get(i)!=null)
                fragmentList.get(i).onDestroyView();
        }
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the title array when it is shorter than the fragment
        // list; an empty array throws ArithmeticException here.
        return tabTitleArray[position % tabTitleArray.length];
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
