/*
 * Serializable holder for one local picture listing entry: a name, a directory path, a full path
 * and a count. It also carries public flags that list code can toggle directly, for checkbox
 * display, for selection and for marking the entry as a file type.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;

public class LocalPictureInfo implements Serializable{

	private String picture_Name;

	private String pathDer;

	private String path;
	
	private int picture_Nubr;
	
	public boolean checkBox_show=false;
	
	public boolean selete_show=false;
	
	/**
	 * Starts true and is public as well as wrapped by isFileType and setFileType, so either route
	 * changes the same value.
	 */
	public boolean fileType=true;

	
	
	

	public boolean isFileType() {
		return fileType;
	}

	public void setFileType(boolean fileType) {
		this.fileType = fileType;
	}

	public String getPicture_Name() {
		return picture_Name;
	}

	public void setPicture_Name(String picture_Name) {
		this.picture_Name = picture_Name;
	}

	public String getPathDer() {
		return pathDer;
	}

	public void setPathDer(String pathDer) {
		this.pathDer = pathDer;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getPicture_Nubr() {
		return picture_Nubr;
	}

	public void setPicture_Nubr(int picture_Nubr) {
		this.picture_Nubr = picture_Nubr;
	}

	
	
}
