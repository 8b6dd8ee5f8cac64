package com.tv.education.mobile.tools;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {
	private ToastUtils() {

	}

	private static Toast mToast;
	private static Toast mCustomToast;

	/**
	 * 显示短时间的Toast提示
	 * @param mContext
	 * @param resId 字符串(资源id)
	 */
	public static void show(Context mContext, @StringRes int resId) {
		show(mContext, resId, Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
	}

	/**
	 * 显示指定时间的Toast提示
	 * @param mContext
	 * @param resId 字符串(资源id)
	 * @param duration Toast显示时间
	 */
	public static void show(Context mContext, @StringRes int resId,
			int duration) {
		show(mContext, resId, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
	}

	/**
	 * 显示短时间的Toast提示
	 * @param mContext
	 * @param text 字符串
	 */
	public static void show(Context mContext, CharSequence text) {
		show(mContext, text, Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
	}

	/**
	 * 显示指定时间的Toast提示
	 * @param  mContext
	 * @param text 字符串
	 * @param duration Toast显示时间
	 */
	public static void show(Context mContext, CharSequence text, int duration) {
		show(mContext, text, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
	}

	/**
	 * 显示短时间指定位置的Toast提示
	 * @param mContext
	 * @param resId 字符串(资源id)
	 * @param gravity 位置，可以取{@link Gravity}中的属性
	 * @param xOffset 对于位置的X轴偏移量
	 * @param yOffset 对于位置的Y轴偏移量
	 */
	public static void show(Context mContext, @StringRes int resId,
			int gravity, int xOffset, int yOffset) {
		show(mContext, resId, Toast.LENGTH_SHORT, gravity, xOffset, yOffset);
	}

	/**
	 * 显示短时间指定位置的Toast提示
	 * @param  mContext
	 * @param text 字符串
	 * @param gravity 位置，可以取{@link Gravity}中的属性
	 * @param xOffset 对于位置的X轴偏移量
	 * @param yOffset 对于位置的Y轴偏移量
	 */
	public static void show(Context mContext, CharSequence text, int gravity,
			int xOffset, int yOffset) {
		show(mContext, text, Toast.LENGTH_SHORT, gravity, xOffset, yOffset);
	}

	/**
	 * 显示指定时间及指定位置的Toast提示
	 * @param  mContext
	 * @param resId 字符串(资源id)
	 * @param duration Toast显示时间
	 * @param gravity 位置，可以取{@link Gravity}中的属性
	 * @param xOffset 对于位置的X轴偏移量
	 * @param yOffset 对于位置的Y轴偏移量
	 */
	public static void show(Context mContext, @StringRes int resId, int duration,
			int gravity, int xOffset, int yOffset) {
		String res="";
		try{
			 res = mContext.getResources().getString(resId);
		}catch(Exception ex){
			
		}
		
		show(mContext, res, duration, gravity, xOffset, yOffset);
	}

	/**
	 * 显示指定时间及指定位置的Toast提示
	 * @param  mContext
	 * @param text 字符串
	 * @param duration Toast显示时间
	 * @param gravity 位置，可以取{@link Gravity}中的属性
	 * @param xOffset 对于位置的X轴偏移量
	 * @param yOffset 对于位置的Y轴偏移量
	 */
	public static void show(Context mContext, CharSequence text, int duration,
			int gravity, int xOffset, int yOffset) {
		if (mContext == null || TextUtils.isEmpty(text)) {
			return;
		}
		if (mToast == null) {
			mToast = Toast.makeText(mContext, text, duration);
		} else {
			mToast.setDuration(duration);
			mToast.setText(text);
		}
		mToast.setGravity(gravity, xOffset, yOffset);

		mToast.show();
	}
	
	
	/**
	 * 显示自定义短时间Toast提示 <br/>
	 * 默认显示在屏幕下方
	 * @param mContext
	 * @param resource 自定义Toast的布局文件
	 */
	public static void showCustom(Context mContext, @LayoutRes int resource) {
		showCustom(mContext, resource, Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
	}
	

	/**
	 * 显示自定义短时间Toast提示 <br/>
	 * 默认显示在屏幕下方
	 * @param mContext
	 * @param view 自定义的Toast的View
	 */
	public static void showCustom(Context mContext, View view){
		showCustom(mContext, view, Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
	}
	

	/**
	 * 显示自定义指定时间Toast提示 <br/>
	 * 默认显示在屏幕下方
	 * @param mContext
	 * @param resource 自定义Toast的布局文件
	 * @param duration Toast显示时间
	 */
	public static void showCustom(Context mContext, @LayoutRes int resource,
			int duration) {
		showCustom(mContext, resource, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
	}
	
	/**
	 * 显示自定义指定时间Toast提示	<br/>
	 * 默认显示在屏幕下方
	 * @param view 自定义Toast的View
	 * @param duration Toast显示时间
	 */
	public static void showCustom(Context mContext, View view, int duration) {
		showCustom(mContext, view, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
	}

	/**
	 * 显示自定义指定指定位置的短时间Toast提示
	 * @param  mContext
	 * @param resource  自定义Toast的布局文件
	 * @param gravity 位置，可以取{@link Gravity}中的属性
	 * @param xOffset 对于位置的X轴偏移量
	 * @param yOffset 对于位置的Y轴偏移量
	 */
	public static void showCustom(Context mContext, @LayoutRes int resource,
			int gravity, int xOffset, int yOffset) {
		showCustom(mContext, resource, Toast.LENGTH_SHORT, gravity, xOffset, yOffset);
	}
	
	
	/**
	 * 显示自定义指定指定位置的短时间Toast提示
	 * @param  mContext
	 * @param view 自定义Toast的View
	 * @param gravity 位置，可以取{@link Gravity}中的属性
	 * @param xOffset 对于位置的X轴偏移量
	 * @param yOffset 对于位置的Y轴偏移量
	 */
	public static void showCustom(Context mContext, View view, int gravity, int xOffset, int yOffset) {
		showCustom(mContext, view, Toast.LENGTH_SHORT, gravity, xOffset, yOffset);
	}
	

	/**
	 * 显示自定义指定时间及指定位置的Toast提示
	 * @param  mContext
	 * @param resource 自定义Toast的布局文件
	 * @param duration Toast显示时间
	 * @param gravity 位置，可以取{@link Gravity}中的属性
	 * @param xOffset 对于位置的X轴偏移量
	 * @param yOffset 对于位置的Y轴偏移量
	 */
	public static void showCustom(Context mContext, @LayoutRes int resource, int duration, int gravity, int xOffset, int yOffset) {
		View view = null;
		try{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(resource, null);
		}catch(Exception ex){
			
		}
		
		showCustom(mContext, view, duration, gravity, xOffset, yOffset);
	}
	
	
	/**
	 * 显示自定义指定时间及指定位置的Toast提示
	 * @param  mContext
	 * @param view 自定义Toast的View
	 * @param duration Toast显示时间
	 * @param gravity 位置，可以取{@link Gravity}中的属性
	 * @param xOffset 对于位置的X轴偏移量
	 * @param yOffset 对于位置的Y轴偏移量
	 */
	public static void showCustom(Context mContext, View view, int duration, int gravity, int xOffset, int yOffset) {
		if (mContext == null || view == null)
			return;

		if (mCustomToast == null) {
			mCustomToast = new Toast(mContext);
		}
		mCustomToast.setView(view);
		mCustomToast.setDuration(duration);
		mCustomToast.setGravity(gravity, xOffset, yOffset);
		mCustomToast.show();
	}
}
