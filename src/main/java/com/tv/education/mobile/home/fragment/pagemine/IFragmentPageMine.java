/*
 * Contract the account-page presenter drives: a loading indicator, login fields with focus and
 * hint setters, an activity badge, and lesson and teacher counters. setPresenter is called from
 * the presenter's constructor.
 */
package com.tv.education.mobile.home.fragment.pagemine;

public interface IFragmentPageMine {
    void setPresenter(FragmentPageMinePresenter presenter);
    void loadingShow();
    void loadingCancel();
    void isLoginLayoutShow(int refresh);
    void setActivityLayoutVisibility(int visibility);
    void setActivityStr(String str);
    String getPhoneNum();
    void setPhoneNum(String str);
    void phoneNumberRequestFocus();
    void phoneNumberSetHint(String str);
    void phoneNumberSetHintTextColor(int color);
    String getPassword();
    void setPassword(String str);
    void loginPasswordRequestFocus();
    void loginPasswordSetHint(String str);
    void loginPasswordSetHintTextColor(int color);
    boolean isFromActLogin();
    void doClickLitenner();
    void inputControlSet(int visibility);
    void scrollToBottom();
    void setFSSOrClassNum(String string);
    void setTeacherNum(String string);
}
