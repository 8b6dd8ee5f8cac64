/*
 * Runs queued downloads one at a time through a local HTTP server on the loopback port. A
 * "startdl" broadcast carries a WatchHistoryInfo and a start or stop flag, and the receiver posts
 * START_DOWN or STOP_DOWN to downHandler. START_DOWN asks the server to switch to the item in
 * download mode, then CHECK_DOWN polls its sizes every two seconds, writes progress and state
 * through DownLoadHelpler and announces each change with a sticky "dl" broadcast. When an item
 * succeeds or fails, the next row in "waiting" state becomes mLoadingchannel and START_DOWN runs
 * again. onStart must run before broadcasts are handled, since it creates the helper and the
 * receiver.
 */
package com.tv.education.mobile.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.P2PInfo;
import com.drarilin.lib.entity.WatchHistoryInfo;
import com.drarilin.lib.parser.DownLoadInfoParser;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.dal.DownLoadHelpler;
import com.tv.education.mobile.tools.Lg;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class DownloadService extends Service {

	/**
	 * Message codes for downHandler; a new start or stop removes all three so that queued commands
	 * for the previous item are dropped.
	 */
	private final int START_DOWN = 4097;
	private final int CHECK_DOWN = 4098;
	private final int STOP_DOWN = 4099;
	
	private static final String TAG = "DownloadService";

	/**
	 * Counts polls without usable progress: replies missing a size and polls whose ratio equals
	 * lastpsd; 50 of them, about 100 seconds at two-second delays, fail the item.
	 */
	private int count=0;
	/**
	 * Downloaded/total ratio from the previous poll, used to detect a stalled download.
	 */
	private float lastpsd=0;
	/**
	 * CHECK_DOWN only polls while this is true; a stop broadcast clears it, so a poll already
	 * queued does nothing.
	 */
	private boolean startOrstop=true;
	
	private BroadcastReceiver _lbr = null;
	private String serverip =  "http://127.0.0.1:"+ForceConstant.DOWNLOAD_PORT;
	private DownLoadHelpler loadHelper=null;
	private WatchHistoryInfo mLoadingchannel=null;
	private ArrayList<WatchHistoryInfo> arrDownLoads=null;
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");
		super.onCreate();
	}
	/**
	 * 判断是否有下载任务
	 */
	public WatchHistoryInfo hasDownTask(){
		arrDownLoads=loadHelper.queryAllDownLoad();
		System.out.println(arrDownLoads.size()+"sisisisiis");
		if(!arrDownLoads.isEmpty()){
			for(WatchHistoryInfo whis:arrDownLoads){
				if("waiting".equals(whis.getDownState())){
					System.out.println(whis.getDownState()+"sisisisiis");
					return whis;
				}
			}
			return null;
		}
		return null;
	}
	

	@Override
	public void onDestroy() {
		unregisterReceiver(_lbr);
		Lg.i(TAG, "onDestroy");
		_lbr = null;
		// The stop is only queued; the current item's row is then set to "start" so it no longer
		// reads as loading.
		downHandler.sendEmptyMessage(STOP_DOWN);
		//停止的时候更新当前播放记录状态
		if(mLoadingchannel!=null){
			mLoadingchannel.setDownState("start");
			updateDB(mLoadingchannel);
		}
		
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "onStart");
		// A new helper is made on every start command, but the receiver is registered only once.
		loadHelper=new DownLoadHelpler();
		if(_lbr==null){
			_regLocalReceiver();
		}
	}

	private void _regLocalReceiver() {
		_lbr = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The command broadcast is sticky, so it is removed on receipt; otherwise the next
				// registration would receive it again.
				removeStickyBroadcast(intent);
				_addTask(intent);				
			}
		};
		// From API 33 a runtime receiver must declare export; not exported keeps "startdl" to this
		// app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(_lbr, new IntentFilter("startdl"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(_lbr, new IntentFilter("startdl"));
		}
	}
	
	@SuppressLint("NewApi")
	private void _addTask(Intent intent){
		String startOrStop=intent.getStringExtra("startOrStop");
		// The intent's item replaces the current one even on stop, so STOP_DOWN names the id from
		// the broadcast.
		mLoadingchannel = (WatchHistoryInfo)intent.getSerializableExtra("channel");
		
		if("start".equals(startOrStop)){
			// count restarts at zero so the retry limit applies to the new command alone.
			count = 0;
			startOrstop=true;
			downHandler.removeMessages(START_DOWN);
			downHandler.removeMessages(CHECK_DOWN);
			downHandler.removeMessages(STOP_DOWN);
			downHandler.sendEmptyMessage(START_DOWN);
		}else{
			count = 0;
			startOrstop=false;
			downHandler.removeMessages(START_DOWN);
			downHandler.removeMessages(CHECK_DOWN);
			downHandler.removeMessages(STOP_DOWN);
			downHandler.sendEmptyMessage(STOP_DOWN);
		}
	}
	
	@SuppressLint("NewApi")
	private Handler downHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message is ignored while no item is current, e.g. after hasDownTask found no
			// waiting row.
			if(mLoadingchannel==null){
				return;
			}
			switch (msg.what) {
			case START_DOWN:
				count = 0;
				lastpsd=0;
				String channelId=mLoadingchannel.getFilmId();
			    String file_name=channelId+".ts";
				// Tells the server to switch to the film id in download mode, saving to
				// AppEDU.DOWNLOAD_PATH as <filmId>.ts; link and userid are sent empty.
				String starturl = serverip + "/cmd.xml?cmd=" + "switch_chan"+"&id="+mLoadingchannel.getFilmId()+"&server="+mLoadingchannel.getServer()+
						"&flag="+"download"+"&path="+ AppEDU.DOWNLOAD_PATH+"&file="+file_name+"&cdn_http_is="+mLoadingchannel.getFilmId()+
							"&link="+""+"&userid="+"";
				Log.e("mv", "starturl------"+starturl);
				try {
					StringRequest startRequest = new StringRequest(Request.Method.GET, starturl,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									Log.e("mv", "startresponse------"+response);
									try {
										InputStream is = new ByteArrayInputStream(response
												.getBytes("UTF-8"));
										DownLoadInfoParser parser = new DownLoadInfoParser();
										P2PInfo info = parser.parse(is);
										// A reply without both sizes means the download has not
										// reported yet: the item is marked loading and polling
										// begins.
										if (info.getFilesize() == null||info.getDownload_size() == null) {
											mLoadingchannel.setDownState("loading");
											if(updateDB(mLoadingchannel)){
												downHandler.sendEmptyMessage(CHECK_DOWN);
											}
										}else{
											float filesize = Float.parseFloat(info.getFilesize());
											float dowsize = Float.parseFloat(info.getDownload_size());
											// Progress is downloaded/total bytes, e.g. 52428800 of
											// 104857600 gives 0.5, stored as 50 with sizes "50.0"
											// and "100.0".
											float psd = dowsize / filesize;
											mLoadingchannel.setFilesize(BToM(filesize));
											mLoadingchannel.setDowsize(BToM(dowsize));
											mLoadingchannel.setDownProgress((int)(psd*100));
											// Only an exact ratio of 1 counts as complete.
											if(psd != 1){
												mLoadingchannel.setDownState("loading");
												if(updateDB(mLoadingchannel)){
													downHandler.sendEmptyMessage(CHECK_DOWN);
												}
											}else{
												mLoadingchannel.setDownState("success");
												if(updateDB(mLoadingchannel)){
													// Once the finished item is saved and announced, the
													// next waiting row, if any, starts.
													_sendLocalMsg();
													mLoadingchannel = hasDownTask();
													if(mLoadingchannel!=null){
														downHandler.sendEmptyMessage(START_DOWN);
													}				
												}else{	
													downHandler.removeMessages(CHECK_DOWN);
												}
											}
										}
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									} 
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The start was refused or never answered: the task fails and the next one starts.
							mLoadingchannel.setDownState("failed");
							if(!updateDB(mLoadingchannel)){
								downHandler.removeMessages(CHECK_DOWN);
							}
							_sendLocalMsg();
							mLoadingchannel = hasDownTask();
							if(mLoadingchannel!=null){
								downHandler.sendEmptyMessage(START_DOWN);
							}
						}
					});
					// Volley delivers both callbacks on the main thread, the same thread
					// downHandler runs on, so they share its fields without locking.
					VolleyQueue.getRequestQueue().add(startRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}	
				
				break;
			case CHECK_DOWN:
				
				if(startOrstop){
					try {
						String requestPlay = serverip+"/api?func=query_chan_info"+"&id=" + mLoadingchannel.getFilmId();
						System.out.println("CHECK_DOWN-----start"+ requestPlay);
						StringRequest startRequest = new StringRequest(Request.Method.GET, requestPlay,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										System.out.println("CHECK_DOWN-----response"+ response);
										try {
											InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
											DownLoadInfoParser parser = new DownLoadInfoParser();
											P2PInfo info = parser.parse(is);
											
											// Each reply still missing a size counts toward 50
											// retries two seconds apart; the 50th fails the item
											// and starts the next waiting row.
											if(info.getFilesize() == null||info.getDownload_size() == null){
												count++;
												if(count>=50){
													count=0;
													System.out.println("count-----------------"+count);
													mLoadingchannel.setDownState("failed");
													if(!updateDB(mLoadingchannel)){
														downHandler.removeMessages(CHECK_DOWN);
													}
													_sendLocalMsg();
													mLoadingchannel = hasDownTask();
													if(mLoadingchannel!=null){
														downHandler.sendEmptyMessage(START_DOWN);
													}
												}else{
													System.out.println("count-----------------"+count);
													downHandler.sendEmptyMessageDelayed(CHECK_DOWN, 2000);
												}
												// Returns before the progress code below, which
												// needs both sizes.
												return;
											}
												
											float filesize = Float.parseFloat(info.getFilesize());
											float dowsize = Float.parseFloat(info.getDownload_size());
											float psd = dowsize / filesize;
											
											mLoadingchannel.setFilesize(BToM(filesize));
											mLoadingchannel.setDowsize(BToM(dowsize));
											
											// An unchanged ratio counts as a stalled poll and any
											// change resets the counter, so only 50 stalled polls
											// in a row fail the item.
											if(lastpsd==psd){
												count++;
											}else{
												lastpsd=psd;
												count=0;
											}
											
											if(psd == 1){
												mLoadingchannel.setDownState("success");
												mLoadingchannel.setDownProgress((int)(psd*100));
												System.out.println("progress111111111111111-----------------"+(int)(psd*100));
												if(updateDB(mLoadingchannel)){												
													_sendLocalMsg();
													mLoadingchannel = hasDownTask();
													if(mLoadingchannel!=null){		
														startOrstop=true;
														downHandler.sendEmptyMessage(START_DOWN);
													}		
												}else{							
													downHandler.removeMessages(CHECK_DOWN);
												}
											}else{
												if(count>=50){
													mLoadingchannel.setDownState("failed");
													if(updateDB(mLoadingchannel)){														
														_sendLocalMsg();
													}else{														
														downHandler.removeMessages(CHECK_DOWN);
													}
													// Handled at once rather than queued, so the stop
													// request names the stalled item before
													// mLoadingchannel moves to the next one.
													downHandler.handleMessage(downHandler.obtainMessage(STOP_DOWN));
													mLoadingchannel = hasDownTask();
													if(mLoadingchannel!=null){
														startOrstop=true;
														downHandler.sendEmptyMessage(START_DOWN);
													}
												}else{
													mLoadingchannel.setDownState("loading");
													mLoadingchannel.setDownProgress((int)(psd*100));
													System.out.println("progress-----------------"+(int)(psd*100));
													// The next poll is queued before the write so that,
													// when the row is missing, the removal below cancels
													// it and polling ends.
													downHandler.sendEmptyMessageDelayed(CHECK_DOWN, 2000);
													if(updateDB(mLoadingchannel)){													
														_sendLocalMsg();
													}else{															
														downHandler.removeMessages(CHECK_DOWN);
													}
												}												
											}
										} catch (UnsupportedEncodingException e) {
											// Parse and number failures retry after two seconds
											// without touching count, so alone they never fail the
											// item.
											e.printStackTrace();
											downHandler.removeMessages(CHECK_DOWN);
											downHandler.sendEmptyMessageDelayed(CHECK_DOWN, 2000);
										} catch (Exception e) {
											e.printStackTrace();
											downHandler.removeMessages(CHECK_DOWN);
											downHandler.sendEmptyMessageDelayed(CHECK_DOWN, 2000);
										} 
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// A network error on a poll also retries after two seconds without
								// touching count.
								downHandler.sendEmptyMessageDelayed(CHECK_DOWN, 2000);
							}
						});
						VolleyQueue.getRequestQueue().add(startRequest);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				break;
			case STOP_DOWN:
				// Polling ends before the server is told to stop; the reply is only logged and
				// errors are ignored.
				downHandler.removeMessages(CHECK_DOWN);
				String stopdown=serverip+"/api?func=stop_chan"+"&id=" + mLoadingchannel.getFilmId();
				Log.e("mv", "stopdown-------"+stopdown);

				StringRequest startRequest = new StringRequest(Request.Method.GET, stopdown,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								System.out.println("stopdownresponse-------"+System.currentTimeMillis()+"+++"+response);
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				VolleyQueue.getRequestQueue().add(startRequest);
				break;
			default:
				
				break;
			}

		}
	};
	
	private void _sendLocalMsg(){
		// Sticky, so a receiver registered later still gets the last state; callers send it before
		// mLoadingchannel moves on, so it carries the finished item.
		Intent it = new Intent("dl");
		Bundle bd = new Bundle();
		bd.putSerializable("channel", mLoadingchannel);
		it.putExtras(bd);
		sendStickyBroadcast(it);
	}
	
	/**
	 * Writes only when a row with the item's vodid exists; false for null or an unknown vodid,
	 * which callers take as the signal to stop polling.
	 */
	private boolean updateDB(WatchHistoryInfo mLoadingchannel){
		if(mLoadingchannel!=null){
			WatchHistoryInfo downInfo=loadHelper.queryDownLoad(mLoadingchannel.getVodid());
			if(downInfo!=null){
				loadHelper.updateDownLoad(mLoadingchannel);
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	class MyTimerTask extends TimerTask {
		/**
		 * Posts CHECK_DOWN from the timer thread; handleMessage still runs on the handler's
		 * looper.
		 */
		public void run() {
			downHandler.sendEmptyMessage(CHECK_DOWN);	
		}
	}
	
	/**
	 * Bytes to mebibytes at two decimals: 1572864 gives "1.5", and 1000000 gives round(95.367)/100
	 * = "0.95".
	 */
	private String BToM(float b) {	
		long MB = 1024*1024;		
		float result = (float)(Math.round((b/MB)*100))/100;	
		return String.valueOf(result);
	}
	
}
