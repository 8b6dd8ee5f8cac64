/*
 * Builds an XML order document, from either one product or a list of channels, POSTs it to the
 * order endpoint and passes the parsed Order to a listener. The constructor chosen decides the
 * path: only a type of "3" or "4" makes startRequest emit one product element per channel, and any
 * other type yields a single product element. The product elements are built first, then wrapped
 * in a root element carrying the login name, key and price. Every caller-supplied value is escaped
 * through xmlAttr.
 */
package com.drarilin.lib.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Order;
import com.drarilin.lib.parser.BankOrderParser;
import com.drarilin.lib.tools.XMLPostRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CreateOrderRequest implements Response.ErrorListener {
    private final String TAG = "CreateOrderRequest";
    private String productTypeId = "";
    private String Name = "";
    private String Price = "";
    private String type = "";
    private OnCreateOrderListener onCreateOrderListener;
    private ArrayList<Channel> mChannels;
    private String mColumnid = "";
    private String truePriceTemp = "";

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Uses product id "0" with a fixed name. Type stays empty, so startRequest takes the
     * single-product branch.
     */
    public CreateOrderRequest(String Price) {
        this.productTypeId = "0";
        this.Name = "cz";
        this.Price = Price;
    }

    public CreateOrderRequest(String productTypeId, String Name, String Price) {
        this.productTypeId = productTypeId;
        this.Name = Name;
        this.Price = Price;
    }

    /**
     * Leaves productTypeId, Name and Price empty. With type "3" or "4" the channels drive the
     * product list; any other type sends one product whose id and name are empty.
     */
    public CreateOrderRequest(ArrayList<Channel> currChannelList, String type, String columnid) {
        mChannels = currChannelList;
        mColumnid = columnid;
        this.type = type;
    }

    public CreateOrderRequest(String productTypeId, String Name, String Price, String type, String isPastLive) {
        this(productTypeId, Name, Price);
        this.type = type;
    }

    public void setCreateOrderListener(OnCreateOrderListener onCreateOrderListener) {
        this.onCreateOrderListener = onCreateOrderListener;
    }

    public void startRequest(final String isPastLive, final String truePrice, final int buyCloum) {
        Log.d("TAG", "truePrice : " + truePrice);
        String creatOrderUrl = ForceConstant.SERVER_PATH + "/order";
        StringBuffer sb1 = new StringBuffer();
        // Sum of the channel prices, filled only in the channel branch. In the single-product
        // branch it stays 0, so a buyCloum other than 1 makes the root carry trueprice="0.0".
        double price = 0;
        if (!type.equals("3") && !type.equals("4")) {
            sb1.append("<product id=\"" + xmlAttr(productTypeId)
                    + "\" name=\"" + xmlAttr(Name) + "\" type=\"" + xmlAttr(type) + "\" price=\"" + xmlAttr(truePrice) + "\"/>");
        } else {
            for (Channel channel : mChannels) {
                // Each channel price must parse as a double. A non-numeric price throws
                // NumberFormatException out of startRequest before anything is queued.
                price = price + Double.valueOf(channel.getChannelPrice());
                Log.e("CreateOrderRequsssssest", "----------->" + channel.getChannelName());
                // isplayback takes isPastLive only when it is non-null, non-empty and not the
                // literal text "null"; otherwise "0" is written. For example, "1" gives
                // isplayback="1", while null or "null" gives isplayback="0".
                if (isPastLive != null && !isPastLive.isEmpty() && !isPastLive.equals("null") && !isPastLive.equals("")) {
                    sb1.append("<product id=\"" + xmlAttr(channel.getChannelId())
                            + "\" name=\"" + xmlAttr(channel.getChannelName()) +
                            "\" type=\"" + xmlAttr(type) + "\" price=\"" + xmlAttr(channel.getChannelPrice())
                            + "\" columnid=\"" + xmlAttr(mColumnid) + "\" isplayback=\"" + xmlAttr(isPastLive) + "\"/>");
                } else {
                    String playback = "0";
                    sb1.append("<product id=\"" + xmlAttr(channel.getChannelId())
                            + "\" name=\"" + xmlAttr(channel.getChannelName()) +
                            "\" type=\"" + xmlAttr(type) + "\" price=\"" + xmlAttr(channel.getChannelPrice()) + "\" columnid=\"" + xmlAttr(mColumnid)
                            + "\" isplayback=\"" + playback + "\"/>");
                }
            }


        }

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
        sb.append("<root username=\"")
                .append(xmlAttr(ForceApplication.loginInfo.getUserName())).append("\" ")
                .append("key=\"").append(xmlAttr(ForceApplication.authorizedKey)).append("\" ")
                .append("terminal=\"2\" trueprice=\"");

        // A buyCloum of 1 sends the caller's truePrice as given. Any other value sends the
        // computed sum in Java's double formatting: channels priced "2" and "3.5" give
        // trueprice="5.5", and "2" and "3" give "5.0".
        if (buyCloum == 1) {
            truePriceTemp = truePrice;
            sb.append(xmlAttr(truePrice));
        } else {
            truePriceTemp = String.valueOf(price);
            sb.append(price);
        }
        sb.append("\" ").append("buyCloum=\"").append(buyCloum).append("\">").append(sb1).append("</root>");

        Log.e("CreateOrderRequest", "----------->" + sb1.toString());
        XMLPostRequest creatOrderReq = new XMLPostRequest(creatOrderUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        InputStream is = null;
                        try {
                            is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                            BankOrderParser parser = new BankOrderParser();
                            Order order = parser.parse(is);
                            if (order != null) {
                                // For buyCloum 1 the order total is overwritten with the caller's
                                // truePrice, matching what was sent. A null Order from the parser
                                // skips the listener entirely.
                                if (buyCloum == 1)
                                    order.setTotalPrice(truePrice);
                                if (onCreateOrderListener != null) {
                                    onCreateOrderListener.onCreateOrderSuccess(order);
                                }
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, this, sb.toString()
        );
        VolleyQueue.getRequestQueue().add(creatOrderReq);
    }

    /**
     * Uses Android's TextUtils.htmlEncode, which escapes <, >, &, ' and ", so a name like A&B
     * becomes A&amp;B. String.valueOf turns a null value into the text "null".
     */
    private static String xmlAttr(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    public interface OnCreateOrderListener {
        void onCreateOrderSuccess(Order order);
    }

}
