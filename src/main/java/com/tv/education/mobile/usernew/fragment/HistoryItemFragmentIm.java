/*
 * Contract for pushing play-history channels into a list view, with or without edit mode.
 */
package com.tv.education.mobile.usernew.fragment;

import com.drarilin.lib.entity.Channel;

import java.util.ArrayList;

public interface HistoryItemFragmentIm {
    void NotifyRecycleview(ArrayList<Channel> channels);

    void EditNotifyRecycleview(ArrayList<Channel> channels, boolean isEdit);

}
