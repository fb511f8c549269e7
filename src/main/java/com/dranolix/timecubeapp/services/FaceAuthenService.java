/*
 * Singleton that forwards face registration and one-to-one face comparison to ZKFaceCompareAPI.
 * Each argument is passed through unchanged, and results are delivered on a QueryListCallback
 * typed with ZKApproval. Both methods declare throws Exception, so exceptions the API throws reach
 * the caller directly instead of the callback.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.facecompare.ZKFaceCompareAPI;
import com.dranolix.android.api.oa.meta.ZKApproval;

public class FaceAuthenService {
    private static FaceAuthenService faceInstance = new FaceAuthenService();

    private FaceAuthenService() {
    }


    public static FaceAuthenService getInstance(){
        return faceInstance;
    }

    /**
     * 人脸信息注册
     * @param chan_id          //渠道号
     * @param cus_name         //姓名
     * @param base64_pic           //图片Base64
     */
    public void registerCustom(Context context, final int chan_id, final String cus_name, final String base64_pic,QueryListCallback<ZKApproval> queryListCallback) throws Exception {
        // base64_pic must already be Base64 text; this method does no encoding or size check.
        ZKFaceCompareAPI.registerCustom(context,chan_id,cus_name,base64_pic,queryListCallback);
    }

    /**
     * 人脸比对，1：1
     * @param APIKey              //公钥
     * @param chan_id             //渠道号
     * @param custom_id           //人脸ID
     * @param scene_pic            //场景图
     * @param isSync            //是否同步
     */
    public void compare2Faces1to1(Context context, final String APIKey, final int chan_id, final int custom_id, final String scene_pic, final int isSync,QueryListCallback<ZKApproval> queryListCallback) throws Exception {
        // The key, channel and face IDs, scene picture and isSync value go to the API exactly as
        // given; isSync is an int here, not a boolean.
        ZKFaceCompareAPI.compare2Faces1to1(context,APIKey,chan_id,custom_id,scene_pic,isSync,queryListCallback);
    }
}
