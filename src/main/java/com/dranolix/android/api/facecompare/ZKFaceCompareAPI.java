/*
 * Public entry points for face registration and one-to-one face comparison. Each call forwards its
 * arguments unchanged to the package-private ZKFaceCompareAPIImpl and returns the request handle,
 * and results arrive later through the callback.
 */
package com.dranolix.android.api.facecompare;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.oa.meta.ZKApproval;

public class ZKFaceCompareAPI {
    public static RequestHandle registerCustom(Context context, int chan_id, String cus_name, String facePic,
            QueryListCallback<ZKApproval> callback) throws Exception {
        // Any exception thrown while building the request propagates to the caller.
        return ZKFaceCompareAPIImpl.registerCustom(context, chan_id, cus_name, facePic, callback);
    }
    
    public static RequestHandle compare2Faces1to1(Context context, String apiKey, int chan_id, int custom_id, 
            String facePic, int isSyn, QueryListCallback<ZKApproval> callback) throws Exception{
        return ZKFaceCompareAPIImpl.compare2Faces1to1(context, apiKey, chan_id, custom_id, facePic, isSyn, callback);
    }
}
