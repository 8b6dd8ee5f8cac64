/*
 * Keeps a list of distinct search terms in the local table SEARCHHIS; no user column is read or
 * written, so all users share it. saveSearchHis skips a term that is already stored. Otherwise it
 * drops the smallest-ID row when six or more exist, then inserts the term. Term values are spliced
 * into SQL after escape doubles their single quotes.
 */
package com.tv.education.mobile.dal;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class SearchHisHelpler {
	public static final String TABLENAME = "SEARCHHIS";
	public static final String SEARCHNAME = "SEARCHNAME";
	
	private LocalData _ld = new LocalData();
	
	/**
	 * A repeated term neither moves nor duplicates its row. With 6 rows, a new term deletes one
	 * row and inserts itself, leaving 6.
	 */
	public void saveSearchHis(String msearchhis){
		String name = querySearchHis(msearchhis);
		if(name == null){
			querySearchHisCount();
			insertSearchHis(msearchhis);
		}
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escape(String value){
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 根据名称查询搜索记录
	 * @param msearchname
	 */
	private String querySearchHis(String msearchname){
		String name = null;
   	    Cursor cursor = null;
   		try{
   			// Matches the exact stored text; a hit returns the term, and no hit or an error
   			// returns null.
   			String sql = "SELECT "+SEARCHNAME+" FROM "+TABLENAME+" WHERE "+SEARCHNAME+"='"+escape(msearchname)+"'";
   			cursor = _ld.runQuery(sql, null);
   			if(cursor.moveToFirst()){
   				for(int i=0;i<cursor.getColumnCount();i++){
   					name = cursor.getString(0);
   				}
   			}
   		}catch(Exception e){
   			e.printStackTrace();
    	}finally{
    		if (cursor != null) {
				cursor.close();
			}
    	}
   		return name;
	}
	
	/**
	 * 添加搜索记录
	 * @param msearchhis
	 */
	private void insertSearchHis(String msearchhis){
		try{
			ContentValues userData = new ContentValues();
			userData.put(SEARCHNAME, msearchhis);
			_ld.execInsert(TABLENAME, null, userData);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 查询搜索记录总数，达到6条时删除一条
	 */
	public void querySearchHisCount(){
		int count = 0;
		Cursor cursor = null;
		try{
			// Counts the whole table, since searches are not kept per user.
			String sql = "SELECT COUNT(*) AS numbers FROM "+TABLENAME;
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
		// The test is inclusive, so the sixth existing row already triggers a delete, holding the
		// table at six after the insert.
		if(count>=6){
			deleteLastSearchHis();
		}
	}

    /**
     * 查询所有搜索记录
     */
    public ArrayList<String> queryAllSearchHis(){
        ArrayList<String> arrSearHis = new ArrayList<String>();
        Cursor cursor = null;
        try{
            // There is no ORDER BY, so rows come back in whatever order the database returns them.
            String sql = "SELECT "+SEARCHNAME+" FROM "+TABLENAME ;
            cursor = _ld.runQuery(sql, null);
            while(cursor.moveToNext()){
                arrSearHis.add(cursor.getString(0));
            }
        }catch(Exception e){

        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrSearHis;
    }
    
    /**
	 * 删除选中或多个搜索记录
	 */
	public void deleteOneorAllHis(ArrayList<String> msearchhiss){
		// Null or empty terms are skipped; the others are escaped and joined. For example, x and
		// y'z give 'x','y''z'.
		String values = "";
		for(int i=0;i<msearchhiss.size();i++){
    		if(msearchhiss.get(i)!=null&&!msearchhiss.get(i).equals("")){
    			if(!values.equals("")){
    				values += ",";
    			}
    			values += "'"+escape(msearchhiss.get(i))+"'";
    		}
    	}
		String sql = "DELETE FROM "+TABLENAME+" WHERE "+SEARCHNAME+" in ("+values+")";
		System.out.println("sql+++++"+sql);
		try{
			_ld.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除最早的一条数据
	 */
	public void deleteLastSearchHis(){
		// Removes the row or rows whose ID equals the table's smallest ID.
		String sql = "delete from "+TABLENAME+" where ID in (select min(ID) from "+TABLENAME+")";
		try{
			_ld.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
