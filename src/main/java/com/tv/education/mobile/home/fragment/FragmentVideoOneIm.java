/*
 * Lets a caller push comments, a selected channel and a channel id into a comment fragment.
 */
package com.tv.education.mobile.home.fragment;

import com.drarilin.lib.entity.Comments;
import com.tv.education.mobile.home.model.QualityDetailClass;

import java.util.ArrayList;

public interface FragmentVideoOneIm {

    void SetData(ArrayList<Comments> comments);
    void SetmChannel(QualityDetailClass qualityDetailClass);
    void SetmChannelId(String id);
}
