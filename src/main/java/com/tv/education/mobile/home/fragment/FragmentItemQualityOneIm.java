package com.tv.education.mobile.home.fragment;

public  interface FragmentItemQualityOneIm {
    /**
     * Single-method contract that passes a course description to its implementer.
     */
    public void SetData(String description);
}
