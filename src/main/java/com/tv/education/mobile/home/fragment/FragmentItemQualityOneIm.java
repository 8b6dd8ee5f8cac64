package com.tv.education.mobile.home.fragment;

public  interface FragmentItemQualityOneIm {
    /**
     * Single-method contract that passes a title string to its implementer.
     */
    public void SetData(String title);
}
