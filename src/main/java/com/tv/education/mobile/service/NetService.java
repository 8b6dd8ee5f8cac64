/*
 * Watches connectivity changes and records the network type in AppEDU.netState and mType. For
 * mobile or wifi links it confirms access by resolving a fixed public host name on a worker
 * thread, marking the network unavailable if that fails. Ten seconds after the latest check, a
 * NET_CHANGED broadcast carries connectType unless the type is WIFI. mCheckId tags each check so a
 * failed lookup from an older one is ignored, and hander is set to null on destroy so late posts
 * stop.
 */
package com.tv.education.mobile.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.drarilin.lib.tools.Tools;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.tools.Lg;

import java.net.InetAddress;

/**
 * 网络检测服务
 */
public class NetService extends Service {

	private static final String TAG = "EDU.NetService";

	/**
	 * "GPRS", "WIFI" or "unavailable" once a check has run; empty before.
	 */
	private String mType = "";

	/**
	 * Increased on every check; a lookup failure only applies if no newer check began.
	 */
	private int mCheckId = 0;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Lg.i(TAG, "CONNECTIVITY_CHANGE::onReceive");
			_checkNet();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Runs ten seconds after the most recent _sendLocalMsg; a wifi link sends nothing.
				if (!mType.equals("WIFI")) {
					Intent it = new Intent(
							AppConsts.LOCAL_MSG_FILTER.NET_CHANGED.toString());
					it.putExtra("connectType", mType);
					sendBroadcast(it);
				}
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		Lg.i(TAG, "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		Lg.i(TAG, "onCreate");
		_regConnectivityManager();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Lg.i(TAG, "onDestroy");
		// Cleared so lookup threads still running find no handler and post nothing.
		hander.removeMessages(0);
		hander = null;
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 注册网络连接监听
	 */
	private void _regConnectivityManager() {
		registerReceiver(mBroadcastReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void _checkNet() {
		// A new id before reading the type makes any earlier lookup stale.
		mCheckId++;
		String tp = Tools.checkGPRSState(this);
		Lg.e(TAG, "_checkInternetState=>" + tp);
		if (tp.equals("GPRS")) {
			AppEDU.netState = "GPRS";
			mType = "GPRS";
			_checkInternetAccess();
		} else if (tp.equals("WIFI")) {
			AppEDU.netState = "WIFI";
			mType = "WIFI";
			_checkInternetAccess();
		} else {
			AppEDU.netState = "unavailable";
			mType = "unavailable";
			_sendLocalMsg();
		}
	}

	private void _checkInternetAccess() {
		Lg.i(TAG, "_checkInternetAccess::www.baidu.com");
		// Captured now so the posted runnable can tell whether a newer check has begun.
		final int id = mCheckId;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				InetAddress address = null;
				try {
					// A blocking DNS lookup, which is why it runs off the main thread.
					address = InetAddress.getByName("www.baidu.com");
				} catch (Exception e) {
					Lg.e(TAG,
							"_checkInternetAccess::www.baidu.com=>"
									+ e.getMessage());
					e.printStackTrace();
				}
				if (address != null) {
					Lg.i(TAG, "_checkInternetAccess::www.baidu.com=>"
							+ address.getHostAddress());
					// On success the type set by _checkNet stands; posting to a Handler from this
					// worker thread is allowed.
					_sendLocalMsg();
				} else {
					Lg.i(TAG, "_checkInternetAccess::www.baidu.com=>unknown");
					final Handler h = hander;
					if (h != null) {
						h.post(new Runnable() {
							public void run() {
								// Skipped when a newer check started or the service was destroyed
								// meanwhile.
								if (id == mCheckId && hander != null) {
									AppEDU.netState = "unavailable";
									mType = "unavailable";
									_sendLocalMsg();
								}
							}
						});
					}
				}
			}
		});
		thread.start();
	}

	private void _sendLocalMsg() {
		Lg.i(TAG, "_sendLocalMsg::isConnected=" + mType);
		Handler h = hander;
		if (h == null) {
			return;
		}
		// Removing the pending message first debounces: changes within ten seconds yield one
		// broadcast carrying the latest mType.
		h.removeMessages(0);
		h.sendEmptyMessageDelayed(0, 10 * 1000);
	}
}
