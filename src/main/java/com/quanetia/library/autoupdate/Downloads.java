/*
 * Hands the new APK to the system DownloadManager, saved in the app's external Downloads folder as
 * update-<newVerName>.apk. The MD5 string appears as the download's description, and the
 * notification stays after completion. submit returns the id that DownloadManager assigns.
 */
package com.quanetia.library.autoupdate;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 用系统 DownloadManager 下载新版本安装包
 */
class Downloads
{
    long submit(Application context, Version version)
    {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.newAppUrl));
        request.setTitle(version.newVerName);
        request.setDescription(version.newAppFileMd5);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name depends only on newVerName, so two downloads of the same version target
        // the same name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                "update-" + version.newVerName + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
