package com.tv.education.mobile.usernew.activity;

/**
 * 完善资料: the profile screen opened right after a third-party sign-up, so the new member fills
 * in the rest of the profile. Extra "type" is TYPE_STUDENT or TYPE_TEACHER.
 */
public class ThirdLoginImproInfoActvity extends PersonInfoActvity {

    public static final int TYPE_STUDENT = TYPE_USER;
}
