/*
 * Describes one local video or directory entry: name, number, size and latest-time strings, an id,
 * a time value, a path and two display flags. isVideoFile combines the fileType flag with the
 * shared static VIDEO_SUFFIX list. An entry counts as a video only when fileType is false and its
 * name ends in one of the listed suffixes.
 */
package com.drarilin.lib.entity;

import java.util.ArrayList;

public class LocalVideoInfo {

	// video_Name;
	private String video_Name;

	// video_Number;
	private int video_Number;

	// video_Movie_Size;
	private String video_Movie_Size;

	// video_Latest_Tiem;
	private String video_Latest_Tiem;

	/**
	 * Shared by every instance and filled once by the static block below. Matching is
	 * case-sensitive and each extension appears only in all-lower and all-upper case, so a name
	 * such as clip.Mp4 is not recognised.
	 */
	public static ArrayList<String> VIDEO_SUFFIX;
	static {
		VIDEO_SUFFIX = new ArrayList<String>();
		VIDEO_SUFFIX.add(".mp4");
		VIDEO_SUFFIX.add(".MP4");

		VIDEO_SUFFIX.add(".flv");
		VIDEO_SUFFIX.add(".FLV");

		VIDEO_SUFFIX.add(".avi");
		VIDEO_SUFFIX.add(".AVI");

		VIDEO_SUFFIX.add(".3gp");
		VIDEO_SUFFIX.add(".3GP");

		VIDEO_SUFFIX.add(".mid");
		VIDEO_SUFFIX.add(".MID");

		VIDEO_SUFFIX.add(".flash");
		VIDEO_SUFFIX.add(".FLASH");

		VIDEO_SUFFIX.add(".rmvb");
		VIDEO_SUFFIX.add(".RMVB");

		VIDEO_SUFFIX.add(".mkv");
		VIDEO_SUFFIX.add(".MKV");

		VIDEO_SUFFIX.add(".ts");
		VIDEO_SUFFIX.add(".TS");

	}
	// video_Show
	public boolean video_Show = false;

	// video_Choose
	public boolean video_Choose = false;

	// id
	public long id;

	public long time;

	public String path;

	/**
	 * Starts true, and isDirectory returns this same flag, so an entry is treated as a directory
	 * until fileType is set to false.
	 */
	public boolean fileType = true;

	public boolean isDirectory() {
		return fileType;
	}

	public boolean isVideoFile() {
		boolean flag = false;
		String fileSuffix = null;

		// The suffix runs from the last dot to the end, so movie.part.mkv gives .mkv. With no dot,
		// fileSuffix stays null, which the list never contains, so the result is false. video_Name
		// has to be set before this call because it is dereferenced here.
		if (getVideo_Name().lastIndexOf(".") >= 0) {
			fileSuffix = getVideo_Name().substring(
					getVideo_Name().lastIndexOf("."));
		}

		if (!isDirectory() && VIDEO_SUFFIX.contains(fileSuffix)) {
			flag = true;
		}

		return flag;

	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getVideo_Name() {
		return video_Name;
	}

	public void setVideo_Name(String video_Name) {
		this.video_Name = video_Name;
	}

	public int getVideo_Number() {
		return video_Number;
	}

	public void setVideo_Number(int video_Number) {
		this.video_Number = video_Number;
	}

	public String getVideo_Movie_Size() {
		return video_Movie_Size;
	}

	public void setVideo_Movie_Size(String video_Movie_Size) {
		this.video_Movie_Size = video_Movie_Size;
	}

	public String getVideo_Latest_Tiem() {
		return video_Latest_Tiem;
	}

	public void setVideo_Latest_Tiem(String video_Latest_Tiem) {
		this.video_Latest_Tiem = video_Latest_Tiem;
	}

	public boolean isVideo_Show() {
		return video_Show;
	}

	public void setVideo_Show(boolean video_Show) {
		this.video_Show = video_Show;
	}

	public boolean isVideo_Choose() {
		return video_Choose;
	}

	public void setVideo_Choose(boolean video_Choose) {
		this.video_Choose = video_Choose;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isFileType() {
		return fileType;
	}

	public void setFileType(boolean fileType) {
		this.fileType = fileType;
	}

}
