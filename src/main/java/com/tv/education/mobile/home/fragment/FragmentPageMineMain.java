/*
 * Hosts the mine page as a child fragment: onCreateView inflates the outer layout and keeps the
 * child fragment manager, onViewCreated finds or adds a FragmentPageMine in container1, and
 * onActivityResult forwards results to that child.
 */
package com.tv.education.mobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.fragment.pagemine.FragmentPageMine;

/**
 * @Description: 我-外层fragment
 */
public class FragmentPageMineMain extends Fragment{
    FragmentPageMine pageMine;
    FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        return inflater.inflate(R.layout.fragment_page_mine_mian, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looking up the existing child first keeps the instance the child fragment manager
        // restored after recreation, instead of adding a second copy on top of it.
        pageMine = (FragmentPageMine) fragmentManager.findFragmentById(R.id.container1);
        if (pageMine == null) {
            pageMine = new FragmentPageMine();
            fragmentManager.beginTransaction().add(R.id.container1, pageMine).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // pageMine is still null before onViewCreated has run, and any result arriving then is not
        // forwarded.
        if (pageMine != null) {
            pageMine.onActivityResult(requestCode,resultCode,data);
        }
    }
}
