/*
 * Contract through which a caller hands a screen a list of detail items, together with the
 * subject, grade, channel and purchase context needed to show them.
 */
package com.tv.education.mobile.home.fragment;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.home.model.QualityDetailClass;

import java.util.ArrayList;

public interface FragmentItemQualityTwoIm {
    void SetData(ArrayList<QualityDetailClass> qualityClasses, String subject, Guide_Class guide_class, String url, String columnId, String grade, String isbuyall, int buyCloum, Channel channel, String isPastLive);

}
