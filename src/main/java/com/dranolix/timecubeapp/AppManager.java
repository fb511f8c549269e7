/*
 * Singleton that tracks the app's activities on a shared stack so that it can return the top one
 * or finish several at once. addActivity creates the stack on first use, so getTopActivity and
 * finishAllActivity need at least one addActivity call before them. Only finishActivity and
 * finishAllActivity remove entries. exitWithoutActivity finishes activities but leaves them on the
 * stack, which is why getTopLiveActivity skips entries that are finishing.
 */
package com.dranolix.timecubeapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.quanetia.android.tool.ZKLog;

import java.util.Stack;

public class AppManager {
    private static String TAG = AppManager.class.getName();
    private static AppManager instance;
    /**
     * Created lazily by addActivity and stays null until then.
     */
    private static Stack<Activity> activityStack;

    private AppManager() {

    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
        Log.d(TAG, "add an activity:" + activity);
    }

    public Activity getTopActivity() {
        // Throws NoSuchElementException when the stack is empty. The entry returned may already be
        // finishing.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * Does nothing if activity is null or no activity was ever added. remove drops only the first
     * matching entry.
     */
    public void finishActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
            Log.d(TAG, "one activity finished:" + activity);
            activity.finish();
        }
    }
    
    /**
     * 除终了指定他Activity外其他所有Activity are Finish.
     */
    @SuppressWarnings("rawtypes")
	public void exitWithoutActivity(Class c) {
    	try {
        	for (Activity activity : activityStack) {
        			// Matching is by simple class name, so every instance of c stays open, and so
        			// does any class from another package with the same simple name. Entries
        			// already finishing are skipped.
        			if (activity != null && !activity.isFinishing() && !activity.getClass().getSimpleName().equals(c.getSimpleName())) {
                        ZKLog.d(TAG, " clear Activity " + activity.getClass().getSimpleName());
        				activity.finish();
        			}
        	}
        	ZKLog.d(TAG, " All Activities has been clear except " + c.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishAllActivity(boolean isKillProcess) {

        // Finishes every tracked entry and then empties the stack, so later calls start with no
        // history.
        for (Activity activity : activityStack) {
            Log.d(TAG, "all activities activity name=" + activity.getClass().getSimpleName());
            if (activity != null) {
                activity.finish();
            }
        }
        Log.d(TAG, "all activities finished");
        activityStack.clear();


        if (isKillProcess) {
            try {
                // Waits 2 s and then kills the current process and stops the VM. An interrupt only
                // cuts the wait short.
                Thread.sleep(2000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
    
    @SuppressWarnings("rawtypes")
	public void exitStreamModule(Context cx){
      // Finishes and forgets all tracked activities, but leaves the process alive.
      finishAllActivity(false);
    }
	
	public void exit(Context context) {
		try {
			this.finishAllActivity(false);
			
			// Also asks the system to kill this package's background processes. Any failure, such
			// as a missing permission, is logged and not rethrown.
			ActivityManager activityMgr= (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	        activityMgr.killBackgroundProcesses(context.getPackageName());
	    } catch (Exception e) {
	    	Log.e(TAG, "exit error", e);
	    }
	}

	public Activity getTopLiveActivity() {
		if (activityStack != null) {
			int stackLength = activityStack.size();
			// Scans from the top down. For example, [A, B finishing, C finishing] returns A.
			// Returns null if the stack was never created or every entry is finishing.
			for (int i = stackLength - 1; i >= 0; i--) {
				if (!activityStack.elementAt(i).isFinishing()) {
					return activityStack.elementAt(i);
				}
			}
		}

		return null;
	}
}
