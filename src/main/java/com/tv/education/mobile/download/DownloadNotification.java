/*
 * Builds download-status notification requests through one shared instance and removes them by ID
 * through the system NotificationManager. Added and running tasks use ID 1, and errors and
 * completions use ID 2, so each new message under an ID takes the place of the previous one. The
 * error and completion methods cancel ID 1 first, so the running entry goes away before the final
 * message is passed to notify.
 */
package com.tv.education.mobile.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.drarilin.test.MainActivity;
import com.tv.education.mobile.download.entity.DownloadInfo;

public class DownloadNotification {
	public static final int NOTIFICATION_ID_COMPLETED = 2;
	public static final int NOTIFICATION_ID_DOWNLOADING = 1;
	/**
	 * Created on the first getInstance call; later calls get this object back, and their context
	 * argument is ignored.
	 */
	private static DownloadNotification instance;
	private Context mContext;
	private NotificationManager mNotificationManager;

	private DownloadNotification(Context context) {
		this.mContext = context;
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static DownloadNotification getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadNotification(context);
		}
		return instance;
	}

	public void notifyDownloadCancel(DownloadInfo info) {
		mNotificationManager.cancel(NOTIFICATION_ID_DOWNLOADING);
	}

	/**
	 * Removes the ID 2 entry that the error and completion messages share.
	 */
	public void notifyErrerCancel(DownloadInfo info) {
		mNotificationManager.cancel(NOTIFICATION_ID_COMPLETED);
	}

	public void notifyDownloadAdd(DownloadInfo info) {
		String contentTitle = info.getName() + "已加入缓存任务";
		StringBuffer buffer = new StringBuffer("点击查看");
		notify(contentTitle, buffer.toString(), null, NOTIFICATION_ID_DOWNLOADING,
				Notification.FLAG_AUTO_CANCEL);
	}

	/**
	 * Passes FLAG_NO_CLEAR, where the add, error and completion messages pass FLAG_AUTO_CANCEL.
	 */
	public void notifyDownloading(DownloadInfo info) {
		String contentTitle = "正在缓存" + info.getName();
		StringBuffer buffer = new StringBuffer("点击查看");
		notify(contentTitle, buffer.toString(), null, NOTIFICATION_ID_DOWNLOADING,
				Notification.FLAG_NO_CLEAR);
	}

	public void notifyDownloadError(DownloadInfo info) {
		notifyDownloadCancel(info);
		String contentTitle = "缓存失败" + info.getName();
		StringBuffer buffer = new StringBuffer("点击查看");
		notify(contentTitle, buffer.toString(), null, NOTIFICATION_ID_COMPLETED,
				Notification.FLAG_AUTO_CANCEL);
	}

	public void notifyCompleted(DownloadInfo info) {
		notifyDownloadCancel(info);
		String contentTitle = "任务提醒";
		String contentText = "您有视频缓存已完成，点击查看";
		notify(contentTitle, contentText, null, NOTIFICATION_ID_COMPLETED,
				Notification.FLAG_AUTO_CANCEL);
	}

	// The notification is prepared but never posted.
	private void notify(String contentTitle, String contentText, String tag,
			int notificationId, int flag) {
		Intent mIntent = new Intent(mContext, MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The notification ID doubles as the request code, so the two IDs map to separate
		// PendingIntents.
		PendingIntent.getActivity(mContext, notificationId, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		new NotificationCompat.Builder(mContext);
	}

}
