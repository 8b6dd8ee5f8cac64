/*
 * Player top bar that inflates its buttons and title, forwards each tap to an OnActionBarListener,
 * and shows or hides its parts based on the screen orientation and a display type. init,
 * onConfigurationChanged and reset all end in updateStyle, which also reads the videoType fixed at
 * init. The download button is also set directly by showOrHideDownloadBtn, the only shown path
 * that makes it visible again.
 */
package com.tv.education.mobile.playernew;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tv.education.mobile.R;

public class ActionBar extends FrameLayout {

	/**
	 * Display types passed to the constructor or to setType. In portrait, updateStyle handles the
	 * first four, while SHOW_FULL_PLAY falls to the switch default and leaves visibility
	 * unchanged.
	 */
	public static final int SHOW_IN_ITEM = 0;
	public static final int SHOW_SMALL = 1;
	public static final int SHOW_NORMAL = 2;
	public static final int SHOW_FULL = 3;
	public static final int SHOW_FULL_PLAY = 4;

	private int type;
	/**
	 * Video kind fixed at init; the value 1 makes landscape hide the download button.
	 */
	private int videoType;

	private View mCloseIcon;
	private ImageButton mExitIcon;
	private TextView mTitle;
	private OnActionBarListener onActionBarListener;
	private OnActionBarStateListener onActionBarStateListener;
	private View mDownload;
	private boolean showSmall;
	private boolean inItem;
	private View mBar;
	private View mBackView;
	private View mShare;

	private final OnActionBarStateListener mOnActionBarStateListener = new OnActionBarStateListener() {
		@Override
		public boolean isDownloaded() {
			return onActionBarStateListener != null && onActionBarStateListener.isDownloaded();
		}

		@Override
		public boolean isCollected() {
			return onActionBarStateListener != null && onActionBarStateListener.isCollected();
		}

		@Override
		public boolean isDownloadEnabled() {
			return onActionBarStateListener != null && (onActionBarStateListener.isDownloaded() || onActionBarStateListener.isDownloadEnabled());
		}
	};

	/**
	 * Each click listener forwards only when onActionBarListener is set, so taps before
	 * setOnActionBarListener are ignored.
	 */
	private final View.OnClickListener mExitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onActionBarListener != null) {
				onActionBarListener.onExit();
			}
		}
	};
	private final View.OnClickListener mBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onActionBarListener != null) {
				onActionBarListener.onBack();
			}
		}
	};
	private final View.OnClickListener mCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onActionBarListener != null) {
				onActionBarListener.onClose();
			}
		}
	};

	private final View.OnClickListener mDownloadListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(onActionBarListener != null){
				onActionBarListener.onDownload();
			}
		}
	};

	private final View.OnClickListener mShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onActionBarListener != null) {
				onActionBarListener.onShare();
			}
		}
	};


	public ActionBar(Context context) {
		super(context);
	}

	/**
	 * Only this constructor calls init, which binds the child views that updateStyle, updateTitle,
	 * reset and showOrHideDownloadBtn use.
	 */
	public ActionBar(Context context, int type, int videoType) {
		super(context);
		init(type, videoType);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Restyles using the orientation in newConfig, before passing the change on to
		// FrameLayout.
		onStyleChanged(newConfig.orientation, type);
		super.onConfigurationChanged(newConfig);
	}

	public boolean isInItem() {
		return inItem;
	}

	public void setInItem(boolean inItem) {
		this.inItem = inItem;
	}

	public boolean isShowSmall() {
		return showSmall;
	}

	public void setShowSmall(boolean showSmall) {
		this.showSmall = showSmall;
	}

	private void init(int type, int videoType) {
		this.type = type;
		this.videoType = videoType;
		// Inflates media_action_bar with this view as the parent, so the views found below are
		// children of this bar.
		LayoutInflater.from(getContext()).inflate(R.layout.media_action_bar, this);
		mExitIcon = (ImageButton) findViewById(R.id.mExitIcon);
		mExitIcon.setOnClickListener(mExitListener);
		// The download, share and close views are cast to ImageButton, so the layout must declare
		// them as ImageButton or a subclass.
		mDownload = (ImageButton) findViewById(R.id.mDownload);
		mDownload.setOnClickListener(mDownloadListener);
		mShare = (ImageButton) findViewById(R.id.mShare);
		mShare.setOnClickListener(mShareListener);
		mCloseIcon = (ImageButton) findViewById(R.id.mCloseIcon);
		mCloseIcon.setOnClickListener(mCloseListener);
		mBar = findViewById(R.id.mBar);
		mBackView = findViewById(R.id.mBackView);
		mBackView.setOnClickListener(mBackListener);
		mTitle = (TextView) findViewById(R.id.mTitle);
		onStyleChanged(type);
	}

	private void onStyleChanged(int type) {
		onStyleChanged(getResources().getConfiguration().orientation, type);
	}

	private void onStyleChanged(int orientation, int type) {
		updateStyle(orientation, type);
	}

	/**
	 * Landscape ignores the portrait switch: exit and close are hidden, download is hidden only
	 * for videoType 1, and the bar shows for every type except SHOW_IN_ITEM. For example,
	 * SHOW_SMALL shows the bar and no close icon in landscape, but hides the bar and shows the
	 * close icon in portrait.
	 */
	private void updateStyle(int orientation, int type) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏状态
			mExitIcon.setVisibility(View.GONE);
			mCloseIcon.setVisibility(View.GONE);
			if(videoType == 1){
				mDownload.setVisibility(View.GONE);
			}
			if(type==SHOW_IN_ITEM){
				mBar.setVisibility(View.GONE);
			}else{
				mBar.setVisibility(View.VISIBLE);
			}
		} else {
			// In portrait the download and share buttons are untouched; only exit, close and the
			// bar change. SHOW_NORMAL and SHOW_IN_ITEM produce the same hidden set.
			switch (type) {
			case SHOW_IN_ITEM:
				mExitIcon.setVisibility(View.GONE);
				mBar.setVisibility(View.GONE);
				mCloseIcon.setVisibility(View.GONE);
				break;
			case SHOW_SMALL:
				mExitIcon.setVisibility(View.GONE);
				mBar.setVisibility(View.GONE);
				mCloseIcon.setVisibility(View.VISIBLE);
				break;
			case SHOW_NORMAL:
				mBar.setVisibility(View.GONE);
				mCloseIcon.setVisibility(View.GONE);
				mExitIcon.setVisibility(View.GONE);
				break;
			case SHOW_FULL:
				mBar.setVisibility(View.VISIBLE);
				mCloseIcon.setVisibility(View.GONE);
				mExitIcon.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sets the download button directly, regardless of type and orientation; a later landscape
	 * restyle with videoType 1 hides it again.
	 */
	public void showOrHideDownloadBtn(boolean showOrHide){
		if(showOrHide){
			mDownload.setVisibility(View.VISIBLE);
		}else{
			mDownload.setVisibility(View.GONE);
		}
	}

	public void setOnActionBarListener(OnActionBarListener onActionBarListener) {
		this.onActionBarListener = onActionBarListener;
	}

	public void setOnActionBarStateListener(
			OnActionBarStateListener onActionBarStateListener) {
		this.onActionBarStateListener = onActionBarStateListener;
	}

	public void updateTitle(CharSequence title) {
		mTitle.setText(title);
	}

	/**
	 * Only stores the type; the view changes at the next reset or configuration change.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Clears the title and reapplies the stored type for the current orientation, for example
	 * after setType.
	 */
	public void reset() {
		updateTitle("");
		onStyleChanged(type);
	}

	public interface OnActionBarListener {
		void onBack();

		void onExit();

		void onClose();

		void onDownload();
		void onShare();
	}

	public interface OnActionBarStateListener {
		boolean isDownloaded();
		boolean isCollected();
		boolean isDownloadEnabled();
	}

}
