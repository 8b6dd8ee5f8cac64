package com.tv.education.mobile.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.tv.education.mobile.AppEDU;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * General helpers: toasts, the app's shared settings, input checks, number/time/date texts,
 * files, network state, screen sizes; plus the flags of the pay and share flows.
 */
public class BaseTools {
	public static boolean isVipPay = false;
	public static boolean isPayLiveOk = false;
	public static boolean isShareSuccessToWX = false;
	public static boolean isBlindPhone = false;
	public static boolean isJYVip = false;
	public static String produceName = "";

	private static final String SHARED_NAME = "edu_settings";
	private static final Pattern SPECIAL_CHARS = Pattern.compile(
			"[`~!#$%^&*()+=|{}':;,\\[\\]<>/?\\\\！￥…（）—【】‘’；：“”。，、？\\s]");
	/** Bytes scrambled at the start of a downloaded video by encrypt. */
	private static final int ENCRYPT_LENGTH = 1024;
	private static long lastClickTime;

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	private static SharedPreferences shared(Context context) {
		return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
	}

	public static void writeShared(Context context, String key, String value) {
		shared(context).edit().putString(key, value).apply();
	}

	public static String readShared(Context context, String key, String defValue) {
		return shared(context).getString(key, defValue);
	}

	public static void clearShared(Context context) {
		shared(context).edit().clear().apply();
	}

	public static boolean checkApkExist(Context context, String packageName) {
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && text.matches("1\\d{10}");
	}

	public static boolean isMail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isQQ(String text) {
		return text != null && text.matches("[1-9]\\d{4,10}");
	}

	/** 15-digit or 18-digit ID card number (the last may be X). */
	public static boolean isID(String text) {
		return text != null && text.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/** Password of 6 to 16 letters or digits. */
	public static boolean isTelephonePwd(String text) {
		return text != null && text.matches("[A-Za-z0-9]{6,16}");
	}

	public static boolean stringIsEmpt(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** True when the text holds punctuation, blanks or other special characters. */
	public static boolean isMemberChainLetter(String text) {
		return text != null && SPECIAL_CHARS.matcher(text).find();
	}

	/** Drops characters the server cannot store: emoji (outside the BMP) and control characters. */
	public static String stringFilter(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isSurrogate(c) && (c >= ' ' || c == '\n')) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Cuts the text to at most maxBytes, counting a non-ASCII character as two bytes. */
	public static String subStringByBytes(String text, int maxBytes) {
		if (text == null) {
			return null;
		}
		int bytes = 0;
		for (int i = 0; i < text.length(); i++) {
			bytes += text.charAt(i) < 128 ? 1 : 2;
			if (bytes > maxBytes) {
				return text.substring(0, i);
			}
		}
		return text;
	}

	/** 12345 -> "1.2万"; smaller numbers as they are; no number -> "0". */
	public static String numberToWan(String number) {
		try {
			long n = Long.parseLong(number.trim());
			return n >= 10000 ? String.format(Locale.CHINA, "%.1f万", n / 10000f) : String.valueOf(n);
		} catch (Exception e) {
			return "0";
		}
	}

	/** Bytes to megabytes with two decimals. */
	public static String transformSizeToM(int size) {
		return String.format(Locale.US, "%.2f", size / 1024f / 1024f);
	}

	/** Megabytes to gigabytes with two decimals. */
	public static String formatLong(long sizeMB) {
		return String.format(Locale.US, "%.2f", sizeMB / 1024f);
	}

	/** Milliseconds to "mm:ss", or "h:mm:ss" from one hour on. */
	public static String formatTime(int millis) {
		int seconds = millis / 1000;
		int h = seconds / 3600;
		int m = seconds / 60 % 60;
		int s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
	}

	/** Milliseconds to "HH:mm:ss". */
	public static String millisToString(int millis) {
		int seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** Milliseconds to "x天x小时x分". */
	public static String millisToStringOfDay(long millis) {
		long minutes = millis / 60000;
		return (minutes / 1440) + "天" + (minutes / 60 % 24) + "小时" + (minutes % 60) + "分";
	}

	/** "yyyy-MM-dd HH:mm:ss" (or milliseconds) to "yyyy-MM-dd"; other text comes back as it is. */
	public static String getDateByDate(String date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			if (date.matches("\\d{10,}")) {
				return day.format(new Date(Long.parseLong(date)));
			}
			return day.format(day.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** "yyyy-MM-dd" to "周一" ... "周日". */
	public static String transformDateToWeek(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
			return "周" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
		} catch (ParseException e) {
			return "";
		}
	}

	public static String getSysDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	public static String getDateToday() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean creatDir(String path) {
		return new File(path).mkdirs();
	}

	/** Deletes everything inside the directory, keeping the directory itself. */
	public static void delAllDateFile(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					delAllDateFile(file.getPath());
				}
				file.delete();
			}
		}
	}

	public static boolean delDateFile(String path) {
		return new File(path).delete();
	}

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) AppEDU.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getWindowsHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Click guard as the callers use it: true lets the click through, false when it follows the
	 * last let-through click within interval ms.
	 */
	public static boolean isFastDoubleClick(long interval) {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < interval) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/**
	 * Scrambles (or, applied again, restores) the start of a downloaded video file, so it only
	 * plays through the app.
	 */
	public static void encrypt(String path) {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(path, "rw");
			byte[] head = new byte[(int) Math.min(ENCRYPT_LENGTH, file.length())];
			file.readFully(head);
			for (int i = 0; i < head.length; i++) {
				head[i] = (byte) (head[i] ^ 0x5A);
			}
			file.seek(0);
			file.write(head);
		} catch (IOException e) {
			Lg.e("BaseTools", "encrypt failed: " + e.getMessage());
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static void verifyStoragePermissions(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		}
	}
}
