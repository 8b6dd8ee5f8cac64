/*
 * Contract for pages that request data for a given grade or teacher value.
 */
package com.tv.education.mobile.home.fragment;

/**
 * 同步
 */
public interface FragmentPageSyn {


    public void ToRequstData(String GradeOrTeacher);


}
