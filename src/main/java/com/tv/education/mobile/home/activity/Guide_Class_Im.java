package com.tv.education.mobile.home.activity;

/**
 * Lets the course pages hand the screen the id they refer to.
 */
public interface Guide_Class_Im {
    void SetChannelId(String teacherid);
}
