/*
 * Keeps one process-wide DownloadManager in a static field and pairs it with a background Service
 * that watches connectivity. The static getters start the service when ActivityManager does not
 * list it as running. They create the manager on first use, stop all its tasks straight away, and
 * then hand back the same object. While the service is alive, its receiver stops every download
 * when the active network is missing, unavailable, or neither Wi-Fi nor Ethernet. On destroy the
 * manager stops its tasks and runs backup.
 */
package com.tv.education.mobile.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import java.util.List;

public class DownloadService extends Service {

	/**
	 * Shared by the getters, the receiver and onDestroy; nothing here sets it back to null, so it
	 * outlives the service.
	 */
	private static DownloadManager DMC;;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static DownloadManager getDownloadManager(Context context) {
		if (!isRunning(context)) {
			context.startService(new Intent("app.intent.action.DS")
					.setPackage(context.getPackageName()));
		}
		if (DMC == null) {
			DMC = new DownloadManager(context);
			DMC.stopAll();
		}
		return DMC;
	}



	/**
	 * type, id and mContext are set only by the three-argument getDownloadManagerC, and each call
	 * overwrites the values left by the one before.
	 */
	public static String type;
	static String id;
	static int source = 0;
	static String sId;
	static Context mContext;

	public static DownloadManager getDownloadManagerC(Context context,
			String type, String id) {
		if (!isRunning(context)) {
			context.startService(new Intent("app.intent.action.DS")
					.setPackage(context.getPackageName()));
		}
		if (DMC == null) {
			DMC = new DownloadManager(context);
			DMC.stopAll();
		}
		DownloadService.type = type;
		DownloadService.id = id;
		mContext = context;

		return DMC;
	}

	/**
	 * Same flow as getDownloadManager, but it starts the service by its explicit class instead of
	 * by action name, and it logs each step.
	 */
	public static DownloadManager getDownloadManagerC(Context context) {
		if (!isRunning(context)) {
			android.util.Log.e("start service", "--------------->");
			Intent intent = new Intent(context, DownloadService.class);
			context.startService(intent);
		}
		if (DMC == null) {
			android.util.Log.e("start service", "--------------->"
					+ "create new ");
			DMC = new DownloadManager(context);
			DMC.stopAll();
		}
		return DMC;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mConnectReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		if (DMC != null) {
			DMC.stopAll();
			DMC.backup();
		}
		unregisterReceiver(mConnectReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
					// Wi-Fi and Ethernet leave downloads running; any other network type stops
					// them.
					switch (mNetworkInfo.getType()) {
					case ConnectivityManager.TYPE_WIFI:
					case ConnectivityManager.TYPE_ETHERNET:
						break;
					default:
						if (DMC != null) {
							android.util.Log.e("stopAll", "--------------->");
							DMC.stopAll();
						}
						break;
					}
				} else {
					if (DMC != null) {
						android.util.Log.e("stopAll", "--------------->");
						DMC.stopAll();
					}
				}
			}
		}
	};

	/**
	 * Scans every running service for this class name; a null or empty service list counts as not
	 * running.
	 */
	private static boolean isRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList == null || serviceList.isEmpty())
			return false;
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(
					DownloadService.class.getName())) {
				return true;
			}
		}
		return false;
	}

}
