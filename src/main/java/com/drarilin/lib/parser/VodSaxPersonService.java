package com.drarilin.lib.parser;

import com.drarilin.lib.entity.LiveBackChannel;
import com.drarilin.lib.entity.VodEpgColumn;
import com.drarilin.lib.request.XmlColumnDoment;

import java.io.InputStream;

public class VodSaxPersonService {

	/**
	 * The handler parses in its constructor. This method closes the caller's stream only after
	 * that returns.
	 */
	public  static VodEpgColumn readColumnXML(InputStream inStream) throws Exception {
		XmlColumnDoment handler = new XmlColumnDoment(inStream);
		 VodEpgColumn vodColumn=handler.vodColumn;
		inStream.close();
		return vodColumn;
	}
	
	public  static VodEpgColumn queryFavoriteColumnXML(InputStream inStream) throws Exception {
		FavoriteColumnDoment handler = new FavoriteColumnDoment(inStream);
		 VodEpgColumn vodColumn=handler.vodColumn;
		inStream.close();
		return vodColumn;
	}
	
	public  static LiveBackChannel readPlayBackXML(InputStream inStream) throws Exception {
		XMLPlayBack handler = new XMLPlayBack(inStream);
		LiveBackChannel liveBackColumn=handler.liveBackColumn;
		inStream.close();
		return liveBackColumn;
	}
}
