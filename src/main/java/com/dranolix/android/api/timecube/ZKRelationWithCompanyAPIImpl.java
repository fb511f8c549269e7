/*
 * Sends the account-to-company requests (apply to join, end the relationship, bind) through
 * ZKTimeCubeHelper. Each method puts its arguments into a params map, wraps it in a ZKPayload and
 * a message, and posts it to a fixed URL suffix. The two list-returning calls share
 * sendListRequest, while bindComapny builds its own handler and parses a reply that has no
 * payload. Handlers are bound to the main Looper, so onSuccess and onFailure run on the main
 * thread. An HTTP failure reaches the caller's callback as a ZKHttpException carrying the status
 * code.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.timecube.meta.ZKApplyJoinResponse;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 员工与公司的关系：申请加入、解除绑定、绑定公司
 */
class ZKRelationWithCompanyAPIImpl {
    /**
     * The log tag is taken from the public API class's name, not from this class.
     */
    private static final String TAG = ZKRelationWithCompanyAPI.class.getCanonicalName();

    private static final String URL_SUBFIX_APPLY_JOIN_COMPANY = "m/apiv1/account/applyjoincompany";
    private static final String URL_SUBFIX_TERMINATE_RELATIONSHIP = "m/apiv1/account/terminaterelationship";
    private static final String URL_SUBFIX_BIND_COMPANY = "m/apiv1/account/bindcompany";

    /**
     * Result list items are parsed as ZKApplyJoinResponse; the companyId key holds a boxed Long,
     * not a String.
     */
    protected static RequestHandle applyJoinCompany(Context context, String jobNumber, long companyId,
                                                    final QueryListCallback<ZKApplyJoinResponse> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("jobNumber", jobNumber);
        params.put("companyId", companyId);
        return sendListRequest(context, URL_SUBFIX_APPLY_JOIN_COMPANY, params, ZKApplyJoinResponse.class, callback);
    }

    /**
     * Sends zkCloudId and cmpId exactly as given; result list items are parsed as Long.
     */
    protected static RequestHandle terminateRelationship(Context context, String zkCloudId, String cmpId,
                                                         final QueryListCallback<Long> callback) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("zkCloudId", zkCloudId);
        params.put("cmpId", cmpId);
        return sendListRequest(context, URL_SUBFIX_TERMINATE_RELATIONSHIP, params, Long.class, callback);
    }

    /**
     * The company id is sent under the key cmpId as a boxed Long, and sn is sent unchanged;
     * BindComponyActivity passes an empty string for it.
     */
    protected static RequestHandle bindComapny(Context context, long companyId, String jobNumber, String sn,
                                               final OperateCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", companyId);
        params.put("jobNumber", jobNumber);
        params.put("sn", sn);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_BIND_COMPANY, ZKTimeCubeHelper.createMessage(payload),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "bindCompany success response:" + new String(responseBody, "utf-8"));
                            // The body is decoded as UTF-8 and parsed as a reply with no payload;
                            // parseNoPayloadResp reports the outcome to the callback.
                            ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "bindCompany fail code:" + statusCode);
                        // An HTTP status such as 404 becomes ZKHttpException(404), and the
                        // callback gets no params.
                        callback.done(null, new ZKHttpException(statusCode));
                    }
                });
    }

    /**
     * Shared by both list queries. resultClass tells parseListResponse which type each list
     * element becomes, and urlSubfix is final so the handler can put it in log lines.
     */
    private static RequestHandle sendListRequest(Context context, final String urlSubfix, Map<String, Object> params,
                                                 final Class<?> resultClass, final QueryListCallback callback) {
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.sendRequest(context, urlSubfix, ZKTimeCubeHelper.createMessage(payload),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, urlSubfix + " success response:" + new String(responseBody, "utf-8"));
                            ZKTimeCubeHelper.parseListResponse(new String(responseBody, "utf-8"), resultClass, callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, urlSubfix + " fail code:" + statusCode);
                        // On HTTP failure both params and list are null, so callers should check
                        // the exception before touching the list.
                        callback.done(null, null, new ZKHttpException(statusCode));
                    }
                });
    }
}
