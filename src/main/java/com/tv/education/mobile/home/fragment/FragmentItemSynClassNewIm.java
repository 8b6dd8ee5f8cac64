package com.tv.education.mobile.home.fragment;

import com.drarilin.lib.entity.Channel;

import java.util.ArrayList;

/**
 * Refreshes a channel list; the second form also passes the page and the grade.
 */
public interface FragmentItemSynClassNewIm {
    void NotifyRecycleview(ArrayList<Channel> synclass);
    void NotifyRecycleview(ArrayList<Channel> channels,FragmentPageSynClassNew pageSynClass, String grade);
}
