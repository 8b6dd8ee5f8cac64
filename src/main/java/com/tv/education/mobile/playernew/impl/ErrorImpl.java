/*
 * Contract for reporting a player error as a code, message and extra int, and for clearing that
 * error.
 */
package com.tv.education.mobile.playernew.impl;

public interface ErrorImpl {

    void error(int code, CharSequence msg, int what);

    void hideError();
}
