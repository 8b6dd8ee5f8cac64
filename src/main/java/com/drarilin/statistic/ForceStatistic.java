/*
 * Singleton front end that sends playback statistics and history to a statistics server. Most
 * methods create a new StatisticAsyncTask and copy their arguments and the cached device id into
 * it. Where results matter they also attach the current listener. Each then calls execute with a
 * number that picks the request in doInBackground: 1 play, 3 score, 4 save history, 5 get play
 * time, 6 delete history, 7 trial info. play instead posts synchronously on the caller's thread.
 * Results, when there are any, come back through OnForceStatisticListener.
 */
package com.drarilin.statistic;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ForceStatistic {
	/**
	 * Overwritten by every getInstance call, so new tasks get the most recently passed context.
	 */
	private static Context context;
	private static ForceStatistic forcetvStatistic;
	/**
	 * Used by all requests as the uuid value. When it is null, JSONObject.put leaves the uuid key
	 * out.
	 */
	private static String deviceid;
	private OnForceStatisticListener onForceStatisticListener;
	/**
	 * Holds only the most recently started task. Earlier tasks keep running.
	 */
	StatisticAsyncTask task;
	public static final ForceStatistic getInstance(Context context) {
		ForceStatistic.context=context;
		if (forcetvStatistic == null) {
			try{
				// If this throws, the exception is printed and the singleton is still created
				// below, with deviceid left null.
				TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				tm.getDeviceId();
				deviceid=tm.getDeviceId();
				if(deviceid==null){
					deviceid="";
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			forcetvStatistic = new ForceStatistic();
		}
		return forcetvStatistic;
	}
	private ForceStatistic() {
		
	}
	public void playvod(String username,String filmid,String docname,String columnid,String docid,String vodtype,String coumnname){
		// No listener is attached, so the caller gets no result for this request.
		task = new StatisticAsyncTask(context);
		task.setplay(username,filmid,docname,columnid,docid,vodtype,deviceid,coumnname);
		task.execute(1);
	}
	public void play(String username,String filmid,String docname,String columnid,String docid,String vodtype,String coumnname,String type,String grade){

		try {
		// Unlike the task-based methods, this posts to a fixed absolute URL and also sends type
		// and grade.
		String urlPath ="http://statistics.example:8081/forcestatistic/play";

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uuid",deviceid);
		jsonObject.put("username",username);
		jsonObject.put("terminal", "android");
		jsonObject.put("filmid",filmid);
		jsonObject.put("docname",docname);
		jsonObject.put("columnid",columnid);
		jsonObject.put("docid",docid);
		jsonObject.put("vodtype",vodtype);
		jsonObject.put("columnname",coumnname);
		jsonObject.put("type",type);
		jsonObject.put("grade",grade);

			URL url = new URL(urlPath);
			HttpURLConnection httpConn=(HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(true);// 使用 URL 连接进行输出
			httpConn.setDoInput(true);// 使用 URL 连接进行输入
			httpConn.setUseCaches(false);// 忽略缓存
			httpConn.setRequestMethod("POST");// 设置URL请求方法
			httpConn.connect();
			DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
			dos.write(String.valueOf(jsonObject).getBytes("UTF-8"));
			dos.flush();

			dos.close();
			// Only the response code is logged. No event reaches the listener, and any exception
			// is printed and swallowed.
			if(httpConn.getResponseCode()==HttpURLConnection.HTTP_OK){
				Log.e("PlayRequest","PlayRequestgetResponseCode:"+200);

			}else{
				Log.e("PlayRequest","PlayRequestgetResponseCode:"+"other"+httpConn.getResponseCode());
			}
			httpConn.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void score(String username,String num,String docname,String columnid,String docid,String coumnname){
		// parseInt throws NumberFormatException for a null or non-numeric num, and it is not
		// caught here. Only scores from 1 to 10 are sent: "0" or "11" are ignored silently, while
		// "7" starts task action 3.
		int pf=Integer.parseInt(num);
		if(pf>0&&pf<=10){
			task = new StatisticAsyncTask(context);
			task.setscore(username,num,docname,columnid,docid,deviceid,coumnname);
			task.execute(3);
		}
		
	}
	
	/**
	 * 标准版点播 播放历史
	 * @param username
	 * @param filmid
	 * @param docname
	 * @param columnid
	 * @param docid
	 * @param coumnname
	 */
	public void playHistory(String username,String filmid,String docname,String columnid,String docid,String coumnname,long playtime,String mType, String grade){
		task = new StatisticAsyncTask(context);
		task.setPlayHistory(username,filmid,docname,columnid,docid,deviceid,coumnname,playtime,mType,grade);
		// The listener is copied into the task at this moment.
		task.setOnBangTvPlayListener(onForceStatisticListener);
		task.execute(4);
	}
	/**
	 * 标准版 试看课程信息
	 * @param username
	 * @param filmid
	 * @param docname
	 * @param columnid
	 * @param docid
	 * @param coumnname
	 * @param playtime
	 */
	public void piloteClass(String username,String filmid,String docname,String columnid,String docid,String coumnname,long playtime,String type){
		task = new StatisticAsyncTask(context);
		task.setPiloteInfo(username,filmid,docname,columnid,docid,deviceid,coumnname,playtime,type);
		task.setOnBangTvPlayListener(onForceStatisticListener);
		task.execute(7);
	}
	/**
	 * 标准版点播 删除播放历史
	 * @param username
	 * @param docids
	 */
	public void delPlayHistory(String username,String docids){
		task = new StatisticAsyncTask(context);
		// docids goes into the task's docid field and is sent unchanged as the docids query
		// parameter.
		task.setPlayHistory(username,docids);
		task.setOnBangTvPlayListener(onForceStatisticListener);
		task.execute(6);
	}
	/**
	 * 标准版点播 获取当前播放时间
	 * @param username
	 * @param docid
	 */
	public void getPlayTime(String username,String docid){
		task = new StatisticAsyncTask(context);
		task.setPlayTime(username,docid);
		task.setOnBangTvPlayListener(onForceStatisticListener);
		// The play time arrives as the event's data string, with action GETPLAYTIME.
		task.execute(5);
	}
	
	/**
	 * Tasks copy the listener when they start, so this affects only later requests. playvod and
	 * score never pass it on.
	 */
	public void setOnBangTvPlayListener(OnForceStatisticListener onForceStatisticListener) {
		this.onForceStatisticListener = onForceStatisticListener;
	}
	
	
}
