/*
 * Reports the device's position in the background for the employee's location task. Each start
 * command takes the session, company and employee ids from the intent, looks the task up in two
 * steps, locemplist and then the task by its id, and registers GPS and network updates at the
 * configured interval. Once a task is known, each fix is uploaded when isConnected allows and
 * broadcast within this app package with the task attached. mFieldTask is written by the task
 * query and by upload replies, and read on every fix.
 */
package com.dranolix.timecubeapp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.activity.field.FieldConstants;

import java.util.List;
import java.util.Map;

/**
 * 后台定位服务：工作台在员工有定位任务时启动它（extras：sessionId、urlPrefix、cmpId、empId），没有时停止。
 * 查出员工的定位任务，读取系统定位，按外勤配置的间隔（pushGpsMins 分钟）上报轨迹点（legwork/track/upload），
 * 并把当前位置（cur_location）和定位任务（pre_location）以 Config.LOCATION_IPC_FILTER 广播给
 * LocationServiceReceiver（到达签到提醒）。
 */
public class LocService extends Service implements LocationListener {
    private static final String TAG = LocService.class.getSimpleName();
    /** 没有外勤配置时的上报间隔：3 分钟 */
    private static final long DEFAULT_INTERVAL = 3 * 60 * 1000L;

    /**
     * 外网是否可达：NetConnReceiver 在连上 Wi-Fi 时 ping 后写入（UU 设备的热点不通外网）。不可达时只广播，不上报。
     */
    public static boolean isConnected = true;

    private String mCmpId;
    private String mEmpId;
    /** 员工当前的定位任务，查到之前为 null（不上报，不广播） */
    private FieldTask mFieldTask;
    private LocationManager mLocationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent the ids keep their earlier values, which are null on a freshly
        // created instance.
        if (intent != null) {
            // 服务可运行在自己的进程里，会话和员工信息由启动它的 Intent 带来
            String sessionId = intent.getStringExtra("sessionId");
            // An empty sessionId leaves the helper's current session as it was.
            if (!TextUtils.isEmpty(sessionId)) {
                ZKTimeCubeHelper.setSessionId(sessionId);
            }
            mCmpId = intent.getStringExtra("cmpId");
            mEmpId = intent.getStringExtra("empId");
        }
        Log.d(TAG, "onStartCommand cmpId=" + mCmpId + ", empId=" + mEmpId);
        // Each start queries the task again and re-registers updates; mFieldTask keeps its old
        // value until the new reply arrives.
        requestLocTask();
        requestLocation();
        // The system restarts the service after it is killed and redelivers the last intent, so
        // the ids and the session come back.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationManager != null) {
            // Unregisters this listener so no fixes arrive after the service is gone.
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * 员工的定位任务：locemplist 的第一项，再按其 locTaskId 取任务（与工作台相同）
     */
    private void requestLocTask() {
        try {
            LegWorkService.getInstance().getLegWorkLocempList(getApplicationContext(), mCmpId, mEmpId, new QueryListCallback<FieldEmp>() {
                @Override
                public void done(Map<String, Object> params, List<FieldEmp> list, IZKException exception) {
                    // An error or an empty list leaves mFieldTask as it was, so if no task was
                    // ever found every fix is ignored.
                    if (exception == null && list != null && list.size() > 0) {
                        requestRetLocTask(list.get(0).getLocTaskId());
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "requestLocTask " + e.getMessage());
        }
    }

    private void requestRetLocTask(String locTaskId) {
        try {
            LegWorkService.getInstance().getLegWorkRetLocTask(getApplicationContext(), mCmpId, locTaskId, new QueryListCallback<FieldTask>() {
                @Override
                public void done(Map<String, Object> params, List<FieldTask> list, IZKException exception) {
                    if (exception == null && list != null && list.size() > 0) {
                        // Only the first task of the reply is kept.
                        mFieldTask = list.get(0);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "requestRetLocTask " + e.getMessage());
        }
    }

    private void requestLocation() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        } else {
            // On a repeated start the old registration is removed first, so the listener is not
            // registered twice with different intervals.
            mLocationManager.removeUpdates(this);
        }
        // pushGpsMins in milliseconds, e.g. 5 gives 5 * 60 * 1000 = 300000 ms; zero or a negative
        // value falls back to DEFAULT_INTERVAL.
        long interval = Config.LOC_CONFIG.getPushGpsMins() > 0 ? Config.LOC_CONFIG.getPushGpsMins() * 60 * 1000L : DEFAULT_INTERVAL;
        // Each provider is tried on its own, so a failure of one is logged and does not stop the
        // other; a disabled provider is skipped and, with onProviderEnabled empty, is not picked
        // up later.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (mLocationManager.isProviderEnabled(provider)) {
                    // A minimum distance of 0 limits updates by time only; callbacks run on the
                    // main looper.
                    mLocationManager.requestLocationUpdates(provider, interval, 0, this, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "requestLocation " + provider + ": " + e.getMessage());
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged " + location);
        if (mFieldTask == null) {
            return;
        }
        if (isConnected) {
            uploadTrack(location);
        }
        Intent intent = new Intent(Config.LOCATION_IPC_FILTER);
        // Limiting the broadcast to this package keeps it inside the app.
        intent.setPackage(getPackageName());
        intent.putExtra("cur_location", new LatLng(location.getLatitude(), location.getLongitude()));
        intent.putExtra("pre_location", mFieldTask);
        sendBroadcast(intent);
    }

    private void uploadTrack(Location location) {
        try {
            // Accuracy is truncated to whole metres, e.g. 12.8 becomes 12, and the time sent is
            // the fix's own timestamp, not the upload time.
            LegWorkService.getInstance().trackUploadQuery(getApplicationContext(), (int) location.getAccuracy(), mFieldTask.getLocTaskId(),
                    mEmpId, location.getTime(), "", FieldConstants.LocEventType_Normal, mCmpId,
                    location.getLatitude(), location.getLongitude(), new OperateCallback() {
                        @Override
                        public void done(Map<String, Object> result, IZKException e) {
                            // 服务器可在回复里给出当前的定位任务
                            if (e == null && result != null && result.get("locTask") != null) {
                                // Later fixes then upload and broadcast under the task the server
                                // sent back.
                                mFieldTask = (FieldTask) result.get("locTask");
                            }
                            Log.d(TAG, "track upload " + (e == null ? "ok" : e.getMessage()));
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "uploadTrack " + e.getMessage());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
