package com.tv.education.mobile.tools;

import com.google.gson.GsonBuilder;

public class GsonUtils {
	
	 public static <T> T format(String jsonStr, Class<T> cls){
		 T t = null;
		 try{
			 t = new GsonBuilder().create().fromJson(jsonStr, cls);
		 }catch(Exception ex){
			 
		 }
		 
		 return t;
	 }
}
