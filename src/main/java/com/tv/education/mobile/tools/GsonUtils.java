/*
 * Parses a JSON string into an instance of the given class, logging the error and returning null
 * when parsing fails.
 */
package com.tv.education.mobile.tools;

import android.util.Log;

import com.google.gson.GsonBuilder;

public class GsonUtils {
	
	 public static <T> T format(String jsonStr, Class<T> cls){
		 T t = null;
		 try{
			 t = new GsonBuilder().create().fromJson(jsonStr, cls);
		 }catch(Exception ex){
			 Log.e("GsonUtils", "Failed to parse JSON into " + cls.getName(), ex);
		 }
		 
		 return t;
	 }
}
