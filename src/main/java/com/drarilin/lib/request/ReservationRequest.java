/*
 * A single class serves three reservation operations, chosen by the type string. Type "0" fetches
 * the user's reservations. Type "1" books a programme on a channel. Type "2" sends only a
 * programme id. getParams picks the form fields by type, and the reply handler picks the parser:
 * "0" uses MYReservationParser and calls the list listener. Every other type uses
 * ReservationParser, tags the result with the type and returns it along with arg. Only the
 * listener that matches the type is ever called.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.ChannelBill;
import com.drarilin.lib.entity.MYReservation;
import com.drarilin.lib.entity.Reservation;
import com.drarilin.lib.parser.MYReservationParser;
import com.drarilin.lib.parser.ReservationParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationRequest implements ErrorListener {
	/**
	 * Must not be null, because equals is called on it in both getParams and the reply handler.
	 */
	String type;
    Channel channel;
    ChannelBill channelbill;
	
    /**
     * arg is never sent; it is only echoed back to the single-reservation listener. zone and area
     * are sent only for type "1".
     */
    String arg,zone,area;
	OnGetReservationListListener getReservationListListener = null;
	OnGetReservationListener getReservationListener = null;
	/**
	 * For type "0", channel and channelbill are not read; type "2" reads only channelbill.
	 */
	public ReservationRequest(String type,Channel channel,ChannelBill channelbill,String arg,String zone,String area) {
		this.type = type;
		this.arg = arg;
		this.channel=channel;
		this.zone=zone;
		this.area=area;
		this.channelbill=channelbill;
	}
	
	public void setOnGetReservationListListener(OnGetReservationListListener listlistener){
		this.getReservationListListener=listlistener;
	}
	public void setOnGetReservationListener(OnGetReservationListener listener){
		getReservationListener = listener;
	}
	@Override
	public void onErrorResponse(VolleyError error) {

	}
	public void startRequest() {
		String uri = ForceConstant.SERVER_PATH + "/reservation";

		CNRequest epgListReq = new CNRequest(Method.POST, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String resault) {
						try {
							InputStream is = new ByteArrayInputStream(resault
									.getBytes("UTF-8"));
							
							// Because of this check, any type other than "0", including an
							// unexpected value, takes the single-reservation branch below.
							if (type.equals("0")) {
								MYReservationParser parser = new MYReservationParser();
								List<MYReservation> reservationList = parser
										.parse(is);
								if (getReservationListListener != null) {
									getReservationListListener.onGetReservationListSuccess(reservationList);
								}
							} else {
								ReservationParser parser = new ReservationParser();
								Reservation reservation = parser.parse(is);
								// Tagging the result with the requested type lets the listener
								// tell a type "1" reply from a type "2" reply. A null parse result
								// throws here and is swallowed by the catch.
								reservation.setType(type);
								if (getReservationListener != null) {
									getReservationListener.onGetReservationSuccess(
                                            reservation,arg);
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", type);
				if (type.equals("1")) {
					params.put("channelid", channel.getChannelId());
					// Every link-based field reads the channel's first link, so the channel needs
					// at least one link.
					params.put("channelname", channel.getLinks().get(0).getFilmName());
                    params.put("columnid",channel.getColumnId());
					
					params.put("vodid", channel.getLinks().get(0).getLinkId());
					params.put("pid", channelbill.getPid());
					// Packs three values with "|", e.g. name "News", film id "12" and server "s1"
					// give "News|12|s1".
					params.put("pname", channelbill.getName() + "|"+ channel.getLinks().get(0).getFilmId() + "|" + channel.getChannelServer());
					params.put("starttime", channelbill.getStartTime());
					params.put("endtime", channelbill.getEndTime());
					params.put("area", area);
					params.put("timezone", zone);
				} else if (type.equals("2")) {
					params.put("pid", channelbill.getPid());
				}
				// The user name and key are added for every type, after the type-specific fields.
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}
		};
		VolleyQueue.getRequestQueue().add(epgListReq);
	}
	
	public interface OnGetReservationListListener{
		void onGetReservationListSuccess(List<MYReservation> reservationList);
	}
	public interface OnGetReservationListener{
		void onGetReservationSuccess(Reservation reservation, String arg);
	}
}
