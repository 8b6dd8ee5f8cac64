/*
 * Persists download records for video items in the DOWNLOAD table of the local database, matched
 * by VODID. insertDownLoad and updateDownLoad copy WatchHistoryInfo objects into rows. The two
 * full-row query methods build them back from rows. The delete methods match on VODID. Every
 * statement goes through this helper's single LocalData instance, and values placed into SQL text
 * are escaped by quote. Every method except updateDownLoad catches exceptions, printing or
 * ignoring them, and then returns null, an empty list or a partial list.
 */
package com.tv.education.mobile.dal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.drarilin.lib.entity.WatchHistoryInfo;

import java.util.ArrayList;

public class DownLoadHelpler {
	
	public static final String TABLENAME = "DOWNLOAD";
	public static final String ID = "ID";
	public static final String PLAYERNAME = "PLAYERNAME";
	public static final String CHANNELID = "CHANNELID";
	public static final String COLUMNID = "COLUMNID";
	public static final String VODID = "VODID";
	public static final String ISVOD = "ISVOD";
	public static final String PICTURE = "PICTURE";
	public static final String SERVER = "SERVER";
	public static final String FILMID = "FILMID";
	public static final String STATE = "STATE";	
	public static final String PROGRESS = "PROGRESS";
	public static final String LOCALURL = "LOCALURL";
	public static final String COLUMNNAME = "COLUMNNAME";	
	public static final String DOWNSIZE = "DOWNSIZE";
	public static final String FILESIZE = "FILESIZE";
	public static final String TEACHERNAME = "TEACHERNAME";
	public static final String DATETIME = "DATETIME";
	
	private LocalData localData = new LocalData();
	
	/**
	 * Wraps the value's text in single quotes and doubles any embedded quote, so a vodid of it's
	 * becomes 'it''s'. A null value becomes the quoted text null.
	 */
	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public WatchHistoryInfo queryDownLoad(String vodid){
		WatchHistoryInfo mPlayercInfo = null;
		Cursor cursor = null;
		try {
			// The column order here fixes the cursor indices read below: 0 is ID, 1 is PLAYERNAME,
			// and so on through 15, which is TEACHERNAME.
			String sql = "SELECT ID, PLAYERNAME, CHANNELID, COLUMNID, VODID, ISVOD, PICTURE, SERVER, FILMID, STATE, PROGRESS, LOCALURL, COLUMNNAME, DOWNSIZE, FILESIZE, TEACHERNAME" +
					" FROM "+TABLENAME+" WHERE VODID="+quote(vodid);
			
			cursor = localData.runQuery(sql, null);
			// Only the first matching row is read. With no match, or on an error, the method
			// returns null.
			if (cursor.moveToFirst()){
				mPlayercInfo = new WatchHistoryInfo();
				for (int i = 0; i < cursor.getColumnCount(); i++){
					mPlayercInfo.setId(cursor.getInt(0));
					mPlayercInfo.setChannelid(cursor.getString(2));
					mPlayercInfo.setColumnid(cursor.getString(3));
					mPlayercInfo.setName(cursor.getString(1));
					mPlayercInfo.setVodid(cursor.getString(4));
					mPlayercInfo.setIsvod(cursor.getString(5));
					mPlayercInfo.setPictrue(cursor.getString(6));
					mPlayercInfo.setServer(cursor.getString(7));
					mPlayercInfo.setFilmId(cursor.getString(8));
					mPlayercInfo.setDownState(cursor.getString(9));
					mPlayercInfo.setDownProgress(cursor.getInt(10));
					mPlayercInfo.setLocalPlayUrl(cursor.getString(11));
					mPlayercInfo.setColumnname(cursor.getString(12));
					mPlayercInfo.setDowsize(cursor.getString(13));
					mPlayercInfo.setFilesize(cursor.getString(14));
					mPlayercInfo.setTeachername(cursor.getString(15));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cursor != null){
				cursor.close();
			}
		}
		return mPlayercInfo;
	}
	
	public void insertDownLoad(WatchHistoryInfo mplayhis) {
		try {
			ContentValues userData = new ContentValues();
			userData.put(PLAYERNAME,  mplayhis.getName());
			userData.put(CHANNELID,  mplayhis.getChannelid());
			userData.put(COLUMNID,  mplayhis.getColumnid());
			userData.put(VODID,  mplayhis.getVodid());
			userData.put(ISVOD,  mplayhis.getIsvod());
			userData.put(PICTURE,  mplayhis.getPictrue());
			userData.put(SERVER,  mplayhis.getServer());
			userData.put(FILMID,  mplayhis.getFilmId());
			userData.put(STATE,  mplayhis.getDownState());
			userData.put(PROGRESS,  mplayhis.getDownProgress());
			userData.put(LOCALURL,  mplayhis.getLocalPlayUrl());
			userData.put(COLUMNNAME,  mplayhis.getColumnname());
			userData.put(FILESIZE,  mplayhis.getFilesize());
			userData.put(DOWNSIZE,  mplayhis.getDowsize());
			userData.put(TEACHERNAME,  mplayhis.getTeachername());
			// DATETIME is the insert time in milliseconds, and queryAllDownLoad sorts on it. ID is
			// not set here.
			userData.put(DATETIME, System.currentTimeMillis());
			localData.execInsert(TABLENAME, null, userData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites every column except ID and DATETIME for the row whose VODID matches, so an updated
	 * download keeps its place in the newest-first list. Numeric values such as progress are also
	 * quoted as text. Unlike the other writers, this method does not catch exceptions from
	 * execSQL.
	 */
	public void updateDownLoad(WatchHistoryInfo mplayhis) {
		String sql = "UPDATE "+ TABLENAME +" SET "+PLAYERNAME+"="+quote(mplayhis.getName())+", "+CHANNELID+"="+quote(mplayhis.getChannelid())+", "
				+COLUMNID+"="+quote(mplayhis.getColumnid())+", "+VODID+"="+quote(mplayhis.getVodid())+", "+ISVOD+"="+quote(mplayhis.getIsvod())+", "
				+PICTURE+"="+quote(mplayhis.getPictrue())+", " +SERVER+"="+quote(mplayhis.getServer())+", "+FILMID+"="+quote(mplayhis.getFilmId())+", "
				+STATE+"="+quote(mplayhis.getDownState())+", "+PROGRESS+"="+quote(mplayhis.getDownProgress())+", "+LOCALURL+"="+quote(mplayhis.getLocalPlayUrl())+", "
				+COLUMNNAME+"="+quote(mplayhis.getColumnname())+", "+DOWNSIZE+"="+quote(mplayhis.getDowsize())+", "+FILESIZE+"="+quote(mplayhis.getFilesize())+", "
				+TEACHERNAME+"="+quote(mplayhis.getTeachername())+" "
				+"WHERE "+VODID+"="+quote(mplayhis.getVodid());
		localData.execSQL(sql);
	}
	
	/**
	 * query all DownLoad, newest first
	 */
	public ArrayList<WatchHistoryInfo> queryAllDownLoad(){
		// An exception is ignored and the rows read so far are returned. An empty table gives an
		// empty list.
		ArrayList<WatchHistoryInfo> arrPlayRec = new ArrayList<WatchHistoryInfo>();
		Cursor cursor = null;
		try {
			// This column order differs from queryDownLoad. TEACHERNAME, FILESIZE and DOWNSIZE sit
			// at 13, 14 and 15, and DATETIME at 16, so the index reads below must follow this list
			// rather than the other one.
			StringBuilder querySql = new StringBuilder("SELECT ID, PLAYERNAME, CHANNELID, COLUMNID, VODID, ISVOD, PICTURE, SERVER, FILMID, STATE, PROGRESS, LOCALURL, COLUMNNAME, TEACHERNAME, FILESIZE, DOWNSIZE, DATETIME");
			querySql.append(" FROM "+TABLENAME+" ORDER BY "+DATETIME+" DESC");
			cursor = localData.runQuery(querySql.toString(), null);
			WatchHistoryInfo mPlayercInfo;
			while (cursor.moveToNext()){
				mPlayercInfo = new WatchHistoryInfo();
				mPlayercInfo.setId(cursor.getInt(0));
				mPlayercInfo.setChannelid(cursor.getString(2));
				mPlayercInfo.setColumnid(cursor.getString(3));
				mPlayercInfo.setName(cursor.getString(1));
				mPlayercInfo.setVodid(cursor.getString(4));
				mPlayercInfo.setIsvod(cursor.getString(5));
				mPlayercInfo.setPictrue(cursor.getString(6));
				mPlayercInfo.setServer(cursor.getString(7));
				mPlayercInfo.setFilmId(cursor.getString(8));
				mPlayercInfo.setDownState(cursor.getString(9));
				mPlayercInfo.setDownProgress(cursor.getInt(10));
				mPlayercInfo.setLocalPlayUrl(cursor.getString(11));
				mPlayercInfo.setColumnname(cursor.getString(12));
				mPlayercInfo.setTeachername(cursor.getString(13));
				mPlayercInfo.setFilesize(cursor.getString(14));
				mPlayercInfo.setDowsize(cursor.getString(15));
				mPlayercInfo.setPlayCurTime(cursor.getInt(16));
				arrPlayRec.add(mPlayercInfo);
			}
		} catch (Exception e) {
			
		} finally{
			if (cursor != null){
				cursor.close();
			}
		}
		return arrPlayRec;
	}
	
	/**
	 * Returns every stored VODID in the order the query yields them, or an empty list when there
	 * are no rows or an error occurs.
	 */
	public ArrayList<String> queryAllDownLoadVodId(){
		ArrayList<String> arrPlayRec = new ArrayList<String>();
		Cursor cursor = null;
		try {
			StringBuilder querySql = new StringBuilder("SELECT VODID FROM "+TABLENAME+"");
			cursor = localData.runQuery(querySql.toString(), null);
			while (cursor.moveToNext()){
				arrPlayRec.add(cursor.getString(0));
			}
		} catch (Exception e) {
			
		} finally{
			if (cursor != null){
				cursor.close();
			}
		}
		return arrPlayRec;
	}
	
	/**
	 * Deletes all rows whose VODID is among the given items in one IN statement. Items with a null
	 * or empty VODID are skipped, so vodids a and b give IN ('a','b').
	 */
	public void deleteDownLoad(ArrayList<WatchHistoryInfo> mplayhiss){
		String values = "";
		for(int i=0; i<mplayhiss.size(); i++){
			if (mplayhiss.get(i).getVodid() != null && !mplayhiss.get(i).getVodid().equals("")){
				if(!values.equals("")){
					values +=",";
				}
				values +=(quote(mplayhiss.get(i).getVodid()));
			}
		}
		String sql = "DELETE FROM "+TABLENAME+" WHERE "+VODID+" in ("+values+")";
		try {
			localData.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing when the item's VODID is null or empty.
	 */
	public void deleteOneDownLoad(WatchHistoryInfo mplayhis){
		if (mplayhis.getVodid() != null && !mplayhis.getVodid().equals("")){
			String sql = "DELETE FROM "+TABLENAME+" WHERE "+VODID+"="+quote(mplayhis.getVodid());
			try {
				localData.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
