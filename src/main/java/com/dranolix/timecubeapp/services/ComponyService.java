/*
 * Singleton that forwards company binding and unbinding to ZKRelationWithCompanyAPI, handing
 * context and callback through unchanged, so results reach the caller only on the supplied
 * callback.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.ZKRelationWithCompanyAPI;

public class ComponyService {

    private static ComponyService componyInstance = new ComponyService();

    private ComponyService() {
    }


    public static ComponyService getInstance(){
        return componyInstance;
    }

    public void bindCompony(Context context, long cmp_id, String cloud_worknum,String sn,OperateCallback operateCallback){
        ZKRelationWithCompanyAPI.bindCompany(context,cmp_id,cloud_worknum,"",operateCallback);
    }

    /**
     * Exceptions thrown by the API propagate through the declared throws clause. The outcome
     * arrives as a list of Long on queryListCallback.
     */
    public void terminateRelationship(Context context, String cloud_id, String cmp_id,QueryListCallback<Long> queryListCallback) throws Exception {
        ZKRelationWithCompanyAPI.terminateRelationship(context,cloud_id,cmp_id,queryListCallback);
    }
}
