/*
 * Reports the current network as "WIFI", "GPRS" or "unavailable". It first checks that an active
 * network exists and is available, then prefers Wi-Fi over mobile data.
 */
package com.drarilin.lib.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {
	/**
	 * Set from the context of the latest call and replaced on every call.
	 */
	public static ConnectivityManager manager;
	public static String checkGPRSState(Context context){
		boolean flag = false;
		manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager.getActiveNetworkInfo()!=null){
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		String networkType="unavailable";
		if(flag){
			NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
	        // A connecting state counts as usable, so the result can name a link that is not up
	        // yet.
	        if(wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING){
	        	networkType="WIFI";
	        }else if(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null){
	        	NetworkInfo.State mobileState = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
	        	if(mobileState == NetworkInfo.State.CONNECTED ||mobileState == NetworkInfo.State.CONNECTING){
	        		return "GPRS";
	        	}else{
	        		networkType="unavailable";
	        	}
	        }
		}	
		return networkType;
	}

}
