/*
 * Keeps one remembered login as a single text record on external storage. WriteFile replaces the
 * file with name, password and autoLogin joined by '&' in UTF-8. ReadFile splits the stored text
 * back into a list, and DeletFile removes the file. All three use the same fixed directory and
 * file name, so a later WriteFile overwrites whatever was saved before.
 */
package com.drarilin.lib.tools;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SharedUser {
	
	private static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
    + "/3DGAMEDownload/shareUser/";
	private static String fileName="shareUser.txt";
	static FileOutputStream out=null;
	static List<String> userlist;
	public static void WriteFile(String name,String passWord,String autoLogin){
		String filecontent = name+"&"+passWord+"&"+autoLogin;
		File dir=new File(DOWNLOAD_PATH);
		File file=new File(DOWNLOAD_PATH + fileName);
		try {
			if (!dir.exists()){
				dir.mkdirs();
			}
			// An existing file is deleted and created again, so the file only ever holds the
			// latest record and never an appended history.
			if(!file.exists()){
				file.createNewFile();
			}else{
				file.delete();
				file.createNewFile();
			}
			out=new FileOutputStream(file); 
			out.write(filecontent.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static List<String> ReadFile(){
		userlist=new ArrayList<String>();
		File f=new File(DOWNLOAD_PATH,fileName);
		InputStream instream = null;
		// A missing file gives an empty list. A file that exists but is empty gives one empty
		// string, because "".split("&") returns [""].
		if(!f.exists()){
			return userlist;
		}
		try { 
			String content = ""; 
			instream = new FileInputStream(f); 							
			  InputStreamReader inputreader = new InputStreamReader(instream);
	            BufferedReader buffreader = new BufferedReader(inputreader);
	            String line = "";    
	            while ((line = buffreader.readLine()) != null) { 
	            	content += (content.length() > 0 ? "\n" : "") + line;
	            }
	            String b[] = content.split("&");
	            int first = content.indexOf('&');
	            int last = content.lastIndexOf('&');
	            // With three or more '&' characters, the plain split gives too many parts, so the
	            // record is cut at the first and last '&' and any extra '&' stays in the middle
	            // field. Example: "bob&p&ss&1" has first=3, last=8 and another '&' at 5, giving
	            // ["bob","p&ss","1"]. "bob&pw&1" has its second '&' at last, so the split result
	            // is kept.
	            if (first != last && content.indexOf('&', first + 1) != last) {
	            	b = new String[] { content.substring(0, first),
	            			content.substring(first + 1, last), content.substring(last + 1) };
	            }
	            for(int i=0;i<b.length;i++){
	            	userlist.add(b[i]);
	            }
		} catch (Exception e) { 
							
		} finally { 						
		  if (instream != null) { 
			   try { 
				    instream.close(); 
			   } catch (Exception e) { 
									
			   } 
		  } 

		} 
		// Also reached after a read error, which is dropped silently. Parts are added only after
		// the whole file is parsed, so an error leaves the list empty.
		return userlist;
	}
	public static void DeletFile(){
		File file=new File(DOWNLOAD_PATH + fileName);
		if(file.exists()&&file.isFile()){
			file.delete();
		}
		
	}
}
