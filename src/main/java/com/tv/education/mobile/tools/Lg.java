/*
 * Wraps Android logging at four levels behind one static switch, using the shared default tag for
 * a null tag and an empty string for a null message.
 */
package com.tv.education.mobile.tools;

import android.util.Log;

/**
 * 自定义Log
 * <p> 可以控制打印
 */
public class Lg {

    private static final String TAG = "EDULOG";
    
    /**
     * Every method checks this before logging, so setting it false silences all four levels.
     */
    private static boolean debug = true;
    
    public static void i(String tag, String msg) {
        if (debug)
            Log.i(tag != null ? tag : TAG, msg != null ? msg : "");
    }

    public static void e(String tag, String msg) {
        if (debug)
            Log.e(tag != null ? tag : TAG, msg != null ? msg : "");
    }

    public static void v(String tag, String msg) {
        if (debug)
            Log.v(tag != null ? tag : TAG, msg != null ? msg : "");
    }

    public static void w(String tag, String msg) {
        if (debug)
            Log.w(tag != null ? tag : TAG, msg != null ? msg : "");
    }
}
