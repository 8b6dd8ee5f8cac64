/*
 * Holds facetalkID and facetalkPic strings with no accessors; both stay null.
 */
package com.tv.education.mobile.home.model;

public class FaceTalkList {

    private String facetalkID;
    private String facetalkPic;


    public FaceTalkList() {
    }
}
