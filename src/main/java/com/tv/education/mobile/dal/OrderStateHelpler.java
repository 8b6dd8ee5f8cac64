/*
 * Keeps ordered product ids in the ORDERSTATE table, one DOCID per row. saveOrder flushes the
 * shared AppEDU.orderReserList in three steps: it deletes the list's ids, reinserts them, and then
 * clears the list. Other callers can remove ids given as a list or a comma-separated string, and
 * can use queryOrder to test whether an id is stored. All SQL is built as text with quoted values
 * and run through LocalData, and errors from it are printed rather than thrown.
 */
package com.tv.education.mobile.dal;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.drarilin.lib.entity.OrderProduct;
import com.tv.education.mobile.AppEDU;

import java.util.List;

public class OrderStateHelpler {

	public static final String TABLENAME = "ORDERSTATE";
	public static final String DOCID = "DOCID";
	
	private LocalData localData;
	
	public OrderStateHelpler() {
		localData = new LocalData();
	}
	
	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Splits a comma-separated string and quotes each trimmed item, so "a, b" becomes 'a','b'. A
	 * null argument becomes the single item 'null'.
	 */
	private static String quoteList(String list) {
		StringBuilder quoted = new StringBuilder();
		String[] items = String.valueOf(list).split(",");
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				quoted.append(",");
			}
			quoted.append(quote(items[i].trim()));
		}
		return quoted.toString();
	}
	
	
	public void saveOrder() {
		// Deleting first stops ids that are already stored from being added a second time.
		// Clearing afterwards keeps the next save from writing the same ids again.
		deleteOrder(AppEDU.orderReserList);
		insertOrder(AppEDU.orderReserList);
		AppEDU.orderReserList.clear();
	}
		
	/**
	 * Inserts the product ids of the given orders, one row each.
	 * @param ops
	 */
	private void insertOrder(List<OrderProduct> ops) {
		String values = "";
		for(int i=0; i<ops.size(); i++){
			if (ops.get(i).getProductId() != null && !ops.get(i).getProductId().equals("")){
				if(!values.equals("")){
					// Builds a multi-row VALUES list, so ids x and y give ('x'),('y'). Ids that
					// are null or empty are skipped.
					values += (","+"("+quote(ops.get(i).getProductId())+")");
				}else{
					values += ("("+quote(ops.get(i).getProductId())+")");
				}
			}
		}
		String sql = "INSERT INTO "+ TABLENAME +" (" + DOCID+ ")  VALUES " + values;
		System.out.println("INSERT+++++++++++++++++"+sql);
		try {
			localData.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteOrder(List<OrderProduct> ops){
		String values = "";
		for(int i=0; i<ops.size(); i++){
			if (ops.get(i).getProductId() != null && !ops.get(i).getProductId().equals("")){
				if(!values.equals("")){
					values +=(","+quote(ops.get(i).getProductId()));
				}else{
					values +=(quote(ops.get(i).getProductId()));
				}
			}
		}
		String sql = "DELETE FROM "+TABLENAME+" WHERE "+DOCID+" in ("+values+")";
		System.out.println("DELETE+++++++++++++++++"+sql);
		try {
			localData.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts a single id or several ids separated by commas.
	 */
	public void deleteOrder(String docid){
		String sql = "DELETE FROM "+TABLENAME+" WHERE "+DOCID+" in ("+quoteList(docid)+")";
		try {
			localData.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works as an existence check. It returns the stored DOCID equal to docid, or null if there is
	 * none or an error occurs.
	 */
	public String queryOrder(String docid){
		String mDocid = null;
		Cursor cursor = null;
		try {
			String sql = "SELECT "+DOCID+" FROM "+TABLENAME+" WHERE "+DOCID+"="+quote(docid);
			cursor = localData.runQuery(sql, null);
			if (cursor.moveToFirst()){
				for (int i = 0; i < cursor.getColumnCount(); i++){
					mDocid = cursor.getString(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cursor != null){
				cursor.close();
			}
		}
		return mDocid;
	}
}
