/*
 * Each of the eight public methods fixes a key for one resolution and passes it to read or write,
 * so every size lives in one private preferences file as two int entries: key plus _w for the
 * width and key plus _h for the height.
 */
package com.drarilin.forcexlive.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the camera preview size chosen for each output resolution ({width, height}) in shared
 * preferences; a size never stored reads as {0, 0}.
 */
public class ConfigUtils {

    /**
     * Name of the shared preferences file that holds every stored size.
     */
    private static final String PREFS = "forcexlive_config";

    public static int[] readVideo360P(Context context) {
        return read(context, "video360P");
    }

    public static int[] readVideo480P(Context context) {
        return read(context, "video480P");
    }

    public static int[] readVideo540P(Context context) {
        return read(context, "video540P");
    }

    public static int[] readVideo720P(Context context) {
        return read(context, "video720P");
    }

    public static void confVideo360P(Context context, int[] size) {
        write(context, "video360P", size);
    }

    public static void confVideo480P(Context context, int[] size) {
        write(context, "video480P", size);
    }

    public static void confVideo540P(Context context, int[] size) {
        write(context, "video540P", size);
    }

    public static void confVideo720P(Context context, int[] size) {
        write(context, "video720P", size);
    }

    private static int[] read(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing entry falls back to 0 per side, so readVideo720P gives {0, 0} until
        // confVideo720P has stored a pair such as {1280, 720}.
        return new int[] { sp.getInt(key + "_w", 0), sp.getInt(key + "_h", 0) };
    }

    private static void write(Context context, String key, int[] size) {
        // size must hold at least two elements, index 0 going to _w and index 1 to _h; apply
        // changes the in-memory values at once and saves to disk asynchronously.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(key + "_w", size[0]).putInt(key + "_h", size[1]).apply();
    }
}
