/*
 * Removes every notification this app has shown through the system NotificationManager, reached
 * via the application context from TimecubeApplication so callers need no Context of their own.
 */
package com.dranolix.timecubeapp.business;

import android.app.NotificationManager;
import android.content.Context;

import com.dranolix.timecubeapp.TimecubeApplication;
import com.quanetia.android.tool.ZKLog;

public class BaseBusiness {
    private static final String TAG = "BaseBusiness";

    public static void cleanMsg() {
        ZKLog.d(TAG, "cleanMsg: start");
        NotificationManager mNotificationManager = (NotificationManager) TimecubeApplication
                .getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
