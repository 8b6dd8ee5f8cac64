/*
 * Handles JPush broadcasts, but only the custom-message action is acted on. The message text goes
 * first to FragmentPageMain.itemNotify. When that returns false, the JSON is parsed into an
 * ItemTimeNotify and posted as a system notification. Tapping the notification sends a broadcast
 * to NotificationClickReceiver carrying the parsed fields in "EXTRA_BUNDLE". A static counter,
 * shared by every receiver instance, gives each notification its own request code and ID.
 */
package com.tv.education.mobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.ItemTimeNotify;
import com.google.gson.Gson;
import com.tv.education.mobile.home.fragment.FragmentPageMain;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Static, so it keeps counting across the short-lived receiver objects for as long as the
     * process lives.
     */
    private static int id = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String string = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Log.e(TAG, "JSON--------" + string);
            // A system notification is raised only when the main page's notifier returns false for
            // the message.
            if (!FragmentPageMain.itemNotify.setJsonData(string)) {
                sendNotify(context, string);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        } else {
        }
    }

    public void sendNotify(Context context, String strCon) {
        // Gson returns null for null or empty input, and then nothing is posted.
        ItemTimeNotify itemTimeNotify = new Gson().fromJson(strCon, ItemTimeNotify.class);
        if (itemTimeNotify != null) {
            Bundle bundle = new Bundle();
            bundle.putString("docid", itemTimeNotify.getDocid());
            bundle.putString("descc", itemTimeNotify.getDocid());
            bundle.putString("columnid", itemTimeNotify.getColumnid());
            bundle.putString("msg", itemTimeNotify.getMsg());
            bundle.putString("type", itemTimeNotify.getType());
            // The latest push's IDs are kept in static fields, so each new push overwrites the
            // previous values.
            ForceApplication.JpushColumnid = itemTimeNotify.getColumnid();
            ForceApplication.JpushDocid = itemTimeNotify.getDocid();
            Intent intent = new Intent(context, NotificationClickReceiver.class);
            intent.putExtra("EXTRA_BUNDLE", bundle);
            // A new request code for each notification stops FLAG_UPDATE_CURRENT from swapping in
            // the newest extras for older taps; FLAG_IMMUTABLE fixes the bundle once it is
            // created.
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, id++, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(itemTimeNotify.getMsg())
                    .setTicker(itemTimeNotify.getMsg())
                    .setContentIntent(mPendingIntent)
                    .setSmallIcon(R.drawable.logo64)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setWhen(System.currentTimeMillis())
                    .setContentText("点击观看");
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // id was already incremented in getBroadcast. The first push uses request code 0 and
            // notification ID 1 plus the constant, so later notifications don't replace earlier
            // ones.
            manager.notify(id + 2130837919, mBuilder.build());
        }
    }
}
