/*
 * Pull-parses an order reply into one Order: the root element's success, ordernumber and
 * totalprice attributes become the order's status, number and total, and each product element
 * becomes an OrderProduct gathered into a list that is attached when root closes.
 */
package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.Order;
import com.drarilin.lib.entity.OrderProduct;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BankOrderParser {
	public Order parse(InputStream is) throws Exception {
		Order order = null;
		OrderProduct orderProduct = null;
		List<OrderProduct> orderProductList = null;
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the first event, so the order and the list exist before any
				// tag is seen.
				order = new Order();
				orderProductList = new ArrayList<OrderProduct>();
				break;
			case XmlPullParser.START_TAG:
				  if (parser.getName().equals("root")) {
					order.setStatus(parser.getAttributeValue(null, "success"));
					order.setOrderNumber(parser.getAttributeValue(null, "ordernumber"));
					// Absent attributes come back as null from getAttributeValue and are stored as
					// null.
					order.setTotalPrice(parser.getAttributeValue(null, "totalprice"));
				  }else if(parser.getName().equals("product")) {
					  orderProduct = new OrderProduct();
					  orderProduct.setProductId(parser.getAttributeValue(null, "id"));
					  orderProduct.setProductName(parser.getAttributeValue(null, "name"));
					  orderProduct.setPrice(parser.getAttributeValue(null, "price"));
				  }
				  break;
			case XmlPullParser.END_TAG:
				if("product".equals(parser.getName())){
					// A product is read entirely from its start tag attributes and only added at
					// its end tag; elements nested inside it are ignored.
					orderProductList.add(orderProduct);
					orderProduct = null;
				}
				if("root".equals(parser.getName())){
					order.setProductList(orderProductList);
				}
			}
			eventType = parser.next();
		}
		return order;
	}
}
