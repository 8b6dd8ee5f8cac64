/*
 * Wires two text tabs to a two-page ViewPager so each drives the other. A tab tap moves the pager
 * with setCurrentItem, and every page change marks the matching tab through selectTab and turns
 * the swipe-back gesture inherited from ActSwipeBack on or off.
 */
package com.tv.education.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.education.mobile.adapter.ActHomePagerAdapter;
import com.tv.education.mobile.fragment.FragmentReser;
import com.tv.education.mobile.fragment.FragmentResered;

import java.util.ArrayList;

/**
 * My reservations: two tabs over a pager, the reserved live courses still to come
 * (FragmentReser) and the past ones (FragmentResered).
 */
public class ActReser extends ActSwipeBack implements View.OnClickListener {

	private ViewPager pager;
	private TextView reser;
	private TextView resered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reser);
		ImageView back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		reser = (TextView) findViewById(R.id.reser);
		reser.setOnClickListener(this);
		resered = (TextView) findViewById(R.id.resered);
		resered.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.list_pager);
		// The order of this list fixes the indices that selectTab and onClick use: 0 is
		// FragmentReser and 1 is FragmentResered.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(FragmentReser.getInstance());
		fragments.add(FragmentResered.getInstance());
		ActHomePagerAdapter adapter = new ActHomePagerAdapter(getSupportFragmentManager());
		adapter.setData(fragments);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				// Swiping back is allowed only on the first page.
				setDrag(position == 0);
			}
		});
		// The page listener fires only when the page changes, so the first page's tab has to be
		// marked here by hand.
		selectTab(0);
	}

	/**
	 * Marks exactly one tab for positions 0 and 1; any other position would leave both tabs
	 * unmarked.
	 */
	private void selectTab(int position) {
		reser.setSelected(position == 0);
		resered.setSelected(position == 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.reser:
			pager.setCurrentItem(0);
			break;
		case R.id.resered:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
