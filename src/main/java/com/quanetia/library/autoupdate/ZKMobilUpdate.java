/*
 * Static front end that configures and drives the AnyVersion singleton for update checks. The
 * initUpdate overloads overwrite the shared public static fields (server URL, sys, app key) and
 * chain down to initUpdate(Application). That method initializes AnyVersion, reads the installed
 * version name and code, and sets the request URL and JSON body. setCallback, update, cancelUpdate
 * and clearIgnore then delegate to AnyVersion.getInstance(), so initUpdate has to run first for
 * checks to carry the URL and body.
 */
package com.quanetia.library.autoupdate;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ZKMobilUpdate
{
    public static String VER_POST_URI = "m/apiv1/app/update";
    /**
     * Computed once at class load; later changes to VER_POST_URI affect only the URLs built by the
     * initUpdate overloads that take a server.
     */
    public static String VER_POST_URL = "http://update.example:48086/" + VER_POST_URI;

    public static String APPKEY = "YOUR_APP_KEY";
    public static String SECRETKEY = "";

    public static String SYS = "timecube";
    public static String AGENT = "ZK";
    public static String INTFVER = "1.0.0";
    public static String PLATFORM = "android";
    public static String LANG = "zh-CN";
    public static String TZ = "+8:00";

    public static void initUpdate(Application application, String updateServer, String appKey)
    {
        VER_POST_URL = updateServer + VER_POST_URI;
        initUpdate(application, appKey);
    }

    public static void initUpdate(Application application, String updateServer, String sys, String appKey)
    {
        VER_POST_URL = updateServer + VER_POST_URI;
        SYS = sys;
        initUpdate(application, appKey);
    }

    public static void initUpdate(Application application, String appKey)
    {
        APPKEY = appKey;
        initUpdate(application);
    }

    public static void initUpdate(Application application)
    {
        AnyVersion.init(application);

        // If the package lookup fails, verName stays null and verCode stays 0. org.json's put with
        // a null value removes the key, so verName is then left out of the request.
        String verName = null;
        int verCode = 0;
        try
        {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application
                    .getPackageName(), 0);
            verName = packageInfo.versionName;
            verCode = packageInfo.versionCode;

            application.getPackageManager().getApplicationInfo(application
                    .getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        AnyVersion anyVersion = AnyVersion.getInstance();
        // Uses the current static URL, so any server override must happen before this point.
        anyVersion.setURL(VER_POST_URL);

        try
        {
            // The request body has top-level lang, tz, platform, agent, intfVer and sys fields,
            // with appId, secretKey, verCode and verName nested under payload.params.
            JSONObject json = new JSONObject();
            {
                JSONObject params = new JSONObject();
                params.put("appId", APPKEY);
                params.put("secretKey", SECRETKEY);
                params.put("verCode", verCode);
                params.put("verName", verName);

                JSONObject payload = new JSONObject();
                payload.put("params", params);

                json.put("lang", LANG);
                json.put("tz", TZ);
                json.put("platform", PLATFORM);
                json.put("agent", AGENT);
                json.put("intfVer", INTFVER);
                json.put("sys", SYS);
                json.put("payload", payload);
            }
            // The body is passed as a serialized string, so later changes to the static fields do
            // not reach AnyVersion until initUpdate runs again.
            anyVersion.setParams(json.toString());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void setCallback(Callback callback)
    {
        AnyVersion.getInstance().setCallback(callback);
    }

    public static void cancelUpdate()
    {
        AnyVersion.getInstance().cancelCheck();
    }

    public static void update()
    {
        // Starts a check whose result is presented in the dialog notification style.
        AnyVersion.getInstance().check(NotifyStyle.Dialog);
    }

    public static void clearIgnore()
    {
        AnyVersion.getInstance().clearIgnore();
    }
}
