/*
 * Lets a caller push loaded comment data into the comment page's views.
 */
package com.tv.education.mobile.home.fragment;

import com.drarilin.lib.entity.CommentEntity;

public interface FragmentVideoPlayThreeIm {
	/**
	 * 对界面上 数据的更新操作
	 * @param commentses
	 */
	public void SetData(CommentEntity commentses);

}
