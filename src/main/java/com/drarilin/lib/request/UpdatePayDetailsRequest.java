/*
 * Sends a member's profile or billing details to the updatememberdetaile endpoint as a hand-built
 * XML document, then reports the result. Each of the four constructors fills a different subset of
 * fields. startRequest writes every element whether or not it was set, wrapped in a root element
 * carrying the username and auth key. A reply containing a root with success="0" is reported as
 * failure with the flag true. Otherwise the reply is parsed with RootParser: result "1" means
 * success, and anything else, including a parse error, is failure with the flag false.
 */
package com.drarilin.lib.request;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.RootParser;
import com.drarilin.lib.tools.XMLPostRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class UpdatePayDetailsRequest implements Response.ErrorListener{
	/**
	 * String fields default to "", so elements a constructor did not fill are sent empty. sex
	 * defaults to 0.
	 */
	private String FirstName ="";
	private String LastName ="";
	private String Country ="";
	private String State ="";
	private String City ="";
	private String Address ="";
	private String Zip ="";
	private String Email = "";
	private int sex=0;
	private String brithday = "";
	private String nickname = "";
	private String years = "";
	private String area = "";
	private String subject = "";
	private String truename = "";
	private String teacherNO = "";
	private String card="";
	private String phone = "";
	private OnUpdatePayDetailsListener onUpdatePayDetailsListener;
    /**
     * Each constructor casts its Application argument to this type, so passing any other
     * Application subclass throws ClassCastException.
     */
    ForceApplication application;
	/**
	 * Has no default, so when a constructor leaves it unset, escapeXml returns null and the
	 * element text becomes "null".
	 */
	private String school;
	
	/**
	 * Fills the birthday-profile subset: sex, birthday and nickname.
	 */
	public UpdatePayDetailsRequest(int sex, String brithday, String nickname,
			Application application){
		
		this.application = (ForceApplication)application;
		
		this.sex = sex;
		this.brithday=brithday;
		this.nickname=nickname;
	}
	
	/**
	 * Fills the teacher-profile subset; the Country argument goes into the country element.
	 */
	public UpdatePayDetailsRequest(String nickname,int sex,String card,String Country,
			String school ,String teacherNO,String phone,Application application){
		 this.application = (ForceApplication)application;
		 this.card=card;
		 this.Country = Country;
		 this.school=school;
		 this.sex=sex;
		 this.nickname=nickname;
		 this.teacherNO=teacherNO;
		 this.phone=phone;
	}
	 
	 /**
	  * The level argument is stored in Country and written as country, classname becomes subject,
	  * and username becomes nickname.
	  */
	 public UpdatePayDetailsRequest(String truename, String username,
				int sex, String idNo,String teacherNO, String years,String area,String school,String level,
				String classname, String mail,String phone,
				Application application) {
		 
		  this.application = (ForceApplication)application;
		  this.truename=truename;
		  this.nickname=username;
		  this.sex=sex;
		  this.card=idNo;
		  this.teacherNO=teacherNO;
		  this.years=years;
		  this.area=area;
		  this.school=school; 
		  this.Country=level;
		  this.subject=classname;
		  this.Email=mail;
		  this.phone=phone;
	 }
	 
	 /**
	  * Fills the address subset; the Phone argument fills the same phone field the other
	  * constructors use.
	  */
	 public UpdatePayDetailsRequest(String FirstName, String LastName, String Country,
			String State, String City, String Address,
			String Zip, String Phone, String Email,
			Application application){
		 this.application = (ForceApplication)application;
		 
		 this.FirstName=FirstName;
		 this.LastName=LastName;
		 this.Country=Country;
		 this.State=State;
		 this.City=City;
		 this.Address=Address;
		 this.Zip=Zip;
		 this.phone=Phone;
		 this.Email=Email;
	}
	 
	@Override
	public void onErrorResponse(VolleyError arg0) {
		// Every transport error is reported as failure with the flag false.
		onUpdatePayDetailsListener.onUpdatePayDetailsFaild(false);
	}
	
	public void setUpdatePayDetailsListener(OnUpdatePayDetailsListener listener){
		onUpdatePayDetailsListener = listener;
	}
	
	/**
	 * htmlEncode escapes characters such as <, >, & and quotes, so user text cannot break the
	 * element structure. Null passes through and is concatenated as "null".
	 */
	private static String escapeXml(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}
	
    public void startRequest() {
        String adUrl = "";
        StringBuffer sb = new StringBuffer();
        adUrl = ForceConstant.SERVER_PATH + "/updatememberdetaile";
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<root username=\"" + escapeXml(application.loginInfo.getUserName()) + "\" key=\"" + application.authorizedKey + "\" >");
		sb.append("<firstname>"+escapeXml(FirstName)+"</firstname>");
		sb.append("<lastname>"+escapeXml(LastName)+"</lastname>");
		sb.append("<country>"+escapeXml(Country)+"</country>");
		sb.append("<state>"+escapeXml(State)+"</state>");
		sb.append("<city>"+escapeXml(City)+"</city>");
		sb.append("<address>"+escapeXml(Address)+"</address>");
		sb.append("<zip>"+escapeXml(Zip)+"</zip>");
		// The phone element is left out when the login info reports isLoginOther().
		if (!application.loginInfo.isLoginOther()){
			sb.append("<phone>"+escapeXml(phone)+"</phone>");
		}
		sb.append("<email>"+escapeXml(Email)+"</email>");
		sb.append("<area>"+escapeXml(area)+"</area>");
		// The int is written directly and needs no escaping.
		sb.append("<sex>"+sex+"</sex>");
		sb.append("<seniority>"+escapeXml(years)+"</seniority>");
		sb.append("<birthday>"+escapeXml(brithday)+"</birthday>");
		sb.append("<truename>"+escapeXml(truename)+"</truename>");
		sb.append("<subject>"+escapeXml(subject)+"</subject>");
		sb.append("<school>"+escapeXml(school)+"</school>");
		sb.append("<card>"+escapeXml(card)+"</card>");
		sb.append("<teacherNo>"+escapeXml(teacherNO)+"</teacherNo>");
		sb.append("</root>");
		// The auth key is masked before the request body is logged
		String logBody = sb.toString().replace("key=\"" + ForceApplication.authorizedKey + "\"", "key=\"***\"");
		Log.i("iptv", "startRequest" + logBody);
		Log.e("UpdatePayDetailsRequest","--------------->"+logBody);
        XMLPostRequest adUrlReq = new XMLPostRequest(adUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	Log.i("UpdatePayDetailsRequest", "result:" + response);
                // This raw text check runs before parsing. The flag true marks an explicit server
                // rejection; false marks every other failure.
                if(response.contains("<root success=\"0\"")){
                	if(onUpdatePayDetailsListener != null){
            			onUpdatePayDetailsListener.onUpdatePayDetailsFaild(true);
            		}
                }else{
                    try {
                        InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                        RootParser parser = new RootParser();
                        Root root = parser.parse(is);
                        // A missing Root or result counts as failure rather than throwing.
                        if (root != null&&root.getResult() != null && root.getResult().equals("1"))
                        {
                        	if(onUpdatePayDetailsListener != null)
                        	{
                        		onUpdatePayDetailsListener.onUpdatePayDetailsSuccess();
                        	}
                        }else{
                        	if(onUpdatePayDetailsListener != null){
                    			onUpdatePayDetailsListener.onUpdatePayDetailsFaild(false);
                    		}
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        if(onUpdatePayDetailsListener != null){
                            onUpdatePayDetailsListener.onUpdatePayDetailsFaild(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(onUpdatePayDetailsListener != null){
                            onUpdatePayDetailsListener.onUpdatePayDetailsFaild(false);
                        }
                    }
                }
                
            }
        }, this, sb.toString());
        // No retry policy is set here, so the one XMLPostRequest carries by default applies.
        VolleyQueue.getRequestQueue().add(adUrlReq);
    }
	
	public interface OnUpdatePayDetailsListener{
		public void onUpdatePayDetailsSuccess();
		/**
		 * flag is true only when the reply contained root success="0"; it is false for network,
		 * parse or result errors.
		 */
		public void onUpdatePayDetailsFaild(boolean flag);
	}

}
