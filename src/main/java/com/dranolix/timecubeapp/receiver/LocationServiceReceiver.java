/*
 * Decides, on each location broadcast, whether to prompt the user to clock in at a field task.
 * onReceive takes the current position and the task from the intent extras and hands them to
 * notifyArriveAndSign. That method checks four things: a day marker in shared preferences sorts
 * before today's date string, no prompt has been shown yet, ZKTools accepts the task time, and the
 * device is within the configured GPS range of the task. If the app is not in the foreground, or
 * is on the login screen, a system notification is posted. Otherwise an in-app dialog is shown on
 * the top activity, unless that activity is the clock-in screen. The static flag mHasBeenNotify
 * gates both paths, and nothing in this file clears it.
 */
package com.dranolix.timecubeapp.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TimecubeApplication;
import com.dranolix.timecubeapp.activity.field.FieldClockInActivity;
import com.dranolix.timecubeapp.utils.TimeUtil;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.Date;

public class LocationServiceReceiver extends BroadcastReceiver {
    private static final String TAG = LocationServiceReceiver.class.getSimpleName();

    /**
     * Static, so every instance of this receiver sees the same value. It is set true after the
     * notification path and after the dialog path, and it is checked before any distance work.
     */
    public static boolean mHasBeenNotify = false;

    /**
     * Assigned at the start of onReceive and read by notifyArriveAndSign, so notifyArriveAndSign
     * relies on onReceive having run first on the same instance.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        if (intent != null && intent.getAction().equals(Config.LOCATION_IPC_FILTER)) {
            Log.d(TAG, "get LocationServiceReceiver.");

            // "cur_location" carries the device position and "pre_location" carries the field
            // task. When the task extra is missing, notifyArriveAndSign only logs and returns.
            LatLng curLatLng = intent.getParcelableExtra("cur_location");
            FieldTask fieldTask = intent.getParcelableExtra("pre_location");

            notifyArriveAndSign(curLatLng, fieldTask);
        }
    }

    /**
     * notify to user to clock in.
     */
    public void notifyArriveAndSign(LatLng currentLatLng, FieldTask fieldTask) {
        Log.d(TAG, "notify called.");

        // The stored value is compared with today's formatted date as plain strings, so the check
        // follows time order only when both strings share one fixed-width, year-first format. The
        // default applies when nothing has been stored under "notify_and_sign_time".
        String preNotifyAndSignTime = SharePreferencesManager.getStringExtra(mContext, "notify_and_sign_time", "0000/00/00");
        String currentTime = TimeUtil.DateFormatter.format(new Date(System.currentTimeMillis()));

        Log.d(TAG, "notify mFieldTask == null ? " + (null == fieldTask));
        Log.d(TAG, "notify currentTime =" + currentTime
                + " , preNotifyAndSignTime = " + preNotifyAndSignTime
                + " ,result = " + (currentTime.compareTo(preNotifyAndSignTime) <= 0));
        Log.d(TAG, "notify mHasBeenNotify = " + mHasBeenNotify);

        // All four conditions must hold. If any fails, the method exits without logging "notify
        // called end."
        if (null != fieldTask && currentTime.compareTo(preNotifyAndSignTime) > 0 && !mHasBeenNotify && ZKTools.isInValidTaskTime(fieldTask)) {

            // The task coordinates become a LatLng so AMapUtils.calculateLineDistance can give the
            // straight-line distance in metres. A distance at or under getGpsValidRange counts as
            // arrived: 180 against a range of 200 arrives, 201 does not.
            LatLng taskLatLng = new LatLng(fieldTask.getLocLatitude(), fieldTask.getLocLongtitude());

            // calculate and check valid.
            boolean isArriveRang = AMapUtils.calculateLineDistance(taskLatLng, currentLatLng) <= Config.LOC_CONFIG.getGpsValidRange();

            Log.d(TAG, "notify distance. " + AMapUtils.calculateLineDistance(taskLatLng, currentLatLng));
            Log.d(TAG, "notify Config.LOC_CONFIG.getGpsValidRange(). " + Config.LOC_CONFIG.getGpsValidRange());
            Log.d(TAG, "notify isArriveRang. " + isArriveRang);

            if (isArriveRang) {
                // NOTIFY
                Activity topLiveActivity = AppManager.getInstance().getTopLiveActivity();
                Log.d(TAG, "notify topLiveActivity. " + topLiveActivity);
                Log.d(TAG, "notify isActivityVisible. " + TimecubeApplication.activityVisible);

                // The notification path is taken when no activity is visible, when AppManager
                // reports no top activity, or when the top activity is the login screen.
                // Activities are matched by simple class name, and the method returns right after
                // posting.
                if (!TimecubeApplication.activityVisible || null == topLiveActivity || LoginActivity.class.getSimpleName().equals(topLiveActivity.getClass().getSimpleName())) {
                    Log.d(TAG, "notify show notification. isActivityVisible. " + TimecubeApplication.activityVisible);
                    mHasBeenNotify = true;

                    showArriveSignNotification(mContext);
                    return;
                } else {
                    // On the clock-in or login screen nothing is shown and the flag stays false,
                    // so a later broadcast can still prompt once the user leaves that screen.
                    if (null != topLiveActivity &&
                            (FieldClockInActivity.class.getSimpleName().equals(topLiveActivity.getClass().getSimpleName())
                                    || LoginActivity.class.getSimpleName().equals(topLiveActivity.getClass().getSimpleName()))) {
                        Log.d(TAG, "notify current Activity is " + topLiveActivity.getClass().getSimpleName());
                        return;
                    } else {
                        // The dialog carries the arrive-and-sign message with cancel and OK
                        // labels. It is shown on whichever activity AppManager reports as top at
                        // that moment, and the flag is set only after show is called.
                        DialogInfo dialogInfo = new DialogInfo();
                        dialogInfo.setmDialogMessage(mContext.getString(R.string.notify_arrive_and_sign));
                        dialogInfo.setmLeftText(mContext.getString(R.string.action_cancel));
                        dialogInfo.setmRightText(mContext.getString(R.string.action_ok));

                        if (!FieldClockInActivity.class.getSimpleName().equals(topLiveActivity.getClass().getSimpleName())) {
                            ZKCustomDialogUtils.show(AppManager.getInstance().getTopLiveActivity(), dialogInfo, 3);
                            mHasBeenNotify = true;
                        }
                    }
                }
            }

            Log.d(TAG, "notify called end.");
        }
    }

    /**
     * Builds an auto-cancelling notification whose tap opens FieldClockInActivity with the boolean
     * extra "notify_arrive_and_sign" set. The notification id and the PendingIntent request code
     * are both fixed at 0, so a later call replaces the earlier notification instead of adding a
     * second one.
     */
    public void showArriveSignNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getString(R.string.notify_arrive_and_sign));
        mBuilder.setSmallIcon(R.drawable.email_signup_logo_green).setAutoCancel(true);

        Intent i = new Intent(context, FieldClockInActivity.class);
        i.putExtra("notify_arrive_and_sign", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
        mBuilder.setContentIntent(pendingIntent);

        Notification notify = mBuilder.build();
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(0, notify);
    }
}
