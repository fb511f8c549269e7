/*
 * Builds request messages around a company id, sends them over HTTP, and turns the replies into
 * callback results. The replies cover the contact book (full, incremental, or as a zipped file),
 * raw data files, field-work location settings, attendance settings and client registration. Each
 * request method builds a ZKMessage with a generate* helper and sends it through MAsyncHttpClient
 * or ZKTimeCubeHelper. Most then decode the UTF-8 body in an AsyncHttpResponseHandler bound to the
 * main looper and pass it to a parse* helper. That helper checks the reply code and fills the
 * callback map. Transport errors become ZKHttpException, replies that cannot be read become
 * ZKParseJsonException, and replies with a non-success code become ZKOperateFailException.
 */
package com.dranolix.android.api.synchronization;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.IncrementalSyncDataCallback;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.synchronization.meta.AttSettingConfig;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.util.DataRequestUtil;
import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.android.api.util.FileWriteTask;
import com.dranolix.android.api.util.Log;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Package-private holder of static methods only, with no instance state; everything it keeps is
 * the constants below.
 */
class ZKDataSynchronizationAPIImpl {

    /**
     * Relative endpoint paths. getAllTCData, getLegWorkData and getAttSetting prepend
     * ZKTimeCubeHelper.getUrlPrefix() themselves, while the incremental-sync and registration
     * paths are handed unchanged to ZKTimeCubeHelper's send methods.
     */
    private static final String SID_GET_INCREMENTAL_TC_DATA = "m/apiv1/contact/getIncrementalContactBook";
    private static final String SID_GET_ALL_TC_DATA = "m/apiv1/contact/getContactBook";
    private static final String GET_BASE_REGCLIENTID = "m/apiv1/sys/registClient";
    private static final String GET_LEGWORK_CONFIG = "m/apiv1/legwork/config";
    private static final String GET_ATT_SETTING = "schedule/attSettings/query/app";
    /**
     * Uses the canonical name of ZKDataSynchronizationAPI rather than of this class, so every log
     * line here appears under that name.
     */
    private static final String TAG = ZKDataSynchronizationAPI.class.getCanonicalName();

    private static final String META_PACKAGE = "com.dranolix.android.api.synchronization.meta.";

    /**
     * 获取所有的联系人，联系人包括人员表和部门表
     * @param context
     * @param cmpId
     * @param tableList
     * @param classz
     * @param callback
     * @return
     */
    protected static RequestHandle getAllTCData(Context context, String cmpId,
                                                ArrayList<ZKTable> tableList, Class classz,
                                                final ObjectCallback2 callback) {
        // The message params carry the company id and the list of tables to sync.
        ZKMessage message = generateMessageForSyncData(cmpId, tableList);

        // Unlike the other requests, no handler is built here; the callback and target class go
        // straight to this MAsyncHttpClient.post overload, which does the reply handling.
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + SID_GET_ALL_TC_DATA, message, callback, classz);

    }
    /**
     * 从url获取通讯录文件
     * @param context
     * @param url
     * @param callback
     * @return
     */
    protected static RequestHandle getMailListData(Context context, String url, final IncrementalSyncDataCallback callback) {
        // A plain GET of the given URL with no message body; because the handler is bound to the
        // main looper, callback.done runs on the main thread.
        return MAsyncHttpClient.get(context, url, new AsyncHttpResponseHandler( Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The HTTP status is wrapped in the exception and both data arguments are null, so
                // callers must check the exception before reading the map.
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e(TAG, "getDataFile success code:" + statusCode);

                //解压数据文件 json
               Map<String, Object> mailListMaps = FileWriteTask.unZip(new ByteArrayInputStream(responseBody), FilePathManager.appRoot + FilePathManager.dataPath);
                // FileWriteTask.unZip reads the zip from the response body and is given a target
                // directory under FilePathManager.appRoot. Its result is looked up by entry name
                // with byte[] values, and a null result is reported as a parse failure.
                if (mailListMaps != null) {
                   // Uses the same "employee" and "department" keys as the incremental sync, but
                   // the values here are untyped fastjson JSONArrays, not lists of mapped classes.
                   Map<String, List<?>> recordsOfTables = new HashMap<String, List<?>>();
                   // Each entry is optional: if the zip lacks a file, its key is simply absent, so
                   // callers must not assume both tables are present.
                   if(mailListMaps.containsKey(FilePathManager.empJson)) {
                       byte[] empByte = (byte[]) mailListMaps.get(FilePathManager.empJson);
                       // A decode or parse error for one table is only printed and that key is
                       // left out. The other table is still processed and success is still
                       // reported.
                       try {
                           Log.e(TAG, "getDataFile emp byte:" + new String(empByte, "utf-8"));
                           recordsOfTables.put("employee", JSON.parseArray(new String(empByte, "utf-8")));
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
                    if(mailListMaps.containsKey(FilePathManager.deptJson)) {
                        byte[] depByte = (byte[]) mailListMaps.get(FilePathManager.deptJson);
                        try {
                            Log.e(TAG, "getDataFile emp byte:" + new String(depByte, "utf-8"));
                            recordsOfTables.put("department", JSON.parseArray(new String(depByte, "utf-8")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Success is reported even when the map is empty, for example when the zip
                    // held neither expected entry.
                    callback.done(null, recordsOfTables, null);
                } else {
                    IZKException ex = new ZKParseJsonException();
                    callback.done(null, null, ex);
                }

            }
        });
    }

    /**
     * 获取数据文件
     *
     * @return
     */
    protected static RequestHandle getDataFile(Context context, String url, final OperateCallback callback){

        // Returns the downloaded bytes untouched, with no unzipping or parsing, under the single
        // key "responseBody".
        return MAsyncHttpClient.get(context, url, new AsyncHttpResponseHandler( Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure both arguments are null, with no exception object, so a null map is
                // the only sign that the download failed.
                callback.done(null, null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Map<String, Object> payloadHead = new HashMap<String, Object>();
                payloadHead.put("responseBody",responseBody);
                callback.done(payloadHead, null);
            }
        });
    }

    /**
     * 获取增量的联系人信息
     * @param context
     * @param cmpId
     * @param tableList
     * @param classNameArray 需要返回的表，数组中保存的表名
     * @return
     * @throws Exception
     */
    protected static RequestHandle getIncrementalTCData(Context context, String cmpId, ArrayList<ZKTable> tableList
            , Class[] classNameArray, final IncrementalSyncDataCallback callback) throws Exception {

        // The body lists the company and tables, and the reply is typed with classNameArray by
        // parseGetIncrementalTCDataResp.
        return ZKTimeCubeHelper.sendSyncDataRequest(context, SID_GET_INCREMENTAL_TC_DATA,
                generateMessageForSyncData(cmpId, tableList), new AsyncHttpResponseHandler( Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "getIncrementalTCData fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "getIncrementalTCData success response:" + new String(responseBody, "utf-8"));
                    // classNameArray must follow the table order used by the parser: the employee
                    // class first, then the department class.
                    parseGetIncrementalTCDataResp(new String(responseBody, "utf-8")
                            , classNameArray, callback);
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch only
                    // logs and does not call the callback.
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 获取外勤配置信息
     * @param context
     * @return
     * @throws Exception
     */
    protected static RequestHandle getLegWorkData(Context context, String cmpId, final OperateCallback callback) throws Exception {
        // The body holds only the company id and is built with createMessage rather than
        // createDataSyncMessage.
        ZKMessage message = generateMessageForLegWork(cmpId);
        Log.d(TAG, "legwork request:" + JSON.toJSONString(message));
        // The entity is built here and posted to the full URL, instead of going through a
        // ZKTimeCubeHelper send method.
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);

        String url = ZKTimeCubeHelper.getUrlPrefix() + GET_LEGWORK_CONFIG;

        return MAsyncHttpClient.post(context, url, entity, new AsyncHttpResponseHandler( Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d(TAG, "legwork code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "legwork response:" + new String(responseBody, "utf-8"));
                    // parseResp pulls the locConfig settings out of the results and flattens them
                    // into the callback map.
                    parseResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 获取考勤配置信息
     * @param context
     * @return
     * @throws Exception
     */
    protected static RequestHandle getAttSetting(Context context, String cmpId, final OperateCallback callback) throws Exception {
        // Reuses the field-work message builder, so the body is the same cmpId-only message; only
        // the endpoint and the parser differ from getLegWorkData.
        ZKMessage message = generateMessageForLegWork(cmpId);
        Log.d(TAG, "legwork request:" + JSON.toJSONString(message));
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);

        String url = ZKTimeCubeHelper.getUrlPrefix() + GET_ATT_SETTING;

        return MAsyncHttpClient.post(context, url, entity, new AsyncHttpResponseHandler( Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d(TAG, "legwork code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "legwork response:" + new String(responseBody, "utf-8"));
                    // The attendance reply is mapped whole onto AttSettingConfig rather than
                    // flattened field by field.
                    parseAttSettingResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 注册设备id
     *
     * @param cmpId
     * @param clientId
     * @param callback
     */
    protected static RequestHandle regClinetID(Context context, String cmpId, String clientId, final OperateCallback callback) throws Exception {
        // Puts DataRequestUtil into NORMAL_MODE before the request is sent.
        DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
        return ZKTimeCubeHelper.sendRequest(context, GET_BASE_REGCLIENTID
                , generateMessageForRegClient(cmpId, clientId), new AsyncHttpResponseHandler( Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "regClinetID fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "regClinetID success response:" + new String(responseBody, "utf-8"));
                    // A successful registration carries no payload; parseNoPayloadResp only checks
                    // the reply and reports to the callback.
                    ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    // Unlike the other handlers, an encoding failure here is still reported to the
                    // callback, as a parse error.
                    IZKException ex = new ZKParseJsonException();
                    callback.done(null, ex);
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * The company id is sent twice: in the params alongside the table list, and to
     * createDataSyncMessage for the message envelope.
     */
    private static ZKMessage generateMessageForSyncData(String cmpId, ArrayList<ZKTable> tableList) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", cmpId);
        params.put("tables", tableList);

        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createDataSyncMessage(cmpId, payload);
    }

    /**
     * Reads a full-contact-book reply into a map seeded by initCallbackParams with the reply
     * message. Any exception, including a null code, is reported as a ZKParseJsonException.
     */
    private static void parseGetAllTCDATAResp(String response, OperateCallback callback) {
        try {
            final ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            String respCode = respHelper.getCode();

            // "00000000" is the only code treated as success; any other code is passed back with
            // the server's message in a ZKOperateFailException.
            if (!respCode.equals("00000000")) {
                ZKOperateFailException e = new ZKOperateFailException(respCode, respHelper.getMessage());
                callback.done(null, e);
            } else {

                JSONObject results = (JSONObject)respHelper.getResults(respHelper.getPayload(), false);
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                // The md5 and url are read directly from the payload, not from its results object.
                payloadHead.put("md5",respHelper.getPayload().getString("md5"));
                payloadHead.put("url",respHelper.getPayload().getString("url"));
                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Maps the incremental reply's results onto typed lists per table; the callback's first
     * argument is always null here.
     */
    private static void parseGetIncrementalTCDataResp(String response, Class[] classNameArray, IncrementalSyncDataCallback callback) {
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            String respCode = respHelper.getCode();

            if (!respCode.equals("00000000")) {
                ZKOperateFailException e = new ZKOperateFailException(respCode, respHelper.getMessage());
                callback.done(null, null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                JSONObject results = (JSONObject)respHelper.getResults(payload, false);

                // A success code without a results object is still reported as a parse error.
                if (results != null) {
                    Map<String, List<?>> recordsOfTables = new HashMap<String, List<?>>();

                    // The fixed order pairs each name with classNameArray[i]; with {EmpClass,
                    // DeptClass}, i=0 maps "employee" with EmpClass and i=1 maps "department" with
                    // DeptClass.
                    String[] tableNameArray = {"employee", "department"};
                    for (int i = 0; i < tableNameArray.length; i++) {
                        JSONArray jsonArray = results.getJSONArray(tableNameArray[i]);
                        // A missing table array (null toString) or a classNameArray shorter than
                        // two throws inside this try. That table is then logged and left out,
                        // while the other is still parsed.
                        try {
                            Class classz = classNameArray[i];
                            recordsOfTables.put(tableNameArray[i],
                                    ZKTimeCubeHelper.parseQueryResults(jsonArray.toString(), classz
                                            , payload.getIntValue("dataFmt")));
                        } catch (Exception e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                    // Success is reported even if both tables failed and the map is empty.
                    callback.done(null, recordsOfTables, null);
                } else {
                    IZKException ex = new ZKParseJsonException();
                    callback.done(null, null, ex);
                }
            }
        } catch (Exception e) {
            // Covers failures in reading the envelope itself, such as a body that is not JSON or a
            // missing code.
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Registration params hold the client id and the fixed apnsToken value shown; the company id
     * goes only to the envelope via createDataSyncMessage.
     */
    private static ZKMessage generateMessageForRegClient(String cmpId, String clientId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientId", clientId);
        params.put("apnsToken", "123");
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createDataSyncMessage(cmpId, payload);
    }

    /**
     * Parses the JSON array text into a list of c; the first parseArray result is discarded, and
     * the returned list comes from the typed second call.
     */
    protected static List<?> parseGetAll(String response, Class<?> c) {
        JSON.parseArray(response);
        return JSON.parseArray(response, c);
    }

    /**
     * 创建获取外勤信息的body内容
     *
     * @return
     */
    private static ZKMessage generateMessageForLegWork(String cmpId) {
        // The body carries only the company id and is shared by the field-work and attendance
        // requests.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", cmpId);

        ZKPayload payload = generatePayload(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Wraps params in a ZKPayload; the other message builders repeat these same two steps inline.
     */
    private static ZKPayload generatePayload(Map<String, Object> params) {
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return payload;
    }

    /**
     * checkIsOperationSuccessful returns null on success and otherwise a ready exception that is
     * passed straight to the callback.
     */
    private static void parseResp(String response, OperateCallback callback) {
        try {
            final ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();

            if (e != null) {
                callback.done(null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                Map<String, Object> payloadHead = new HashMap<String, Object>();
                // A reply without results or locConfig throws here and is reported as a parse
                // error by the catch below.
                JSONObject locConfig= payload.getJSONObject("results").getJSONObject("locConfig");
                payloadHead.put("cmpId",locConfig.getString("cmpId"));
                // getIntValue yields 0 for an absent field, so a missing numeric setting arrives
                // as 0 instead of failing.
                payloadHead.put("gpsValidRange",locConfig.getIntValue("gpsValidRange"));
                payloadHead.put("pushGpsMins",locConfig.getIntValue("pushGpsMins"));
                payloadHead.put("reminderPush",locConfig.getIntValue("reminderPush"));
                payloadHead.put("autoReminderPic",locConfig.getIntValue("autoReminderPic"));
                payloadHead.put("errorReminderPic",locConfig.getIntValue("errorReminderPic"));
                payloadHead.put("dataFlag",locConfig.getIntValue("dataFlag"));
                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private static void parseAttSettingResp(String response, OperateCallback callback) {
        try {
            final ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();

            if (e != null) {
                callback.done(null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                Map<String, Object> payloadHead = new HashMap<String, Object>();
                JSONObject results = payload.getJSONObject("results");
                // The results object is serialized back to a string and parsed into
                // AttSettingConfig, which is stored under "results".
                AttSettingConfig attSettingConfig = JSON.parseObject(results.toString(), AttSettingConfig.class);
                payloadHead.put("results",attSettingConfig);
                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

}
