/*
 * Contract through which a list fragment receives QualityClass items to show; the three-argument
 * form also passes the parent page and a grade.
 */
package com.tv.education.mobile.home.fragment;

import com.tv.education.mobile.home.model.QualityClass;

import java.util.ArrayList;

public interface FragmentItemQualityIm {

    public void NotifyRecycleview(ArrayList<QualityClass> channels);

    public void NotifyRecycleview(ArrayList<QualityClass> channels, FragmentPageQualityClassNew fragmentPageQualityClassNew, String grade);

}
