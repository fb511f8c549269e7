/*
 * Sets up process-wide services when the app starts and tracks when the app goes to the
 * background. onCreate stores the application context in a static field and registers a lifecycle
 * callback that times background periods. It then configures the shared image loader and
 * initializes message push, analytics, channel settings, update checking and share platform keys.
 * The timing callback records a stop time only when no other activity of the app has become
 * visible, and on the next start it compares the gap with a configurable timeout.
 */
package com.dranolix.timecubeapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.dranolix.android.api.APIApplication;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.timecubeapp.business.BaseBusiness;
import com.dranolix.timecubeapp.channel.ChannelControl;
import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.dranolix.timecubeapp.utils.BugCrashHandler;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.library.autoupdate.ZKMobilUpdate;

public class TimecubeApplication extends MultiDexApplication {

    private static final String TAG = "TimecubeApplication";

    /**
     * Set on every activity start and compared against timeOfAppStop to measure how long the app
     * stayed in the background.
     */
    public long timeOfAPPRestart;
    /**
     * Zero means no background period is pending; any other value is the wall-clock millisecond
     * time the app was last seen leaving the foreground.
     */
    public long timeOfAppStop = 0;
    /**
     * Count of activities created and not yet destroyed, kept by the timing callback.
     */
    private int activityAlive;
    //application在后台超过此时间（毫秒）则视为超时
    private int applicationBackstageTimeOut = 3000;
    /**
     * Assigned in onCreate, so getContext returns null if it is called before the application is
     * created.
     */
    private static Context mContext;
    /**
     * True between an activity's resume and its pause; onActivityStopped reads it to tell a switch
     * between activities apart from leaving the app.
     */
    public static boolean activityVisible = false;

    public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
    public static final String UMENG_KEY = "YOUR_UMENG_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initUMeng runs, because that method reads mContext.
        mContext = getApplicationContext();
        APIApplication.setContext(mContext);

        // Registered before the services below start, so activity transitions from this point on
        // are timed.
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);


        // Create default options which will be used for every
        //  displayImage(...) call if no options will be passed to this method
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.reviewer_default)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();



        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024)
                .build();

        // The loader must be initialized here, before any screen asks it to display an image; the
        // configuration keeps bitmaps in a weak-reference memory cache and caps the disk cache at
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        ImageLoader.getInstance().init(configuration);


        DialogInfo.setmContext(this);


        ZKMessagePushAPI.initialize(getApplicationContext());
        initFlurry();
        initUMeng();

        // A second callback, separate from the timing one, reports each screen to MobclickAgent,
        // keyed by the activity's local class name: page start and resume on every resume, page
        // end and pause on every pause.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MobclickAgent.onPageStart(activity.getLocalClassName());
                MobclickAgent.onResume(activity);          //统计时长
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPageEnd(activity.getLocalClassName());
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });

        ChannelControl.initChanneletting();
        ZKMobilUpdate.initUpdate(this, ZKTimeCubeHelper.getUrl(), "YOUR_UPDATE_APP_ID");

        // Registers the share platform keys from string resources; this is the private initUmeng
        // below, not initUMeng.
        initUmeng();
    }


    public static Context getContext() {
        return mContext;
    }

    ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
            ZKLog.d(TAG, " onActivity  Stopped executed -------------------");
            // During a switch between activities the next one resumes before this one stops, so
            // activityVisible is true and nothing is recorded. Only leaving the app, where the
            // pause left it false, records the stop time and runs the background hook.
            if (!activityVisible) {
                timeOfAppStop = System.currentTimeMillis();
                executeWhenAppInBackground();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            timeOfAPPRestart = System.currentTimeMillis();
            ZKLog.d(TAG, " onActivity  Started executed -------------------");
            // Example with the default 3000 ms: a stop at 10,000 and a restart at 14,500 give
            // 4,500, which is over the limit, so the timeout hook runs; a restart at 12,000 gives
            // 2,000 and does not.
            if (timeOfAppStop != 0 && timeOfAPPRestart - timeOfAppStop > applicationBackstageTimeOut) {
                onApplicationBackstageTimeOut(activity);
            }
            // Cleared on every start, so one background period fires the timeout hook at most
            // once.
            timeOfAppStop = 0;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityVisible = true;

        }

        @Override
        public void onActivityPaused(Activity activity) {
            activityVisible = false;

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // activityAlive counts created activities; this clamp keeps it from going negative
            // and clears any pending stop time once no activity remains.
            activityAlive--;
            if (activityAlive <= 0) {
                activityAlive = 0;
                // Without this, a fresh launch after every activity has closed would be measured
                // against the old stop time.
                timeOfAppStop = 0;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityAlive++;
        }
    };

    /**
     * Turns on logging, event logging, location reporting and uncaught-exception capture, then
     * sets the version name from the package info before calling init.
     */
    public void initFlurry() {
        DataAnalyticsHelper.setLogEnabled(true);
        DataAnalyticsHelper.setLogEvents(true);
        DataAnalyticsHelper.setReportLocation(true);
        DataAnalyticsHelper.setCaptureUncaughtExceptions(true);
        String mName;
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            mName = info.versionName;
            DataAnalyticsHelper.setVersionName(mName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version name stays unset, but init below still
            // runs.
            e.printStackTrace();
        }
        DataAnalyticsHelper.init(this, FLURRY_KEY);
    }

    private void initCrashHandler() {
        BugCrashHandler.getInstance().init(getApplicationContext());
    }


    public void initUMeng() {
        DataAnalyticsHelper.setupUmeng(mContext, UMENG_KEY);
    }


    /**
     * 设置application后台多少时间则视为超时
     * 默认3秒
     *
     * @param applicationBackstageTimeOut 时间 单位：毫秒
     */
    protected void setApplicationBackstageTimeOut(int applicationBackstageTimeOut) {
        // Takes effect at the next start comparison; the value is in milliseconds.
        this.applicationBackstageTimeOut = applicationBackstageTimeOut;
    }

    /**
     * application在后台已经超过applicationBackstageTimeOut应该执行的逻辑
     */
    protected void onApplicationBackstageTimeOut(Activity activity) {
        // Runs on the activity being started; subclasses can override this to change what happens
        // after a long background period.
        BaseBusiness.cleanMsg();
    }

    /**
     * Empty hook that runs from onActivityStopped each time the app is judged to have gone to the
     * background; subclasses can override it.
     */
    public void executeWhenAppInBackground() {
    }

    private void initUmeng() {
        // Each platform's ID and secret come from string resources, so they are changed there, not
        // in code.
        PlatformConfig.setWeixin(getString(R.string.wx_AppID), getString(R.string.wx_AppSecret));
        PlatformConfig.setSinaWeibo(getString(R.string.sina_AppID), getString(R.string.sina_AppSecret));
        PlatformConfig.setQQZone(getString(R.string.qq_AppID), getString(R.string.qq_AppSecret));
    }
}
