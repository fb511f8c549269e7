/*
 * Holds process-wide client state in static fields: URL prefixes, agent type and the current
 * session id. Messages built here embed the session id current at build time and are serialised
 * with fastjson into UTF-8 entities. They are sent through MAsyncHttpClient, either directly or,
 * in sendRequest, by a data mode that can route to local or server mock data. The parse methods
 * turn a server reply into callback arguments and errors. maintainSession replaces the session and
 * restarts the heartbeat thread whenever it receives a non-empty session id.
 */
package com.dranolix.android.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKMessageWithoutCmpId;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.util.DataRequestUtil;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class ZKTimeCubeHelper{
    private static final String TAG = ZKTimeCubeHelper.class.getCanonicalName();
    /**
     * There are three separate prefixes. zkAppUrlPrefix is set by setUrlPrefix and read by
     * getUrlPrefix, while urlPrefix and webUrlPrefix come from initUrl and are read by getUrl and
     * getWebPagePrefix.
     */
    private static String zkAppUrlPrefix = "";
    private static String webUrlPrefix = "";
    private static String urlPrefix = "";
    /**
     * getLatestInterfaceVersion reads only the last entry.
     */
    private static final String[] HISTORY_INTERFACE_VERSION = {"1.0.0-2015.05.08"};
    /**
     * Read by every session-carrying message builder and by postRequestWithSession. It stays null
     * until setSessionId or maintainSession assigns it.
     */
    private static String sessionId = null;
    /**
     * Only the most recently started runnable is kept, so stopHeartbeat can stop that one alone.
     */
    private static HeartbeatRunnable heartbeatRunnable = null;
    private static String agentType = "ZK";
    public static final String UPDATE_APPKEY = "YOUR_UPDATE_APPKEY"; 
    /** 系统属性：设置后，代码中写定的服务器地址都指向它（如本机的服务器替身） */
    public static final String SERVER_PROPERTY = "timecube.server";


    /**
     * 初始化URL
     *
     * @param mUrlPrefix
     * @param mWebUrlPrefix
     */
    public static void initUrl(String mUrlPrefix, String mWebUrlPrefix) {
        urlPrefix = mUrlPrefix;
        webUrlPrefix = mWebUrlPrefix;
    }

    /**
     * 设置了 {@link #SERVER_PROPERTY} 时，把 url 的协议和主机换成它，路径不变
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+/", server);
    }

    /**
     * 创建报文头对象
     *
     * @param payload
     * @return
     */
    public static ZKMessage createMessage(ZKPayload payload) {
        // The static sessionId is copied when the message is built. A message made before a
        // session refresh keeps the old id until setSessionId is called on the message itself.
        ZKMessage message = new ZKMessage(getAgentType(), // agentType
                ZKMessage.INTERFACE_VERSION, // intfVer
                ZKMessage.CURRENT_LANGUAGE_CODE_WITH_COUNTRY, // lang
                "timecube", // sys
                ZKMessage.CURRENT_TIMEZONE_ID, // tz
                payload, // payload
                sessionId, // sessionId
                null, // cmpId send null
                null, // pageId send null
                "app_android"); // platform
        return message;
    }

    public static ZKMessage createRetrievefuncsMessage(ZKPayload payload) {
        ZKMessage message = new ZKMessage(getAgentType(), // agentType
                ZKMessage.INTERFACE_VERSION, // intfVer
                ZKMessage.CURRENT_LANGUAGE_CODE_WITH_COUNTRY, // lang
                "timecube", // sys
                ZKMessage.CURRENT_TIMEZONE_ID, // tz
                payload, // payload
                sessionId, // sessionId
                null, // cmpId send null
                null, // pageId send null
                "app_android"); // platform
        return message;
    }

    public static ZKMessage createMessageWithoutSession(ZKPayload payload) {
        // Uses the fixed agent "ZK" rather than agentType, so setAgentType does not affect
        // messages built here. Session, company and page fields are left as the no-argument
        // ZKMessage constructor sets them.
        ZKMessage zkMessage = new ZKMessage();
        zkMessage.setAgent("ZK");
        zkMessage.setIntfVer(ZKMessage.INTERFACE_VERSION);
        zkMessage.setLang(ZKMessage.CURRENT_LANGUAGE_CODE_WITH_COUNTRY);
        zkMessage.setSys("timecube");
        zkMessage.setTz(ZKMessage.CURRENT_TIMEZONE_ID);
        zkMessage.setPlatform("app_android");
        zkMessage.setPayload(payload);

        return zkMessage;
    }

    public static ZKMessage createDataSyncMessage(String cmpId1, ZKPayload payload) {
        ZKMessage message = new ZKMessage(getAgentType(), // agentType
                ZKMessage.INTERFACE_VERSION, // intfVer
                ZKMessage.CURRENT_LANGUAGE_CODE_WITH_COUNTRY, // lang
                "timecube", // sys
                ZKMessage.CURRENT_TIMEZONE_ID, // tz
                payload, // payload
                sessionId, // sessionId
                null, // sid
                cmpId1, // cmpId
                "app_android"); // platform

        return message;
    }

    public static StringEntity createStringEntity(ZKMessage message) {
        // Returns null if the charset is rejected, and callers pass that null straight to
        // MAsyncHttpClient.post.
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSON.toJSONString(message), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return entity;
    }

    public static StringEntity createStringEntity(ZKMessageWithoutCmpId message) {
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSON.toJSONString(message), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return entity;
    }


    public static String getAgentType() {
        return agentType;
    }
    public static String[] getHistoryInterfaceVersion() {
        return HISTORY_INTERFACE_VERSION;
    }
    public static String getLatestInterfaceVersion() {
        // Takes the part before the first hyphen of the last history entry, so the single entry
        // here yields 1.0.0.
        String latestInterfaceVersion = HISTORY_INTERFACE_VERSION[HISTORY_INTERFACE_VERSION.length - 1].split("-")[0];
        return latestInterfaceVersion;
    }


    public static String getSessionId() {
        return sessionId;
    }

    public static String getUrlPrefix() {
        return zkAppUrlPrefix;
    }

    public static String getUrl(){
        return urlPrefix;
    }

    public static String getWebPagePrefix() {
        return webUrlPrefix;
    }

    public static boolean isObjectContainKey(JSONObject obj, String key) {
        boolean ret = false;
        if (obj != null) {
            ret = obj.containsKey(key);
        }
        return ret;
    }

    public static void maintainSession(String sessionId1, Long cmpId, Context context) {
        Log.d("loginapi","loginapi response maintainSession="+ sessionId1);

        // A non-empty id restarts the heartbeat, so a fresh thread runs for the given company; the
        // old runnable is only flagged and ends after its current sleep. A null or empty id just
        // stops the heartbeat and leaves the stored session untouched.
        if (sessionId1 != null && !sessionId1.isEmpty()) {
            setSessionId(sessionId1);

            stopHeartbeat();
            startHeartbeat(context, cmpId);
        } else if (sessionId1 == null || sessionId1.isEmpty()) {
            stopHeartbeat();
        }
    }

    public static void parseListResponse(String response, Class<?> c, QueryListCallback callback) {
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            // A non-null exception means the server reported a failed operation, and it goes to
            // the callback with no params or records.
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                Map<String, Object> params = new HashMap<String, Object>();
                // totalRecords is copied only when present, so callers can tell an absent count
                // from a zero one.
                if (payload.containsKey("totalRecords")) {
                    params.put("totalRecords", payload.get("totalRecords"));
                }

                // A results value that is not a JSON array throws ClassCastException here, and the
                // catch reports it as ZKParseJsonException.
                JSONArray records = (JSONArray) respHelper.getResults(payload, true);
                // getIntValue yields 0 when dataFmt is missing, and parseQueryResults treats that
                // as format 1.
                List<?> recordlist = parseQueryResults(records.toString(), c, payload.getIntValue("dataFmt"));
                params.put("message", respHelper.getMessage());
                callback.done(params, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the server reported success; the callback then gets params built from the
     * reply message. Otherwise the callback gets the operation error or a ZKParseJsonException.
     */
    public static boolean parseNoPayloadResp(String response, OperateCallback callback) {
        boolean success = false;
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, e);
            } else {
                success = true;
                callback.done(ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage()), e);

            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 解析分页数据
     *
     * @param response
     * @param c
     * @param callback
     */
    public static void parsePageResponse(String response, Class<?> c, QueryListCallback callback) {
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> params = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                // The paging fields use getInteger, so an absent field is stored as null rather
                // than 0.
                params.put("code", payload.getInteger("code"));
                params.put("curPage", payload.getInteger("curPage"));
                params.put("pageSize", payload.getInteger("pageSize"));
                params.put("totalPages", payload.getInteger("totalPages"));
                params.put("totalRecords", payload.getInteger("totalRecords"));
                JSONArray records = (JSONArray) respHelper.getResults(payload, true);
                List<?> recordlist = parseQueryResults(records.toString(), c, payload.getIntValue("dataFmt"));
                callback.done(params, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            e.printStackTrace();
        }
    }

    /**
     * Format 1 parses the JSON array into a list of c, and format 2 returns the empty list created
     * first. For example, a dataFmt of 0 or 3 becomes 1 and is parsed.
     */
    public static List<?> parseQueryResults(String results, Class<?> c, int datafmt) {
        List<?> records = new ArrayList();
        Log.d(TAG, "dataFmt=" + datafmt);
        // unknown formats fall back to format 1 (plain objects)
        if (datafmt != 1 && datafmt != 2) {
            datafmt = 1;
        }
        if (datafmt == 1) {
            records = JSON.parseArray(results, c);
        }
        return records;
    }


    /**
     * 自动讲session添加到参数
     *
     * @param context
     * @param urlSubfix
     * @param params
     * @param responseHandler
     * @return
     */
    public static RequestHandle postRequestWithSession(Context context, String urlSubfix, RequestParams params, ResponseHandlerInterface responseHandler) {
        // Overwrites any sessionId already in params with the current static one. The body is
        // forced to multipart without the JSON streamer and is posted to the zkAppUrlPrefix base.
        params.put("sessionId", ZKTimeCubeHelper.getSessionId());
        params.setForceMultipartEntityContentType(true);
        params.setUseJsonStreamer(false);
        Log.e(TAG,"uploadFileToOSS postRequestWithSession:"+params.toString()+",url="+ZKTimeCubeHelper.getUrlPrefix() + urlSubfix);
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + urlSubfix, params, responseHandler);
    }




    //转发请求
    public static RequestHandle sendRequest(Context context, String sid, ZKMessage messageHead, ResponseHandlerInterface responseHandler) {
        RequestHandle handle = null;
        Log.d("tag", "getAllTCData helper:");
        Log.d(TAG, "request content:" + JSON.toJSONString(messageHead));
        // The mode is read on each call, so changing DataRequestUtil's mode affects the next
        // request. LOCAL_MOCK_MODE answers through DataRequestUtil and returns a null handle.
        int mode = DataRequestUtil.getDataMode();
        switch (mode) {
            case DataRequestUtil.LOCAL_MOCK_MODE: //use local mock data
                Log.d(TAG, "request content LOCAL_MOCK_MODE:" + ZKTimeCubeHelper.getUrlPrefix());
                DataRequestUtil.getMockData(context, sid, responseHandler);
                break;
            case DataRequestUtil.SERVER_MOCK_MODE: //use server mock data
                Log.d(TAG, "request content SERVER_MOCK_MODE:" + ZKTimeCubeHelper.getUrlPrefix());
                // The mock base passes through serverUrl, so the timecube.server property
                // redirects it. The request fetches sid plus ".json" by GET and ignores
                // messageHead.
                String ss = serverUrl("http://203.0.113.10:8088/mobile-app-backend-mock/");
                handle = MAsyncHttpClient.get(context, ss + sid + ".json", responseHandler); // JSON Data
                break;
            case DataRequestUtil.NORMAL_MODE: //use api for server data
                Log.d(TAG, "request content NORMAL_MODE:" + ZKTimeCubeHelper.getUrlPrefix());
                handle = MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + sid,
                        ZKTimeCubeHelper.createStringEntity(messageHead), responseHandler);
                break;
            default:// use normal mode
                // An unknown mode is reset to NORMAL_MODE, so later calls go straight to the
                // normal branch, and this call also posts normally.
                DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
                handle = MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + sid,
                        ZKTimeCubeHelper.createStringEntity(messageHead), responseHandler);
                break;
        }
        return handle;
    }

    /**
     * Always posts to the zkAppUrlPrefix base, bypassing the data mode that sendRequest uses.
     */
    public static RequestHandle sendSyncDataRequest(Context context, String sid, ZKMessage messageHead, ResponseHandlerInterface responseHandler) {
        Log.d("tag", "getAllTCData helper:");
        Log.d(TAG, "sendSyncDataRequest content:" + JSON.toJSONString(messageHead));
        return MAsyncHttpClient.post(context, getUrlPrefix() + sid, createStringEntity(messageHead), responseHandler);
    }

    public static void setAgentType(String agentType) {
        ZKTimeCubeHelper.agentType = agentType;
    }

    public static void setSessionId(String sessionId) {
        ZKTimeCubeHelper.sessionId = sessionId;
    }

    public static void setUrlPrefix(String urlPrefix) {
        zkAppUrlPrefix = urlPrefix;
    }


    /**
     * Each call starts a new thread for a new runnable and does not stop the previous one, so
     * maintainSession calls stopHeartbeat first.
     */
    private static void startHeartbeat(Context context, long cmpId) {
        heartbeatRunnable = new HeartbeatRunnable(context, cmpId);
        new Thread(heartbeatRunnable).start();
        Log.d(TAG, "Start beatHeart");
    }

    private static void stopHeartbeat() {
        if (heartbeatRunnable != null) {
            heartbeatRunnable.stop();
            Log.d(TAG, "Stop heartbeat");
        }
    }
}
