/*
 * Serializable bean for one video's listing data: image links, play count, time, title, play and
 * share URLs, id, an int type and a soonUrl. Every accessor stores or returns the field as given,
 * with no checks or defaults, so unset strings stay null and an unset type stays 0.
 */
package com.tv.education.mobile.playernew;

import java.io.Serializable;

/**
 * Serialization uses Java's default mechanism over all ten fields, since none is transient and no
 * readObject or writeObject is declared.
 */
public class BaseVideo implements Serializable{
	private String img;
	private String ipadimg;
	private String playNum;
	private String time;
	private String title;
	private String url;
	private String videoid;
	private String shareurl;
	private int type;
	private String soonUrl;
	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIpadimg(String ipadimg) {
		this.ipadimg = ipadimg;
	}
	public void setPlayNum(String playNum) {
		this.playNum = playNum;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	public void setSoonUrl(String soonUrl) {
		this.soonUrl = soonUrl;
	}
	public String getVideoid() {
		return videoid;
	}
	public String getTitle() {
		return title;
	}
	public String getImg() {
		return img;
	}
	public String getIpadimg() {
		return ipadimg;
	}
	public String getTime() {
		return time;
	}
	public int getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public String getShareurl() {
		return shareurl;
	}
	public String getSoonUrl() {
		return soonUrl;
	}
	
}
