/*
 * Singleton facade over ZKDataSynchronizationAPI. Each method forwards its arguments unchanged to
 * the same-named static API call, and results reach the caller only through the supplied callback.
 * The calls cover a full pull of a company's tables, an incremental pull, fetching a data file by
 * URL, field-location data, attendance rules and client ID registration. Only getAllTCData logs
 * before forwarding. The methods declaring throws Exception let the API's exceptions reach the
 * caller. The constructor is not private, so extra instances can be created, though no instance
 * holds any fields.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.callback.IncrementalSyncDataCallback;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.synchronization.ZKDataSynchronizationAPI;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.util.Log;

import java.util.ArrayList;

public class DataSynchronizationService {

    private static DataSynchronizationService ourInstance = new DataSynchronizationService();

    public static DataSynchronizationService getInstance() {
        return ourInstance;
    }

    /**
     * 同步此企业所有配置数据
     */
    public void getAllTCData(Context context, String cmp_id, ArrayList<ZKTable> tableArrayList, Class requestClass, ObjectCallback2 callback) {
        Log.d("tag", "getAllTCData ser:");
        ZKDataSynchronizationAPI.getAllTCData(context, cmp_id, tableArrayList, requestClass, callback);
    }

    /**
     * 增量获取企业数据
     */
    public void getIncrementalTCData(Context context, String cmp_id, ArrayList<ZKTable> tableArrayList, Class[] entityClassArray, IncrementalSyncDataCallback incrementalSyncDataCallback) throws Exception {
        // The entity classes are passed alongside the table list, and incremental results come
        // back through IncrementalSyncDataCallback rather than the ObjectCallback2 used by the
        // full pull.
        ZKDataSynchronizationAPI.getIncrementalTCData(context, cmp_id, tableArrayList, entityClassArray, incrementalSyncDataCallback);
    }

    /**
     * 根据url获取数据文件
     */
    public void getDataFile(Context context, String url, OperateCallback operateCallback) {
        ZKDataSynchronizationAPI.getDataFile(context, url, operateCallback);
    }

    /**
     * 获取移动定位数据
     */
    public void getLegWorkData(Context context, String cmp_id, OperateCallback operateCallback) throws Exception {
        ZKDataSynchronizationAPI.getLegWorkData(context, cmp_id, operateCallback);
    }

    /**
     * 获取考勤规则数据
     */
    public void getAttSetting(Context context, String cmp_id, OperateCallback operateCallback) throws Exception {
        ZKDataSynchronizationAPI.getAttSetting(context, cmp_id, operateCallback);
    }

    /**
     * 注册客户端ID
     */
    public void regClinetID(Context context, String cmp_id, String clientId, OperateCallback operateCallback) throws Exception {
        ZKDataSynchronizationAPI.regClinetID(context, cmp_id, clientId, operateCallback);
    }
}
