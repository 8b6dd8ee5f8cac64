/*
 * Serves fragments by index from the list given to setData. setData does not notify the pager, so
 * call it before the adapter is attached, or call setNotifyDataSetChanged after it.
 */
package com.tv.education.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a list of fragments given with setData.
 */
public class ActHomePagerAdapter extends FragmentPagerAdapter {
	/**
	 * Empty by default, so a pager shows no pages until setData is called.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public ActHomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
	}

	public void setNotifyDataSetChanged() {
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
