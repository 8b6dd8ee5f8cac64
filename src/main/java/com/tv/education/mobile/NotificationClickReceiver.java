/*
 * Handles a tap on a push notification built by JPushReceiver. If this app's package owns the top
 * activity, it fetches the course list and opens the detail screen for each entry whose column ID
 * matches the tapped one. Otherwise it starts the app's launcher activity and passes the same
 * "EXTRA_BUNDLE" on for that screen to handle.
 */
package com.tv.education.mobile;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.request.EDUListRequest;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;

import java.util.List;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isTopActivity(context)) {
            // The tapped course is fetched first, as the live list has it: the detail screen reads
            // it as its "channel".
            final Context app = context.getApplicationContext();
            final Bundle bundle = intent.getBundleExtra("EXTRA_BUNDLE");
            // Only a success listener is set: when no course matches, nothing opens, and each
            // matching course starts its own detail screen.
            EDUListRequest request = new EDUListRequest("", "");
            request.setOnGetEDUListListener(new EDUListRequest.OnGetEDUListListener() {
                @Override
                public void onGetEDUSuccess(List<Channel> channels, String columnUrl) {
                    for (Channel channel : channels) {
                        if (bundle.getString("columnid").equals(channel.getColumnId())) {
                            Intent intent1 = new Intent(app, SynClaseDetailsActivity.class);
                            intent1.putExtra("columnid", bundle.getString("columnid"));
                            intent1.putExtra("docid", bundle.getString("docid"));
                            intent1.putExtra("type", "live");
                            intent1.putExtra("from", "Jpush");
                            intent1.putExtra("channel", channel);
                            intent1.putExtra("EXTRA_BUNDLE", bundle);
                            // NEW_TASK is needed because the activity is started from the
                            // application context, not from an activity.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            app.startActivity(intent1);
                        }
                    }
                }
            });
            request.startRequest();
            return;
        } else {
            // The launcher intent comes from the package manager for this package, and the tapped
            // push's bundle rides along on it.
            Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage("com.tv.education.mobile");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mainIntent.putExtra("EXTRA_BUNDLE", intent.getBundleExtra("EXTRA_BUNDLE"));
            context.startActivity(mainIntent);

            return;
        }
    }

    /**
     * Looks only at the top activity of the most recent task; an empty task list counts as not on
     * top.
     */
    protected boolean isTopActivity(Context context) {
        String packageName = "com.tv.education.mobile";
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            // 应用程序位于堆棧的顶层
            if (packageName.equals(tasksInfo.get(0).topActivity
                    .getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
