/*
 * Declares the one callback a fragment implements to receive a channel list, a
 * SynClassTwoAdapter.BuyIn handler, a type string and a title.
 */
package com.tv.education.mobile.synclass.fragment;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.synclass.adapter.SynClassTwoAdapter;

import java.util.ArrayList;

public interface FragmentItemSynClassTwoIm {
    void SetData(ArrayList<Channel> channels, SynClassTwoAdapter.BuyIn buyIn, String mType, String title);
}
