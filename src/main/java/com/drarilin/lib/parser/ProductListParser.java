package com.drarilin.lib.parser;

import android.util.Xml;

import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.entity.ProductInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the products on sale: each product element holds id, name and description elements and
 * one info element (attributes id and price) per price option. A root with success="0" gives an
 * empty list flagged for relogin.
 */
public class ProductListParser {
	public List<Product> parse(InputStream is) throws Exception {
		MYList<Product> products = new MYList<Product>();
		Product product = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("root") && "0".equals(parser.getAttributeValue(null, "success"))) {
					products.setRelogin(true);
					return products;
				} else if (name.equals("product")) {
					product = new Product();
					product.setInfos(new ArrayList<ProductInfo>());
				} else if (name.equals("id")) {
					product.setId(parser.nextText());
				} else if (name.equals("name")) {
					product.setName(parser.nextText());
				} else if (name.equals("description")) {
					product.setDescription(parser.nextText());
				} else if (name.equals("info")) {
					ProductInfo info = new ProductInfo();
					info.setId(parser.getAttributeValue(null, "id"));
					info.setPrice(parser.getAttributeValue(null, "price"));
					product.getInfos().add(info);
				}
			} else if (event == XmlPullParser.END_TAG && parser.getName().equals("product")) {
				products.add(product);
				product = null;
			}
			event = parser.next();
		}
		return products;
	}
}
