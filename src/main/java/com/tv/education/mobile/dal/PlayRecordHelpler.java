/*
 * Keeps a per-user play history in the local table PLAYERECORD through LocalData, with rows
 * matched by vod id and the logged-in user name. savePlayRecord looks the vod up first, then
 * either rewrites the existing row or trims the user's oldest row before inserting a new one.
 * Reads and deletes build SQL strings by hand, with string values passed through escape; inserts
 * go through ContentValues instead. Both reads close their cursor in a finally block and return
 * null or a partial list on error.
 */
package com.tv.education.mobile.dal;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarilin.lib.entity.WatchHistoryInfo;
import com.tv.education.mobile.AppEDU;

import java.util.ArrayList;

public class PlayRecordHelpler {
	public static final String TABLENAME = "PLAYERECORD";
	public static final String ID = "ID";
	public static final String CHANNELID = "CHANNELID";
	public static final String COLUMNID = "COLUMNID";
	public static final String PLAYERNAME = "PLAYERNAME";
	public static final String VODID = "VODID";
	public static final String ISVOD = "ISVOD";
	public static final String PICTURE = "PICTURE";
	public static final String SERVER = "SERVER";
	public static final String PLAYTIME = "PLAYTIME";
	public static final String FILMID = "FILMID";
	public static final String PLAYDATE = "PLAYDATE";
	public static final String COLUMNNAME = "COLUMNNAME";
	public static final String TEANAME = "TEANAME";
	public static final String USERNAME = "USERNAME";
	public static final String SYSTIME = "SYSTIME";
	
	/**
	 * Each helper instance owns its own LocalData; every method runs its SQL through it.
	 */
	private LocalData _ld = new LocalData();
	
	
	/**
	 * Insert-or-update by vod id for the logged-in user. A new vod first calls
	 * queryPlayRecordCount, which deletes one row only when the user already has more than 20.
	 * With 20 rows, nothing is deleted and the count reaches 21. At 21, the oldest row is dropped
	 * before the insert, so the count stays at 21. An exception inside queryPlayRecord yields
	 * null, so the record is inserted as new.
	 */
	public void savePlayRecord(WatchHistoryInfo mplayhis){
		WatchHistoryInfo mqueryhis = queryPlayRecord(mplayhis.getVodid());
		if(mqueryhis == null){
			queryPlayRecordCount();
			insertPlayRecord(mplayhis);
		}else{
			updatePlayRecord(mplayhis);
		}
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escape(String value){
		// String.valueOf turns a null into the text "null"; quote() writes SQL NULL for null
		// fields instead.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Wraps a value for use as an SQL literal. For example, O'Neil becomes 'O''Neil'.
	 */
	private static String quote(String value){
		return value == null ? "NULL" : "'"+escape(value)+"'";
	}
	
	/**
	 * 根据id查询播放记录
	 * @param vodid
	 */
	public WatchHistoryInfo queryPlayRecord(String vodid){
   	    WatchHistoryInfo mPlayercInfo = null;
   	    Cursor cursor = null;
   		try{
   			// The column order here fixes the cursor indexes read below: 0 ID, 1 PLAYERNAME, 8
   			// PLAYTIME, 9 FILMID, 12 TEANAME. SYSTIME is not selected, so the returned record has
   			// no playTime set.
   			String sql = "SELECT "+ID+", "+PLAYERNAME+", "+CHANNELID+", "+COLUMNID+", "+VODID+", "+ISVOD+
                        ", "+PICTURE+", "+SERVER+", "+PLAYTIME+", "+FILMID+", "+PLAYDATE+", "
                        +COLUMNNAME+", "+TEANAME+" FROM "+TABLENAME+" WHERE "+VODID+
                        "='"+escape(vodid)+"' AND "+USERNAME+"='"+escape(AppEDU.loginInfo.getUserName())+"'";
   			cursor = _ld.runQuery(sql, null);
   			// Only the first matching row is read; without a match the method returns null.
   			if(cursor.moveToFirst()){
   			    mPlayercInfo = new WatchHistoryInfo();
   				for(int i=0;i<cursor.getColumnCount();i++){
   					mPlayercInfo.setId(cursor.getInt(0));
   					mPlayercInfo.setChannelid(cursor.getString(2));
   					mPlayercInfo.setColumnid(cursor.getString(3));
   					mPlayercInfo.setName(cursor.getString(1));
   					mPlayercInfo.setVodid(cursor.getString(4));
   					mPlayercInfo.setIsvod(cursor.getString(5));
   					mPlayercInfo.setPictrue(cursor.getString(6));
   					mPlayercInfo.setServer(cursor.getString(7));
   					mPlayercInfo.setFilmId(cursor.getString(9));
   					mPlayercInfo.setPlayCurTime(cursor.getInt(8));
   					mPlayercInfo.setPlayDate(cursor.getString(10));
   					mPlayercInfo.setColumnname(cursor.getString(11));
   					mPlayercInfo.setTeachername(cursor.getString(12));
   				}
   			}
   		}catch(Exception e){
   			e.printStackTrace();
    	}finally{
    		if (cursor != null) {
				cursor.close();
			}
    	}
   		return mPlayercInfo;
	}
	
	/**
	 * 新增播放记录
	 * @param mplayhis
	 */
	public void insertPlayRecord(WatchHistoryInfo mplayhis){
		try{
			ContentValues userData = new ContentValues();
			userData.put(PLAYERNAME, mplayhis.getName());
			userData.put(CHANNELID, mplayhis.getChannelid());
			userData.put(COLUMNID, mplayhis.getColumnid());
			userData.put(VODID, mplayhis.getVodid());
			userData.put(ISVOD, mplayhis.getIsvod());
			userData.put(PICTURE, mplayhis.getPictrue());
			userData.put(SERVER, mplayhis.getServer());
			// PLAYTIME stores getPlayCurTime, while SYSTIME stores getPlayTime. queryAllPlayRecord
			// sorts by SYSTIME and deleteLastPlayRecord picks by it.
			userData.put(PLAYTIME, mplayhis.getPlayCurTime());
			userData.put(FILMID, mplayhis.getFilmId());
			userData.put(COLUMNNAME, mplayhis.getColumnname());
			userData.put(TEANAME, mplayhis.getTeachername());
			userData.put(PLAYDATE, mplayhis.getPlayDate());
			// The user name comes from the record, whereas every lookup and delete filters on
			// AppEDU.loginInfo. The row is only found later if the two names match.
			userData.put(USERNAME, mplayhis.getUsername());
			userData.put(SYSTIME, mplayhis.getPlayTime());
			_ld.execInsert(TABLENAME, null, userData);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 修改播放记录
	 * @param mplayhis
	 */
	private void updatePlayRecord(WatchHistoryInfo mplayhis){
		// Every data column is overwritten, VODID included, and USERNAME is left unchanged. The
		// play-time value is an int written inside quotes without escape. This method has no try
		// block, so an exception from execSQL reaches the caller of savePlayRecord.
		String sql = "UPDATE "+TABLENAME+" SET "+PLAYERNAME+"="+quote(mplayhis.getName())+", "+
		            CHANNELID+"="+quote(mplayhis.getChannelid())+", "+COLUMNID+"="+quote(mplayhis.getColumnid())+
		            ", "+VODID+"="+quote(mplayhis.getVodid())+", "+ISVOD+"="+quote(mplayhis.getIsvod())+
		            ", "+PICTURE+"="+quote(mplayhis.getPictrue())+", "+SERVER+"="+quote(mplayhis.getServer())+
		            ", "+PLAYTIME+"='"+mplayhis.getPlayCurTime()+"', "+FILMID+"="+quote(mplayhis.getFilmId())+
		            ", "+PLAYDATE+"="+quote(mplayhis.getPlayDate())+", "+COLUMNNAME+"="+quote(mplayhis.getColumnname())+
		            ", "+TEANAME+"="+quote(mplayhis.getTeachername())+", "+SYSTIME+"="+quote(mplayhis.getPlayTime())+
		            " WHERE "+VODID+"='"+escape(mplayhis.getVodid())+"' AND "+USERNAME+"='"+escape(AppEDU.loginInfo.getUserName())+"'";
		_ld.execSQL(sql);
	}
	
	/**
	 * 查询播放记录总数，超过20条时删除一条
	 */
	public void queryPlayRecordCount(){
		int count = 0;
		Cursor cursor = null;
		try{
			// Counts only the logged-in user's rows. If the query fails, count stays 0 and nothing
			// is deleted.
			String sql = "SELECT COUNT(*) AS numbers FROM "+TABLENAME+" WHERE "+USERNAME+"='"+escape(AppEDU.loginInfo.getUserName())+"'";
			cursor = _ld.runQuery(sql, null);
			if(cursor.moveToFirst()){
				count = cursor.getInt(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		// The test is strict, so 20 rows do not trigger a delete but 21 do.
		if(count>20){
			deleteLastPlayRecord();
		}
	}

    /**
     * 查询所有播放记录
     */
    public ArrayList<WatchHistoryInfo> queryAllPlayRecord(){
        WatchHistoryInfo mPlayercInfo = null;
        ArrayList<WatchHistoryInfo> arrPlayRec = new ArrayList<WatchHistoryInfo>();
        Cursor cursor = null;
        try{
            // SYSTIME is read at index 13. Rows come newest first by the stored SYSTIME value.
            String sql = "SELECT "+ID+", "+PLAYERNAME+", "+CHANNELID+", "+COLUMNID+", "+VODID+", "+ISVOD+
                    ", "+PICTURE+", "+SERVER+", "+PLAYTIME+", "+FILMID+", "+PLAYDATE+", "
                    +COLUMNNAME+", "+TEANAME+", "+SYSTIME+" FROM "+TABLENAME+" WHERE "+USERNAME+"='"+
                    escape(AppEDU.loginInfo.getUserName())+"' ORDER BY "+SYSTIME+" DESC" ;
            // An exception stops the loop silently, and the rows read so far are still returned.
            cursor = _ld.runQuery(sql, null);
            while(cursor.moveToNext()){
                mPlayercInfo = new WatchHistoryInfo();
                mPlayercInfo.setId(cursor.getInt(0));
                mPlayercInfo.setChannelid(cursor.getString(2));
                mPlayercInfo.setColumnid(cursor.getString(3));
                mPlayercInfo.setName(cursor.getString(1));
                mPlayercInfo.setVodid(cursor.getString(4));
                mPlayercInfo.setIsvod(cursor.getString(5));
                mPlayercInfo.setPictrue(cursor.getString(6));
                mPlayercInfo.setServer(cursor.getString(7));
                mPlayercInfo.setFilmId(cursor.getString(9));
                mPlayercInfo.setPlayCurTime(cursor.getInt(8));
                mPlayercInfo.setPlayDate(cursor.getString(10));
                mPlayercInfo.setColumnname(cursor.getString(11));
                mPlayercInfo.setTeachername(cursor.getString(12));
                mPlayercInfo.setPlayTime(cursor.getString(13));
                arrPlayRec.add(mPlayercInfo);
            }
        }catch(Exception e){

        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrPlayRec;
    }
	
	/**
	 * 删除选中或多个播放记录
	 */
	public void deletePlayRecord(ArrayList<WatchHistoryInfo> mplayhiss){
		// Builds a comma-separated list of quoted vod ids, skipping null or empty ones. For
		// example, ids a and b' give 'a','b'''.
		String values = "";
		for(int i=0;i<mplayhiss.size();i++){
    		if(mplayhiss.get(i).getVodid()!=null&&!mplayhiss.get(i).getVodid().equals("")){
    			if(!values.equals("")){
    				values += ",";
    			}
    			values += "'"+escape(mplayhiss.get(i).getVodid())+"'";
    		}
    	}
		// Only the logged-in user's rows with those vod ids are removed.
		String sql = "DELETE FROM "+TABLENAME+" WHERE "+VODID+" in ("+values+") AND "+USERNAME+"='"+escape(AppEDU.loginInfo.getUserName())+"'";
		try{
			_ld.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除用户的所有播放记录
	 */
	public void deletePlayRecordByUser(){
		// Removes every row of the logged-in user; other users' rows stay.
		String sql = "DELETE FROM "+TABLENAME+" WHERE "+USERNAME+"='"+escape(AppEDU.loginInfo.getUserName())+"'";
		try{
			_ld.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除最早的一条数据
	 */
	public void deleteLastPlayRecord(){
		// Removes the current user's row with the oldest SYSTIME, which is the least recently
		// played one.
		String sql = "delete from "+TABLENAME+" where "+ID+" in (select "+ID+" from "+TABLENAME+" where "+USERNAME+"='"+escape(AppEDU.loginInfo.getUserName())+"' order by "+SYSTIME+" asc, "+ID+" asc limit 1)";
		// The subquery returns at most one ID, and ties on SYSTIME fall to the smaller ID.
		System.out.println("sql"+sql);
		try{
			_ld.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
