/*
 * Returns one fixed map coordinate and forwards file uploads to ZKApplicationAPI, both through a
 * single shared instance reached by getInstance. It holds no state of its own, so its two methods
 * may be called in any order.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.oa.ZKApplicationAPI;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @Class: OrganizationService
 * @Description: 公司端综合服务
 */
public class OrganizationService {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static OrganizationService ourInstance = new OrganizationService();

    public static OrganizationService getInstance() {
        return ourInstance;
    }

    private OrganizationService() {

    }

    public LatLng getCompanyGeoPosition(Context context){

        // Latitude comes first, then longitude; a new LatLng is built on every call, and the value
        // never changes.
        LatLng latLng = new LatLng(31.220118, 121.531984);

        return latLng;
    }


    /**
     * 对外文件存储接口
     *
     * @param context
     * @param cmpId
     * @param empId
     * @param type
     * @param file
     * @param callback
     * @throws FileNotFoundException
     */
    public void uploadFileToOSS(Context context,
                                final String cmpId,
                                final String empId,
                                final String type,
                                final File file,
                                final OperateCallback callback) throws FileNotFoundException{
        ZKApplicationAPI.uploadFileToOSS(context, cmpId, empId, type, file, callback);
    }
}
