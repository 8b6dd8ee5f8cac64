package com.drarilin.lib.parser;

import com.drarilin.lib.entity.LiveBackChannel;
import com.drarilin.lib.entity.VodEpgColumn;
import com.drarilin.lib.request.XmlColumnDoment;

import java.io.InputStream;

public class VodSaxPersonService {

	/**
	 * The handler parses in its constructor. This method closes the caller's stream once
	 * that finishes, whether it returns or throws.
	 */
	public  static VodEpgColumn readColumnXML(InputStream inStream) throws Exception {
		try {
			XmlColumnDoment handler = new XmlColumnDoment(inStream);
			return handler.vodColumn;
		} finally {
			inStream.close();
		}
	}
	
	public  static VodEpgColumn queryFavoriteColumnXML(InputStream inStream) throws Exception {
		try {
			FavoriteColumnDoment handler = new FavoriteColumnDoment(inStream);
			return handler.vodColumn;
		} finally {
			inStream.close();
		}
	}
	
	public  static LiveBackChannel readPlayBackXML(InputStream inStream) throws Exception {
		try {
			XMLPlayBack handler = new XMLPlayBack(inStream);
			return handler.liveBackColumn;
		} finally {
			inStream.close();
		}
	}
}
