/*
 * Callbacks that set a type string, set a subject string, and dismiss a popup.
 */
package com.tv.education.mobile.home.fragment;

public interface FragmentQualityClass {

    void SetType(String type);
    void SetSubject(String subject);
    void ToDimissPop();

}
