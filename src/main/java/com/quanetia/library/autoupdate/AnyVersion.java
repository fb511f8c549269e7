/*
 * Checks for a newer app version. check() starts a worker thread that POSTs mParams as JSON to
 * mUrl and parses the reply with mParser. Unless the worker was interrupted or parsing gave null,
 * it posts onChecked to the main thread. onChecked compares the parsed code with the installed
 * versionCode and a stored ignored code, then shows a VersionDialog or sends a broadcast according
 * to the NotifyStyle, and reports to the Callback. init must run before getInstance, and the URL
 * and params are read by the worker when the check runs.
 */
package com.quanetia.library.autoupdate;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.quanetia.android.tool.ZKLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本检查：把参数 POST 到更新地址，解析出最新版本，比当前 versionCode 新就按 NotifyStyle 通知
 */
public class AnyVersion
{
    private static final String TAG = "AnyVersion";
    /**
     * Sent with the Version as the "data" extra when the style is Broadcast.
     */
    public static final String ACTION_NEW_VERSION = "com.quanetia.library.autoupdate.NEW_VERSION";
    private static final String PREFS = "any_version";
    /**
     * Holds a versionCode that onChecked treats as no update; absent means -1, and clearIgnore
     * removes it.
     */
    private static final String KEY_IGNORED = "ignoredVerCode";

    /**
     * Replaced by each init call; it holds the Application, so it lives as long as the process.
     */
    private static AnyVersion instance;

    private final Application mApplication;
    /**
     * Lets the worker hand its result to the main thread, where the dialog, the broadcast and the
     * callbacks run.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Downloads mDownloads = new Downloads();
    private String mUrl;
    private String mParams;
    private Callback mCallback;
    /**
     * The current check's thread; each check replaces it after interrupting the previous one.
     */
    private Thread mWorker;

    /** 默认解析：{"code":"00000000","payload":{"results":{newVerCode, newVerName, upgradePoint, newAppUrl, newAppFileMd5, type}}} */
    private final VersionParser mParser = new VersionParser()
    {
        @Override
        public Version onParse(String string)
        {
            // Returns null for any reply code other than the success code, a missing results
            // object or malformed JSON. Missing fields default to 0 or an empty string.
            try
            {
                JSONObject reply = new JSONObject(string);
                if (!"00000000".equals(reply.optString("code")))
                {
                    return null;
                }
                // A missing payload throws here and is caught below, while a missing results
                // object returns null from the check that follows.
                JSONObject results = reply.getJSONObject("payload").optJSONObject("results");
                if (results == null)
                {
                    return null;
                }
                Version version = new Version();
                version.newVerCode = results.optInt("newVerCode");
                version.newVerName = results.optString("newVerName");
                version.upgradePoint = results.optString("upgradePoint");
                version.newAppUrl = results.optString("newAppUrl");
                version.newAppFileMd5 = results.optString("newAppFileMd5");
                version.type = results.optInt("type");
                return version;
            } catch (JSONException e)
            {
                ZKLog.e(TAG, "bad version reply", e);
                return null;
            }
        }
    };

    private AnyVersion(Application application)
    {
        mApplication = application;
    }

    public static void init(Application application)
    {
        instance = new AnyVersion(application);
    }

    public static AnyVersion getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException("AnyVersion.init(Application) first");
        }
        return instance;
    }

    public void setURL(String url)
    {
        mUrl = url;
    }

    public void setParams(String params)
    {
        mParams = params;
    }

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    /**
     * Synchronized with cancelCheck so two callers cannot interleave the cancel-and-start. An
     * older worker drops its result only if it sees its interrupt flag before posting.
     */
    public synchronized void check(final NotifyStyle style)
    {
        cancelCheck();
        mWorker = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final Version version;
                try
                {
                    // Network failures, error statuses and a malformed URL all arrive as
                    // IOException; the worker then logs and ends without calling the Callback.
                    version = mParser.onParse(post(mUrl, mParams));
                } catch (IOException e)
                {
                    ZKLog.e(TAG, "version check failed: " + mUrl, e);
                    return;
                }
                // The flag is checked only after the request has returned, so a cancelled check
                // still makes its network call but does not notify.
                if (Thread.currentThread().isInterrupted() || version == null)
                {
                    return;
                }
                mMainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onChecked(version, style);
                    }
                });
            }
        });
        mWorker.start();
    }

    public synchronized void cancelCheck()
    {
        if (mWorker != null)
        {
            mWorker.interrupt();
            mWorker = null;
        }
    }

    public void clearIgnore()
    {
        // commit writes synchronously; after it, the next check treats a previously ignored code
        // as new again.
        mApplication.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_IGNORED).commit();
    }

    private void onChecked(Version version, NotifyStyle style)
    {
        int ignored = mApplication.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_IGNORED, -1);
        // With installed code 12, a server code of 12 gives noUpdate; 13 with ignored 13 also
        // gives noUpdate; 13 with nothing ignored notifies.
        if (version.newVerCode <= currentVersionCode() || version.newVerCode == ignored)
        {
            if (mCallback != null)
            {
                mCallback.noUpdate(version);
            }
            return;
        }
        // The Callback style falls into default, so only the callback below is told.
        switch (style)
        {
            case Dialog:
                // The dialog gets the Application context and the shared Downloads for starting
                // the download.
                new VersionDialog(mApplication, version, mDownloads).show();
                break;
            case Broadcast:
                mApplication.sendBroadcast(new Intent(ACTION_NEW_VERSION).putExtra("data", version));
                break;
            default:
                break;
        }
        if (mCallback != null)
        {
            mCallback.onVersion(version);
        }
    }

    private int currentVersionCode()
    {
        try
        {
            // A failed package lookup gives 0, so any positive server code then counts as newer.
            return mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            return 0;
        }
    }

    /**
     * Blocking call: it writes the body as UTF-8, reads the whole reply into memory and decodes it
     * as UTF-8. Connecting and reading each time out after 20 seconds. An error status makes
     * getInputStream throw IOException. The finally block disconnects on success and on failure
     * alike.
     */
    private static String post(String url, String body) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body.getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream())
            {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] bytes = new byte[4096];
                int len;
                while ((len = in.read(bytes)) != -1)
                {
                    buffer.write(bytes, 0, len);
                }
                return buffer.toString("UTF-8");
            }
        } finally
        {
            connection.disconnect();
        }
    }
}
