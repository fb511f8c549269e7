/*
 * Wraps the field-work (legwork) and personal attendance HTTP endpoints for callers in the same
 * package. Each protected static method first builds a ZKMessage: a private generate* helper puts
 * the request fields into a HashMap, sets it as the params of a ZKPayload, and hands it to
 * ZKTimeCubeHelper. It then sends that message with ZKTimeCubeHelper.sendRequest, using an
 * AsyncHttpResponseHandler tied to the main Looper. On HTTP failure the caller's callback receives
 * a ZKHttpException carrying the status code. On success the UTF-8 body goes to a private parse*
 * method, which checks the operation result and pulls a list or object out of payload.results. The
 * class keeps no mutable state; only the constant endpoint paths and the log TAG are shared.
 */
package com.dranolix.android.api.field;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.EmpSite;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.field.meta.Track;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * All members are static; callers use the class without an instance, and the protected methods
 * return the RequestHandle from sendRequest so callers can keep it.
 */
public class ZKFieldTaskAPIImpl {

    /**
     * Paths are relative and passed as the endpoint argument to ZKTimeCubeHelper.sendRequest. The
     * personal attendance log query passes its path as an inline literal rather than through one
     * of these constants.
     */
    private static final String URL_ATT_FIELDPUNCH = "m/apiv1/legwork/outsidePunch";//打卡
    private final static String URL_LEGWORK_LOCEMPLIST = "m/apiv1/legwork/locemplist";//获取外勤列表
    private final static String URL_LEGWORK_RETLOCTASK = "m/apiv1/legwork/retLocTask";//考勤查询
    private static final String URL_LEGWORK_LOCREPORT_LIST = "m/apiv1/legwork/locreport/list";//查询历史打卡
    private static final String URL_LEGWORK_EMPSITE_QUERY = "m/apiv1/legwork/empSite/query";//外勤点列表
    private static final String URL_LEGWORK_TRACK_UPLOAD = "m/apiv1/legwork/track/upload";//轨迹上报
    private static final String URL_LEGWORK_TRACK_QUERY = "m/apiv1/legwork/track/query";//轨迹查询
    private static final String URL_LEGWORK_HISTORY_DAY = "m/apiv1/legwork/historyTrack/day";//历史数据查询
    private static final String URL_LEGWORK_TASKSITE_QUERY = "m/apiv1/legwork/taskSite/query";//任务外勤点查询
    private static final String URL_LEGWORK_HISTORYTRACKMOBILE_QUERY = "m/apiv1/legwork/historyTrackMobile/query";// 历史轨迹
    /**
     * Fully qualified class name, used as the log tag by every handler and parser here that logs
     * through Log.
     */
    private static final String TAG = ZKFieldTaskAPIImpl.class.getCanonicalName();

    /**
     * Sends cmpId and empId and delivers the FieldEmp records read from
     * payload.results.empLocTaskList. The list parser passes null as the head map, so no
     * totalRecords reaches this callback.
     */
    protected static RequestHandle getLegWorkLocempList(Context context,
                                                               String companyId,
                                                               final String empId,
                                                               final QueryListCallback<FieldEmp> callback) throws Exception {
        // Building the handler with the main Looper makes onSuccess and onFailure, and so the JSON
        // parsing and the callback, run on the UI thread.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_LOCEMPLIST, generateMessageForLocempList(companyId, empId), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                // i is the HTTP status code; it is logged here and carried to the caller inside
                // ZKHttpException.
                Log.e(TAG, "getLegWorkLocempList fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                // The list callback is called with a null head map and null list, so callers must
                // check the exception before touching either.
                callback.done(null, null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    // Decodes the body as UTF-8. The charset is named by a string, so the checked
                    // UnsupportedEncodingException must be caught even though every Java platform
                    // supports UTF-8.
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "getLegWorkLocempList success response:" + responseString);
                    // FieldEmp.class tells parseQueryResults which type to build for each element
                    // of the array.
                    parseLocempListResponse(responseString, FieldEmp.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Looks up tasks for a single locTaskId. It shares its endpoint and parser with the paged
     * overload below, so both read results.employeeList and report totalRecords.
     */
    protected static RequestHandle getLegWorkRetLocTask(Context context,
                                                               String companyId,
                                                               final String locTaskId,
                                                               final QueryListCallback<FieldTask> callback) throws Exception {
        // The two-String builder overload is chosen here, so the request carries cmpId and
        // locTaskId and no paging fields.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_RETLOCTASK, generateMessageForRetLocTask(companyId, locTaskId), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "getLegWorkRetLocTask fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                callback.done(null, null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "getLegWorkRetLocTask success response:" + responseString);
                    parseRetLocTaskResponse(responseString, FieldTask.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Paged overload: curPage and pageSize go into the request as integers, and the head map
     * passed to the callback carries the server's totalRecords.
     */
    protected static RequestHandle getLegWorkRetLocTask(Context context,
                                                               String companyId,
                                                               final int curPage,
                                                               final int pageSize,
                                                               final QueryListCallback<FieldTask> callback) throws Exception {
        // Overload resolution picks the (String, int, int) builder, which adds curPage and
        // pageSize next to cmpId.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_RETLOCTASK, generateMessageForRetLocTask(companyId, curPage, pageSize), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "getLegWorkRetLocTask fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                callback.done(null, null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "getLegWorkRetLocTask success response:" + responseString);
                    parseRetLocTaskResponse(responseString, FieldTask.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Queries the attendance endpoint, not a legwork one. The argument order here differs from the
     * builder's order, so the call reorders them: pageNumber is sent as "curPage" and
     * personnelCode as "empId".
     */
    protected static RequestHandle getQueryPersonalFieldAttLogs(Context context,
                                                                       final int pageSize,
                                                                       final String personnelCode,
                                                                       final int pageNumber,
                                                                       final String companyId,
                                                                       final QueryListCallback<MyField> callback) throws Exception {
        // The builder call passes companyId third and personnelCode last, matching its signature
        // (pageSize, pageNumber, companyId, personnelCode), not this method's parameter order.
        return ZKTimeCubeHelper.sendRequest(context, "m/apiv1/attendance/queryPersonalAttLogs", generatequeryPersonalFieldAttLogs(pageSize, pageNumber, companyId, personnelCode), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "getQueryPersonalFieldAttLogs fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                callback.done(null, null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "getQueryPersonalFieldAttLogs success response:" + responseString);
                    // Unlike the other queries, this response is handed to
                    // ZKTimeCubeHelper.parseListResponse rather than to one of the private parsers
                    // below.
                    ZKTimeCubeHelper.parseListResponse(responseString, MyField.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Submits a field punch with photo, reason, coordinates and address. On success the
     * OperateCallback receives a map holding the server code, message and approveStatus.
     */
    protected static RequestHandle submitLocTask(Context context,
                                                        final String photo,
                                                        final String locTaskId,
                                                        final String reason,
                                                        final double coorWeft,
                                                        final double coorLongitude,
                                                        final String address,
                                                        final String empId,
                                                        final String cmpId,
                                                        final OperateCallback callback) throws Exception {
        // coorWeft and coorLongitude are sent as doubles under those same key names.
        return ZKTimeCubeHelper.sendRequest(context, URL_ATT_FIELDPUNCH, generateSubmitLocTask(photo, locTaskId, reason, coorWeft, coorLongitude, address, empId, cmpId), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "submitLocTask fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                // OperateCallback takes a result map and an exception, so failures pass a null
                // map.
                callback.done(null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "submitLocTask success response:" + responseString);
                    // parseSubmitLocTask builds its response helper inside its own try, so any
                    // failure while reading the body also reaches the callback as
                    // ZKParseJsonException.
                    parseSubmitLocTask(responseString, callback);
                } catch (UnsupportedEncodingException e) {
                    // On a decoding failure this handler reports a parse error to the caller as
                    // well as logging it, so the callback still runs on this path.
                    IZKException exception = new ZKParseJsonException();
                    callback.done(null, exception);
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Lists punch reports for a task between startDate and endDate. The head map carries
     * totalRecords and the records come from results.dataSourceList.
     */
    protected static RequestHandle getLocReportList(Context context,
                                                           long startDate,
                                                           final String locTaskId,
                                                           final long endDate,
                                                           final String cmpId,
                                                           final QueryListCallback<EmpFieldTask> callback) throws Exception {
        // The dates are passed through as longs without conversion; their unit is whatever the
        // server expects.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_LOCREPORT_LIST, generateLocReportList(startDate, locTaskId, endDate, cmpId), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "getLocReportList fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                callback.done(null, null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "getLocReportList success response:" + responseString);
                    parseLocReportListResponse(responseString, EmpFieldTask.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Fetches track points for one employee at trackTimestamp. The generic second-level parser
     * reads them from results.trackList.
     */
    protected static RequestHandle getTrackQuery(Context context,
                                                        final String cmpId,
                                                        final String empId,
                                                        final long trackTimestamp,
                                                        final QueryListCallback<Track> callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_TRACK_QUERY, generateTrackQuery(cmpId, empId, trackTimestamp), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "getTrackQuery fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                callback.done(null, null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "getTrackQuery success response:" + responseString);
                    // The key "trackList" picks which array under payload.results is parsed into
                    // Track objects.
                    parseSecondListResponse(responseString, Track.class, "trackList", callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Fetches one day of history for an employee, from startDate. It reuses the generic parser
     * with key "dataSourceList", which gives the same shape as the punch report list.
     */
    protected static RequestHandle getHistoryTrackDay(Context context,
                                                             final String cmpId,
                                                             final String empId,
                                                             final long startDate,
                                                             final QueryListCallback<EmpFieldTask> callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_HISTORY_DAY, generateHistoryTrackDay(cmpId, empId, startDate), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "getHistoryTrackDay fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                callback.done(null, null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "getHistoryTrackDay success response:" + responseString);
                    parseSecondListResponse(responseString, EmpFieldTask.class, "dataSourceList", callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Looks up the sites of a task. The result map holds either a parsed FieldTask under "locTask"
     * or the raw response text under "trackRespone", depending on what the server returns.
     */
    protected static RequestHandle getTaskSiteQuery(Context context,
                                                           final String cmpId,
                                                           final String locTaskId,
                                                           final OperateCallback callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_TASKSITE_QUERY, generateTaskSiteQuery(cmpId, locTaskId), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "getTaskSiteQuery fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                callback.done(null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "getTaskSiteQuery success response:" + responseString);
                    // parseLocTaskRespone passes null as the callback's exception on success, and
                    // the map is the only result.
                    parseLocTaskRespone(responseString, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Paged history track query. It reuses the personal attendance builder, so the request carries
     * pageSize, curPage, cmpId and empId, and the reply is read like the punch report list.
     */
    protected static RequestHandle getHistoryTrackQueryList(Context context,
                                                                   final int pageSize,
                                                                   final String personnelCode,
                                                                   final int pageNumber,
                                                                   final String companyId,
                                                                   final QueryListCallback<EmpFieldTask> callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_HISTORYTRACKMOBILE_QUERY, generatequeryPersonalFieldAttLogs(pageSize, pageNumber, companyId, personnelCode), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "getHistoryTrackQueryList fail code:" + i);
                // The final modifier here has no effect on behavior; the handling is the same as
                // in the other failure handlers.
                final IZKException exception = new ZKHttpException(i);
                callback.done(null, null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {

                try {
                    String responseString = new String(response, "utf-8");
                    Log.d(TAG, "getHistoryTrackQueryList success response:" + responseString);
                    // Parsed with parseLocReportListResponse, so the callback receives
                    // totalRecords plus the EmpFieldTask records under results.dataSourceList.
                    parseLocReportListResponse(responseString, EmpFieldTask.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Uploads one track event. The method's parameter order differs from the builder's, where
     * locTaskId comes after cmpId, so the call below passes the arguments in the builder's order.
     */
    protected static RequestHandle trackUploadQuery(Context context,
                                                           final int locRange,
                                                           final String locTaskId,
                                                           final String empId,
                                                           final long localTime,
                                                           final String locName,
                                                           final int eventType,
                                                           final String cmpId,
                                                           final double locLatitude,
                                                           final double locLongtitude,
                                                           final OperateCallback callback) throws Exception {
        // The message is built before sending and kept in a final local so the anonymous handler
        // can serialize the same object again after the reply arrives.
        final ZKMessage zkMessage = generateTrackUploadQuery(locRange, empId, localTime, locName, eventType, cmpId, locTaskId, locLatitude, locLongtitude);
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_TRACK_UPLOAD, zkMessage, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "trackUploadQuery fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                callback.done(null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "trackUploadQuery success response:" + responseString);
                    // JSON.toJSONString re-serializes the sent message with fastjson. That text
                    // goes back to the caller as "trackRequest" only when the reply has no
                    // locTask.
                    parseLocTaskResponeWithRequest(JSON.toJSONString(zkMessage), responseString, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Sends the same cmpId and empId request as the field-employee list, but to the employee-site
     * endpoint, and reads results.empSiteList into EmpSite objects.
     */
    protected static RequestHandle getLegworkEmpsiteQuery(Context context,
                                                                 final String cmpId,
                                                                 final String empId,
                                                                 final QueryListCallback<EmpSite> callback) throws Exception {
        // Reuses generateMessageForLocempList because both endpoints take exactly cmpId and empId.
        final ZKMessage zkMessage = generateMessageForLocempList(cmpId, empId);
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_EMPSITE_QUERY, zkMessage, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable e) {
                Log.e(TAG, "getLegworkEmpsiteQuery fail code:" + i);
                IZKException exception = new ZKHttpException(i);
                callback.done(null, null, exception);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String responseString;
                try {
                    responseString = new String(response, "utf-8");
                    Log.d(TAG, "getLegworkEmpsiteQuery success response:" + responseString);
                    parseEmpSiteQueryResponse(responseString, EmpSite.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Every builder follows this pattern: a fresh HashMap of request fields, set as the ZKPayload
     * params, then wrapped by ZKTimeCubeHelper.createMessage. The key names are the wire field
     * names, so renaming a key changes what the server receives.
     */
    private static ZKMessage generateMessageForLocempList(String companyId, String empId) {
        Map<String, Object> dataNode = new HashMap<>();
        dataNode.put("cmpId", companyId);
        dataNode.put("empId", empId);

        ZKPayload payload = new ZKPayload();
        payload.setParams(dataNode);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * One of two overloads with the same name, told apart by parameter types: (String, String) for
     * a single task, or (String, int, int) for a page.
     */
    private static ZKMessage generateMessageForRetLocTask(String companyId, String locTaskId) {
        Map<String, Object> dataNode = new HashMap<>();
        dataNode.put("cmpId", companyId);
        dataNode.put("locTaskId", locTaskId);

        ZKPayload payload = new ZKPayload();
        payload.setParams(dataNode);
        return ZKTimeCubeHelper.createMessage(payload);

    }

    /**
     * The page number goes out under "curPage", the same key the personal attendance builder uses
     * for its pageNumber.
     */
    private static ZKMessage generateMessageForRetLocTask(String companyId, int curPage, int pageSize) {
        Map<String, Object> dataNode = new HashMap<>();
        dataNode.put("cmpId", companyId);
        dataNode.put("curPage", curPage);
        dataNode.put("pageSize", pageSize);

        ZKPayload payload = new ZKPayload();
        payload.setParams(dataNode);
        return ZKTimeCubeHelper.createMessage(payload);

    }

    /**
     * Shared by getQueryPersonalFieldAttLogs and getHistoryTrackQueryList. Java parameter names
     * differ from the wire keys: pageNumber becomes "curPage" and personnelCode becomes "empId".
     */
    private static ZKMessage generatequeryPersonalFieldAttLogs(int pageSize, int pageNumber, String companyId, String personnelCode) {
        Map<String, Object> dataNode = new HashMap<>();
        dataNode.put("pageSize", pageSize);
        dataNode.put("curPage", pageNumber);
        dataNode.put("cmpId", companyId);
        dataNode.put("empId", personnelCode);

        ZKPayload payload = new ZKPayload();
        payload.setParams(dataNode);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * This is the only builder here that wraps its payload with createDataSyncMessage, which also
     * receives cmpId, rather than createMessage.
     */
    private static ZKMessage generateLocReportList(long startDate, String locTaskId, long endDate, String cmpId) {
        Map<String, Object> dataNode = new HashMap<>();
        dataNode.put("startDate", startDate);
        dataNode.put("locTaskId", locTaskId);
        dataNode.put("cmpId", cmpId);
        dataNode.put("endDate", endDate);

        ZKPayload payload = new ZKPayload();
        payload.setParams(dataNode);
        return ZKTimeCubeHelper.createDataSyncMessage(cmpId, payload);
    }

    /**
     * trackTimestamp is put into the map as a long; integral values are sent unchanged.
     */
    private static ZKMessage generateTrackQuery(String cmpId, String empId, long trackTimestamp) {
        Map<String, Object> dataNode = new HashMap<>();
        dataNode.put("empId", empId);
        dataNode.put("cmpId", cmpId);
        dataNode.put("trackTimestamp", trackTimestamp);
        ZKPayload payload = new ZKPayload();
        payload.setParams(dataNode);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Same two keys as the single-task builder, cmpId and locTaskId, but this result is sent to
     * the task-site endpoint.
     */
    private static ZKMessage generateTaskSiteQuery(String cmpId, String locTaskId) {
        Map<String, Object> dataNode = new HashMap<>();
        dataNode.put("cmpId", cmpId);
        dataNode.put("locTaskId", locTaskId);
        ZKPayload payload = new ZKPayload();
        payload.setParams(dataNode);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * The key "locLongtitude" is spelled this way on the wire, and the server side must use the
     * same spelling.
     */
    private static ZKMessage generateTrackUploadQuery(int locRange, String empId, long localTime, String locName, int eventType, String cmpId, String locTaskId, double locLatitude, double locLongtitude) {
        Map<String, Object> dataNode = new HashMap<>();
        dataNode.put("locRange", locRange);
        dataNode.put("empId", empId);
        dataNode.put("localTime", localTime);
        dataNode.put("locName", locName);
        dataNode.put("eventType", eventType);
        dataNode.put("cmpId", cmpId);
        dataNode.put("locTaskId", locTaskId);
        dataNode.put("locLatitude", locLatitude);
        dataNode.put("locLongtitude", locLongtitude);

        ZKPayload payload = new ZKPayload();
        payload.setParams(dataNode);

        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Only a start date is sent; the endpoint alone decides that one day is returned.
     */
    private static ZKMessage generateHistoryTrackDay(String cmpId, String empId, long startDate) {
        Map<String, Object> dataNode = new HashMap<>();
        dataNode.put("empId", empId);
        dataNode.put("cmpId", cmpId);
        dataNode.put("startDate", startDate);

        ZKPayload payload = new ZKPayload();
        payload.setParams(dataNode);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * photo is sent as a String value in the map, in whatever encoding the caller already
     * produced.
     */
    private static ZKMessage generateSubmitLocTask(String photo, String locTaskId, String reason, double coorWeft, double coorLongitude, String address, String empId, String cmpId) {
        Map<String, Object> dataNode = new HashMap<>();
        dataNode.put("photo", photo);
        dataNode.put("locTaskId", locTaskId);
        dataNode.put("reason", reason);
        dataNode.put("coorWeft", coorWeft);
        dataNode.put("coorLongitude", coorLongitude);
        dataNode.put("address", address);
        dataNode.put("empId", empId);
        dataNode.put("cmpId", cmpId);

        ZKPayload payload = new ZKPayload();
        payload.setParams(dataNode);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * The callback is a raw QueryListCallback, which is why unchecked warnings are suppressed. The
     * element type comes from c at runtime, and the head map passed on is always null.
     */
    @SuppressWarnings("unchecked")
    private static void parseEmpSiteQueryResponse(String response, Class<?> c, QueryListCallback callback) {

        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            // checkIsOperationSuccessful returns null on success and otherwise the exception to
            // hand to the caller. That exception is passed on as is, not wrapped in a parse error.
            ZKOperateFailException fe = respHelper.checkIsOperationSuccessful();
            if (fe != null) {
                callback.done(null, null, fe);
            } else {

                // If "results" or "empSiteList" is absent, fastjson returns null and the next call
                // throws NullPointerException. The catch below turns that into
                // ZKParseJsonException.
                JSONArray records = respHelper.getPayload()
                        .getJSONObject("results")
                        .getJSONArray("empSiteList");

                // The array is turned back into text so parseQueryResults can build objects of
                // class c. dataFmt comes from the payload, and fastjson's getIntValue gives 0 when
                // the key is absent.
                List<?> resultList = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));

                callback.done(null, resultList, null);
            }
        } catch (Exception e) {
            IZKException exception = new ZKParseJsonException();
            callback.done(null, null, exception);
            e.printStackTrace();
        }

    }

    /**
     * Same flow as the site parser, but it reads results.empLocTaskList and also passes a null
     * head map.
     */
    @SuppressWarnings("unchecked")
    private static void parseLocempListResponse(String response, Class<?> c, QueryListCallback callback) {

        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            // A server-reported failure ends here with the fail exception, before any of the
            // payload is read.
            ZKOperateFailException fe = respHelper.checkIsOperationSuccessful();
            if (fe != null) {
                callback.done(null, null, fe);
            } else {

                JSONArray records = respHelper.getPayload()
                        .getJSONObject("results")
                        .getJSONArray("empLocTaskList");

                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));

                callback.done(null, recordlist, null);
            }
        } catch (Exception e) {
            IZKException exception = new ZKParseJsonException();
            callback.done(null, null, exception);
            e.printStackTrace();
        }

    }

    /**
     * Unlike the two parsers above, this one also gives a head map with totalRecords, so paged
     * callers can tell how many records exist beyond the current page.
     */
    @SuppressWarnings("unchecked")
    private static void parseLocReportListResponse(String response, Class<?> c, QueryListCallback callback) {

        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException fe = respHelper.checkIsOperationSuccessful();
            if (fe != null) {
                callback.done(null, null, fe);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> payloadHead = new HashMap<>();
                // The value is copied as parsed: its type depends on how fastjson read the number,
                // and it is null if the payload has no totalRecords.
                payloadHead.put("totalRecords", payload.get("totalRecords"));

                // The list lives one level down, under results.dataSourceList. A missing level
                // throws inside the try and is reported as a parse error.
                JSONArray records = payload.getJSONObject("results").getJSONArray("dataSourceList");

                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));

                callback.done(payloadHead, recordlist, null);
            }
        } catch (Exception e) {
            IZKException exception = new ZKParseJsonException();

            callback.done(null, null, exception);
            e.printStackTrace();
        }

    }

    /**
     * A generic form of the report list parser, where code names the array under payload.results.
     * With "dataSourceList" it behaves like parseLocReportListResponse; with "trackList" it reads
     * track points.
     */
    @SuppressWarnings("unchecked")
    private static void parseSecondListResponse(String response, Class<?> c, String code, QueryListCallback callback) {

        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException fe = respHelper.checkIsOperationSuccessful();
            if (fe != null) {
                callback.done(null, null, fe);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> payloadHead = new HashMap<>();
                payloadHead.put("totalRecords", payload.get("totalRecords"));

                JSONObject empLocTaskList = payload.getJSONObject("results");
                // code is used as a key without checking. A name the server did not send makes
                // records null, and the toString below fails into the catch.
                JSONArray records = empLocTaskList.getJSONArray(code);

                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));

                callback.done(payloadHead, recordlist, null);
            }
        } catch (Exception e) {
            IZKException exception = new ZKParseJsonException();

            callback.done(null, null, exception);
            e.printStackTrace();
        }

    }

    /**
     * Gives an OperateCallback a map rather than a list. totalRecords is always copied, and then
     * either a parsed FieldTask or the whole raw response is added, depending on whether results
     * holds "locTask".
     */
    private static void parseLocTaskRespone(String response, OperateCallback callback) {

        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException fe = respHelper.checkIsOperationSuccessful();
            if (fe != null) {
                callback.done(null, fe);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> payloadHead = new HashMap<>();
                payloadHead.put("totalRecords", payload.get("totalRecords"));
                JSONObject results = payload.getJSONObject("results");
                // Only the presence of the key is checked. A "locTask" key that holds a non-object
                // value makes getJSONObject throw, which lands in the catch as a parse error.
                if (results.containsKey("locTask")) {
                    JSONObject locTaskList = results.getJSONObject("locTask");
                    // The locTask object is re-serialized and parsed by fastjson into FieldTask by
                    // matching field names.
                    FieldTask fieldTask = JSON.parseObject(locTaskList.toString(), FieldTask.class);
                    payloadHead.put("locTask", fieldTask);

                } else {

                    // The whole response text is stored, not just results, under the key spelled
                    // "trackRespone"; callers must read it with that exact spelling.
                    payloadHead.put("trackRespone", response);

                }

                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException exception = new ZKParseJsonException();
            callback.done(null, exception);
            e.printStackTrace();
        }
    }

    /**
     * Same as parseLocTaskRespone, except that in the no-locTask branch it also returns the sent
     * request's JSON under "trackRequest". The caller then has both sides of the exchange.
     */
    private static void parseLocTaskResponeWithRequest(String request, String response, OperateCallback callback) {

        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException fe = respHelper.checkIsOperationSuccessful();
            if (fe != null) {
                callback.done(null, fe);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> payloadHead = new HashMap<>();
                payloadHead.put("totalRecords", payload.get("totalRecords"));
                JSONObject results = payload.getJSONObject("results");
                if (results.containsKey("locTask")) {
                    JSONObject locTaskList = results.getJSONObject("locTask");
                    FieldTask fieldTask = JSON.parseObject(locTaskList.toString(), FieldTask.class);
                    payloadHead.put("locTask", fieldTask);

                } else {

                    payloadHead.put("trackRespone", response);
                    // request is the fastjson text of the ZKMessage built before sending, so it
                    // reflects that object at the time the reply arrived.
                    payloadHead.put("trackRequest", request);
                }

                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException exception = new ZKParseJsonException();
            callback.done(null, exception);
            e.printStackTrace();
        }
    }

    /**
     * Reads payload.results.employeeList and returns "totalRecords" in the head map, so paged
     * callers can tell how many tasks there are.
     */
    @SuppressWarnings("unchecked")
    private static void parseRetLocTaskResponse(String response, Class<?> c, QueryListCallback callback) {

        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException fe = respHelper.checkIsOperationSuccessful();
            if (fe != null) {
                callback.done(null, null, fe);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> payloadHead = new HashMap<>();
                // Copied before the list is parsed, so a totalRecords value is read even though a
                // later failure discards the whole map.
                payloadHead.put("totalRecords", payload.get("totalRecords"));

                JSONArray records = payload.getJSONObject("results").getJSONArray("employeeList");

                // dataFmt is read from the same payload object, and fastjson's getIntValue gives 0
                // if it is missing.
                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));

                callback.done(payloadHead, recordlist, null);
            }
        } catch (Exception e) {
            IZKException exception = new ZKParseJsonException();
            callback.done(null, null, exception);
            e.printStackTrace();
        }

    }

    /**
     * Unlike the list parsers, the response helper is built inside the try, so an error while
     * constructing it also becomes ZKParseJsonException for the caller.
     */
    private static void parseSubmitLocTask(String response, OperateCallback callback) {

        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);

            ZKOperateFailException fe = respHelper.checkIsOperationSuccessful();
            if (fe != null) {
                callback.done(null, fe);
            } else {
                // The local named results holds the whole payload, so approveStatus is read from
                // the top level of the payload, not from a nested results object.
                JSONObject results = respHelper.getPayload();
                // code and message are put after initCallbackParams runs, so these values replace
                // any entries with the same keys it may have created.
                Map<String, Object> callbackParams = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                callbackParams.put("code", respHelper.getCode());
                callbackParams.put("message", respHelper.getMessage());
                // getString yields null when approveStatus is absent, and HashMap stores that
                // null, so callers must allow a missing status.
                callbackParams.put("approveStatus", results.getString("approveStatus"));

                callback.done(callbackParams, null);
            }
        } catch (Exception e) {
            IZKException exception = new ZKParseJsonException();
            callback.done(null, exception);
            // This parser logs through Log with the stack trace as a string, instead of calling
            // printStackTrace like the other parsers.
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
