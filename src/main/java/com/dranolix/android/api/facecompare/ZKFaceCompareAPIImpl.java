/*
 * Carries out the face API calls asynchronously. Each method fills a request bean, serializes it
 * with fastjson into a UTF-8 StringEntity, and posts it to urlPrefix plus the endpoint name
 * through MAsyncHttpClient. A successful reply goes to parseResponse, which yields ZKApproval
 * results for the QueryListCallback. A failed request reports a ZKHttpException with the status to
 * the callback, then logs any body. parseReviewApplicationResp instead reads an operation result
 * and passes approveStatus to an OperateCallback.
 */
package com.dranolix.android.api.facecompare;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.facecompare.meta.CmpToFace;
import com.dranolix.android.api.facecompare.meta.Custom;
import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 系统API的具体实现，为异步调用
 * 
 */
@SuppressWarnings("deprecation")
class ZKFaceCompareAPIImpl {

    /**
     * Resolved once at class load through ZKTimeCubeHelper.serverUrl. Endpoint names are appended
     * with no separator, so the resolved base needs its trailing slash.
     */
    private static String urlPrefix = ZKTimeCubeHelper.serverUrl("http://203.0.113.10:8081/authen_ActServer/");

    /**
     * Log tag shared by both requests, taken from ZKMessageConstants rather than from this class.
     */
    private static final String TAG = ZKMessageConstants.class.getCanonicalName();

    protected static RequestHandle registerCustom(Context context, int chan_id, String cus_name, String facePic, final QueryListCallback<ZKApproval> callback) throws Exception {
        Custom cus = new Custom();
        cus.setChan_id(chan_id);
        cus.setCus_name(cus_name);
        cus.setFacePic(facePic);

        // The entity logged here is a separate object; the body posted below is serialized again
        // from the same bean.
        Log.d(TAG, "registerCustom request:" + new StringEntity(JSON.toJSONString(cus), "utf-8"));
        return MAsyncHttpClient.post(context, urlPrefix + "registerCustom", new StringEntity(JSON.toJSONString(cus), "utf-8"), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.e(TAG, "registerCustom success code:" + statusCode);
                        parseResponse(responseBody, callback);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // The callback is told first, with null head and results, so the caller
                        // learns of the failure even when there is no body to log. For example,
                        // status 500 gives the message "http error code:500".
                        callback.done(null, null, new ZKHttpException(statusCode));
                        if (responseBody == null) {
                            return;
                        }
                        try {
                            Log.d(TAG, "registerCustom fail response:" + new String(responseBody, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    protected static RequestHandle compare2Faces1to1(Context context, String apiKey, int chan_id, int custom_id, String facePic, int isSyn, final QueryListCallback<ZKApproval> callback) throws Exception {
        CmpToFace cmpToFace = new CmpToFace();
        cmpToFace.setApiKey(apiKey);
        cmpToFace.setChan_id(chan_id);
        cmpToFace.setCustom_id(custom_id);
        cmpToFace.setFacePic(facePic);
        cmpToFace.setIsSyn(isSyn);

        Log.d(TAG, "registerCustom compare2Faces1to1:" + new StringEntity(JSON.toJSONString(cmpToFace), "utf-8"));
        return MAsyncHttpClient.post(context, urlPrefix + "compare2Faces1to1", new StringEntity(JSON.toJSONString(cmpToFace), "utf-8"), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.e(TAG, "compare2Faces1to1 success code:" + statusCode);
                        parseResponse(responseBody, callback);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Same order as in registerCustom: report the failure first, then log the
                        // body if there is one.
                        callback.done(null, null, new ZKHttpException(statusCode));
                        if (responseBody == null) {
                            return;
                        }
                        try {
                            Log.d(TAG, "compare2Faces1to1 fail response:" + new String(responseBody, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 解析人脸接口的响应Json（结果列表），交给回调
     */
    private static void parseResponse(byte[] responseBody, QueryListCallback<ZKApproval> callback) {
        try {
            // The body is decoded as UTF-8 and parsed as a list of ZKApproval. If the charset is
            // unsupported, only the stack trace is logged and the callback is not called.
            ZKTimeCubeHelper.parseListResponse(new String(responseBody, "utf-8"), ZKApproval.class, callback);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 解析审核申请的响应Json, 将"approveStatus"填入回调参数并返回
     */
    private static void parseReviewApplicationResp(String response, OperateCallback callback) {
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);

        try {
            // A non-null result from checkIsOperationSuccessful ends the call with that error and
            // null params.
            ZKOperateFailException operateErr = respHelper.checkIsOperationSuccessful();
            if (operateErr != null) {
                callback.done(null, operateErr);
                return;
            }

            // If the results are missing or are not a JSON object, the cast or the getString below
            // throws, and the catch reports it as a parse error.
            JSONObject results = (JSONObject) respHelper.getResults(respHelper.getPayload(), false);

            Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());

            // approveStatus is added to the params built from the response message, next to
            // whatever initCallbackParams placed there.
            payloadHead.put("approveStatus", results.getString("approveStatus"));

            callback.done(payloadHead, null);

        } catch (Exception e) {
            // 解析Json时发生异常
            IZKException ex = new ZKParseJsonException();
            // Any exception thrown in the try lands here, including one from the callback's own
            // done on the success path. In that case done runs a second time, with the parse
            // error.
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

}
