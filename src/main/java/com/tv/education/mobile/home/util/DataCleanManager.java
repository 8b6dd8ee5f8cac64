/*
 * Both methods walk the same two directories recursively: getTotalCacheSize adds up file lengths,
 * clearAllCache deletes entries depth-first. A null directory, as getExternalCacheDir returns when
 * external storage is unavailable, or one that cannot be listed counts as empty.
 */
package com.tv.education.mobile.home.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's caches (internal and external cache directories).
 */
public class DataCleanManager {

    /** The cache size as text, e.g. "0MB" or "12.50MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        if (size == 0) {
            return "0MB";
        }
        // For example 13,107,200 bytes / 1024 / 1024 = 12.5, printed as "12.50MB"; Locale.US keeps
        // the decimal point a dot.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? folderSize(file) : file.length();
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // A directory is emptied before its own delete, since File.delete fails on a
                    // directory that still has entries.
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }
}
