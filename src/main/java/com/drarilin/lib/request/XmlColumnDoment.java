package com.drarilin.lib.request;

import com.drarilin.lib.parser.FavoriteColumnDoment;

import java.io.InputStream;

/**
 * DOM reader of the column tree answered by /epg (nested category elements with their img and
 * url); the tree has the same form as the favourites tree, so FavoriteColumnDoment reads it.
 */
public class XmlColumnDoment extends FavoriteColumnDoment {

	public XmlColumnDoment(InputStream inputStream) {
		super(inputStream);
	}
}
