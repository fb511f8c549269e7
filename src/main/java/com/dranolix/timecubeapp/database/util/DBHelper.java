package com.dranolix.timecubeapp.database.util;

import android.content.Context;

import com.dranolix.timecubeapp.database.DBConstant;
import com.dranolix.timecubeapp.database.DaoMaster;
import com.dranolix.timecubeapp.database.DaoSession;

/**
 * Opens the database on first use and holds the one DaoSession of the process. Nothing opens it at
 * start-up, so the first DBManager or DBMulManager call does.
 */
public class DBHelper {

    private static DaoSession mDaoSession;

    /**
     * Callers that hold no Context (DBMulManager's device and report queries) open the database
     * with the application of the running process.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            if (context == null) {
                context = currentApplication();
            }
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(),
                    DBConstant.TIMECUBE_DATABASE_NAME, null);
            mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return mDaoSession;
    }

    /**
     * Empties the session's cached entities, so that later loads read the rows written since.
     */
    public static synchronized void clearDaoSession() {
        if (mDaoSession != null) {
            mDaoSession.clear();
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application to open the database with", e);
        }
    }
}
