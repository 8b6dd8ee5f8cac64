package com.tv.education.mobile.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Login and purchase statistics. A login record (user, way, third-party info, channel, device) goes
 * to ForceConstant.SERVER_PATH_HISTORY + "/loginhistory". A purchase record is built along the pay
 * flow: createPayHistory keeps the teacher(s) the user looked at, addOrderHistory the order, and
 * addPayHistory adds the pay way and sends the record to ForceConstant.SERVER_PAY_HISTORY.
 * Records are posted as JSON on a worker thread; failures are only logged.
 */
public class WuUtil {
	private static final String TAG = "WuUtil";
	private static String payTeachers = "";
	private static String payChannel = AppConsts.CHANNEL;
	private static String orderNo;
	private static String orderPrice;

	public static void saveOtherLoginWay(Context context, String loginWay) {
		BaseTools.writeShared(context, "loginWay", loginWay);
	}

	public static void addHistory(Context context, String loginWay, String otherLoginInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("username", userName());
			json.put("loginway", loginWay == null || loginWay.length() == 0
					? BaseTools.readShared(context, "loginWay", "") : loginWay);
			json.put("otherlogininfo", otherLoginInfo == null ? "" : otherLoginInfo);
			json.put("channel", getChannelName(context));
			json.put("terminal", "android");
			json.put("device", Build.MODEL);
			json.put("version", String.valueOf(BaseTools.getVerCode(context)));
		} catch (JSONException e) {
			Lg.e(TAG, e.getMessage());
		}
		post(ForceConstant.SERVER_PATH_HISTORY + "/loginhistory", json);
	}

	/** The app's channel: the UMENG_CHANNEL meta-data of the manifest, else AppConsts.CHANNEL. context may be null (the application's is used). */
	public static String getChannelName(Context context) {
		try {
			Context app = context == null ? AppEDU.getApplication() : context;
			ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				payChannel = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Lg.e(TAG, e.getMessage());
		}
		return payChannel;
	}

	public static void createPayHistory(Context context, String teachers) {
		payTeachers = teachers == null ? "" : teachers;
		getChannelName(context);
	}

	public static void addOrderHistory(String orderNumber, String price) {
		orderNo = orderNumber;
		orderPrice = price;
	}

	public static void addPayHistory(String payWay) {
		JSONObject json = new JSONObject();
		try {
			json.put("username", userName());
			json.put("orderno", orderNo == null ? "" : orderNo);
			json.put("price", orderPrice == null ? "" : orderPrice);
			json.put("payway", payWay);
			json.put("teachers", payTeachers);
			json.put("channel", payChannel);
			json.put("terminal", "android");
		} catch (JSONException e) {
			Lg.e(TAG, e.getMessage());
		}
		post(ForceConstant.SERVER_PAY_HISTORY, json);
	}

	private static String userName() {
		return ForceApplication.loginInfo == null ? "guest" : ForceApplication.loginInfo.getUserName();
	}

	private static void post(final String urlPath, final JSONObject json) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(urlPath).openConnection();
					conn.setDoOutput(true);
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(json.toString().getBytes("UTF-8"));
					out.close();
					Lg.i(TAG, urlPath + " -> " + conn.getResponseCode());
				} catch (Exception e) {
					Lg.e(TAG, urlPath + " failed: " + e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
