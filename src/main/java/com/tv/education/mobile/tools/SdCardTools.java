package com.tv.education.mobile.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

/**
 * Storage paths and sizes (sizes in MB): the primary external storage, a second (removable) card
 * named by SECONDARY_STORAGE, and the app's internal storage.
 */
public class SdCardTools {

	/** Primary external storage, or null when it is not mounted. */
	public static String getExternalStoragePath(Context context) {
		return isFirstSdcardMounted() ? Environment.getExternalStorageDirectory().getPath() : null;
	}

	public static String getInternalStoragePath(Context context) {
		return context.getFilesDir().getPath();
	}

	public static String getFirstExterPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** The first entry of SECONDARY_STORAGE, or null when the device names none. */
	public static String getSecondExterPath() {
		String paths = System.getenv("SECONDARY_STORAGE");
		return TextUtils.isEmpty(paths) ? null : paths.split(":")[0];
	}

	public static boolean isFirstSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSecondSDcardMounted(String path) {
		return path != null && new File(path).isDirectory()
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(path)));
	}

	public static long getAvailableSize(String path) {
		StatFs stat = new StatFs(path);
		return stat.getAvailableBytes() / 1024 / 1024;
	}

	public static long getTotalSize(String path) {
		StatFs stat = new StatFs(path);
		return stat.getTotalBytes() / 1024 / 1024;
	}
}
