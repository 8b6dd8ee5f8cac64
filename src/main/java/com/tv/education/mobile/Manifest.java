/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.tv.education.mobile;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.tv.education.mobile.permission.JPUSH_MESSAGE";
    }
}
