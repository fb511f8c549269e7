/*
 * Three static methods forward their arguments unchanged to ZKRelationWithCompanyAPIImpl and
 * return its RequestHandle, adding no logic of their own.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.meta.ZKApplyJoinResponse;

public class ZKRelationWithCompanyAPI {
    public static RequestHandle applyJoinCompany(Context context, String jobNumber, long companyId, final QueryListCallback<ZKApplyJoinResponse> callback){
        return ZKRelationWithCompanyAPIImpl.applyJoinCompany(context, jobNumber, companyId,callback);
    }
    
    /**
     * Declares throws Exception, so callers must catch or rethrow a checked exception even though
     * this method only forwards.
     */
    public static RequestHandle terminateRelationship(Context context, String zkCloudId, String cmpId, final QueryListCallback<Long> callback) throws Exception{
        return ZKRelationWithCompanyAPIImpl.terminateRelationship(context, zkCloudId, cmpId, callback);
    }
    
    public static RequestHandle bindCompany(Context context, long companyId, String jobNumber, String sn,
                                            final OperateCallback callback) {
      
        // Forwards to the impl method spelled bindComapny, keeping companyId, jobNumber and sn in
        // the same order.
        return ZKRelationWithCompanyAPIImpl.bindComapny(context, companyId, jobNumber, sn ,callback);
    }

}
