/*
 * Implements the workaholic requests: each call builds a parameter map, wraps it in a ZKPayload
 * through ZKTimeCubeHelper.createMessage, sends it with ZKTimeCubeHelper.sendRequest and answers
 * through a loopj handler bound to the main looper. A successful body is decoded as UTF-8 and
 * handed to a parser that checks the result code, copies paging or summary fields into an
 * extra-field map and turns a JSON record array into typed objects; HTTP failures become
 * ZKHttpException and parse errors ZKParseJsonException. Two of the calls set the static
 * DataRequestUtil mock mode, which stays set until their handler resets it.
 */
package com.dranolix.android.api.attendance;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.util.DataRequestUtil;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

class ZKWorkholicsAPIImpl {
	/**
	 * Logs are tagged with the public ZKWorkaholicsAPI class name, so both classes share one log
	 * tag.
	 */
	private static final String TAG = ZKWorkaholicsAPI.class.getCanonicalName();
    /**
     * Path suffixes passed to sendRequest; the yesterday ranking and last-week hour calls pass
     * dotted method names inline instead.
     */
    private static final String URL_SUBFIX_PRAISE_TO_EMPLOYEE = "att/praiseToEmployee";
    private static final String URL_SUBFIX_QUERY_ZKTIME5_WORK_HOUR_FROM_LASTWEEK = "m/apiv1/attendance/queryNearestWeekWork";
    private static final String URL_SUBFIX_QUERY_ZKTIME5_LAST_MONTH_WORK_RANK = "m/apiv1/attendance/queryYesterdayWorkRank";

    protected static RequestHandle praiseToEmployee(Context context,long companyId, long empId, long givedEmpId,final OperateCallback callback) throws Exception {
        ZKMessage zkMessage = generateMessageForPraiseToEmployee(companyId, empId, givedEmpId);
        // Binding the handler to the main looper makes onSuccess and onFailure run on the UI
        // thread, so the callback may touch views directly.
        return ZKTimeCubeHelper.sendRequest(context,URL_SUBFIX_PRAISE_TO_EMPLOYEE,zkMessage, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int httpCode, Header[] headers, byte[] bytes) {
                try {
                    Log.d(TAG, "praiseToEmployee success response:" + new String(bytes, "utf-8"));
                    // The decoded text goes to parseNoPayloadResp together with the callback; no
                    // record list is produced for a praise.
                    ZKTimeCubeHelper.parseNoPayloadResp(new String(bytes, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported by Java, so this branch is not expected to run; if
                    // it did, only a log line is written and the callback gets no answer.
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int errCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e(TAG, "praiseToEmployee fail code:" + errCode);
                IZKException exten = new ZKHttpException(errCode);
                // OperateCallback takes two arguments; the list queries below use the
                // three-argument form with a null extra-field map and list.
                callback.done(null, exten);
            }
        });
    }


    protected static RequestHandle queryWorkaholicsRankOfYesterday(Context context,long companyId, int cur_page, int page_size, final QueryListCallback<ZKWorkaholicsRank> callback) throws Exception {
        Log.e(TAG, "queryWorkaholicsRankOfYesterday begin:");
        // Mock mode is static and is set before the message is built and sent; both handler
        // methods put it back to NORMAL_MODE, so the setting stays in effect until the response
        // returns.
        DataRequestUtil.setMockMode(DataRequestUtil.SERVER_MOCK_MODE);
        ZKMessage zkMessage = generateMessageForQueryWorkaholicsRankOfYesterday(companyId, cur_page, page_size);
        // The second argument here is a dotted method name rather than a path suffix.
        return ZKTimeCubeHelper.sendRequest(context,"Att.QueryWorkaholicsRankFromYesterday", zkMessage, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int httpCode, Header[] headers, byte[] bytes) {
                try {
                    Log.d(TAG, "queryWorkaholicsRankOfYesterday success response:" + new String(bytes, "utf-8"));
                    DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
                    // The mode is restored before parsing, so a parse failure does not leave mock
                    // mode on.
                    parseWorkaholicsRank(new String(bytes, "utf-8"), ZKWorkaholicsRank.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int errCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e(TAG, "queryWorkaholicsRankOfYesterday fail code:" + errCode);
                // Failure restores the mode as well before reporting the HTTP code.
                DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
                IZKException exten = new ZKHttpException(errCode);
                callback.done(null, null, exten);
            }
        });
	}

    protected static RequestHandle queryWorkHourOfLastweek(Context context,long companyId, long empId, final QueryListCallback<ZKWeekdayWorkHour> callback) throws Exception {
        Log.e(TAG, "queryWorkHourOfLastweek begin:");
        // Same mock-mode bracket as the ranking call: set here, cleared in onSuccess or onFailure.
        DataRequestUtil.setMockMode(DataRequestUtil.SERVER_MOCK_MODE);
        ZKMessage zkMessage = generateMessageForQueryWorkHourOfLastweek(companyId,empId);
        return ZKTimeCubeHelper.sendRequest(context,"Att.QueryWorkHourFromLastWeek", zkMessage, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int httpCode, Header[] headers, byte[] bytes) {
                try {
                    Log.d(TAG, "queryWorkHourOfLastweek success response:" + new String(bytes, "utf-8"));
                    DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
                    // Shares this parser with queryZKTime5NearestWeekWork, so both expect
                    // results.nearestDays and results.avgDayWorkMins in the reply.
                    parseWorkHourOfLastweekResp(new String(bytes,"utf-8"),ZKWeekdayWorkHour.class,callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int errCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e(TAG, "queryWorkHourOfLastweek fail code:" + errCode);
                DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
                IZKException exten = new ZKHttpException(errCode);
                callback.done(null, null, exten);
            }
        });
    }

    protected static RequestHandle queryZKTime5NearestWeekWork(Context context, String cmpId, String empId, long attDate, int pageSize, final QueryListCallback<ZKWeekdayWorkHour> callback) throws Exception {
        Log.e(TAG, "queryZKTime5NearestWeekWork begin:");
        // No mock-mode change here; the request goes to the m/apiv1 attendance path.
        ZKMessage zkMessage = generateMessageForNearestWeekWork(cmpId,empId,attDate,pageSize);
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_ZKTIME5_WORK_HOUR_FROM_LASTWEEK, zkMessage, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int httpCode, Header[] headers, byte[] bytes) {
                try {
                    Log.d(TAG, "queryZKTime5NearestWeekWork success response:" + new String(bytes, "utf-8"));
                    parseWorkHourOfLastweekResp(new String(bytes,"utf-8"),ZKWeekdayWorkHour.class,callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int errCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e(TAG, "queryZKTime5NearestWeekWork fail code:" + errCode);
                IZKException exten = new ZKHttpException(errCode);
                callback.done(null, null, exten);
            }
        });
    }

    protected static RequestHandle queryZKTime5LastMonthWorkRank(Context context, String yearMonth, int curPage, String cmpId, int pageSize, final QueryListCallback<ZKWorkaholicsRank> callback) throws Exception {
        Log.e(TAG, "queryZKTime5NearestWeekWork begin:");
        // yearMonth and cmpId are Strings sent as given; the reply is read from
        // results.monthWorkRankList by its own parser.
        ZKMessage zkMessage = generateMessageForLastMonthWorkRank(yearMonth,curPage,cmpId,pageSize);
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_ZKTIME5_LAST_MONTH_WORK_RANK, zkMessage, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int httpCode, Header[] headers, byte[] bytes) {
                try {
                    Log.d(TAG, "queryZKTime5NearestWeekWork success response:" + new String(bytes, "utf-8"));
                    parseWorkHourOfLastMonthResp(new String(bytes,"utf-8"),ZKWorkaholicsRank.class,callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int errCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e(TAG, "queryZKTime5NearestWeekWork fail code:" + errCode);
                IZKException exten = new ZKHttpException(errCode);
                callback.done(null, null, exten);
            }
        });
    }

	/**
	 * cur_page and page_size go out under the keys curPage and pageSize, and companyId is stored
	 * as a Long under cmpId.
	 */
	private static ZKMessage generateMessageForQueryWorkaholicsRankOfYesterday(long companyId, int cur_page, int page_size) {
		Map<String,Object> params = new HashMap<String,Object>();
        params.put("cmpId",companyId);
        params.put("curPage",cur_page);
        params.put("pageSize",page_size);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}


    private static ZKMessage generateMessageForQueryWorkHourOfLastweek(long companyId, long empId) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("cmpId",companyId);
        params.put("empId",empId);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * attDate is sent as the raw long the caller supplied; unlike the ranking requests, no curPage
     * key is added.
     */
    private static ZKMessage generateMessageForNearestWeekWork(String cmpId, String empId, long attDate, int pageSize) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("cmpId",cmpId);
        params.put("empId",empId);
        params.put("attDate",attDate);
        params.put("pageSize",pageSize);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    private static ZKMessage generateMessageForLastMonthWorkRank(String yearMonth, int curPage, String cmpId, int pageSize) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("yearMonth",yearMonth);
        params.put("curPage",curPage);
        params.put("cmpId",cmpId);
        params.put("pageSize",pageSize);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }


    /**
     * The company is sent under companyId here, while every other builder in this class uses
     * cmpId.
     */
    private static ZKMessage generateMessageForPraiseToEmployee(long companyId,long empId, long givedEmpId) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("companyId",companyId);
        params.put("empId",empId);
        params.put("givedEmpId",givedEmpId);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }


    /**
     * Checks the code itself instead of calling checkIsOperationSuccessful: any code other than
     * 00000000 becomes ZKOperateFailException carrying the server message. On success the extra
     * map mixes getters, since getIntValue gives 0 for a missing stdDayH while getInteger and
     * getLong give null; a payload with curPage 1, pageSize 20, totalPages 3, totalRecords 45 and
     * stdDayH 8 but no workDay yields workDay null and stdDayH 8.
     */
    @SuppressWarnings("unchecked")
    private static void parseWorkaholicsRank(String resp, Class<?> zztype, QueryListCallback callback) {
        try {
            ZKResponseMessageHelper responseMsgHelper = new ZKResponseMessageHelper(resp);
            String resultCode = responseMsgHelper.getCode();
            // A null code throws here and ends up as ZKParseJsonException through the catch below.
            if(!resultCode.equals("00000000")) {
                ZKOperateFailException exten = new ZKOperateFailException(resultCode,responseMsgHelper.getMessage());
                callback.done(null, null, exten);
            } else {
                JSONObject payload = responseMsgHelper.getPayload();
                Map<String,Object> extField =  ZKResponseMessageHelper.initCallbackParams(responseMsgHelper.getMessage());
                extField.put(ZKWorkaholicsAPI.KEY_STD_DAY_HOURS, payload.getIntValue(ZKWorkaholicsAPI.KEY_STD_DAY_HOURS));
                extField.put("curPage",payload.getInteger("curPage"));
                extField.put("pageSize",payload.getInteger("pageSize"));
                extField.put("totalPages",payload.getInteger("totalPages"));
                extField.put("totalRecords",payload.getInteger("totalRecords"));
                extField.put(ZKWorkaholicsAPI.KEY_WORKDAY, payload.getLong(ZKWorkaholicsAPI.KEY_WORKDAY));
	            // The result of getResults is cast to JSONArray; a non-array result throws
	            // ClassCastException and is reported as a parse error.
	            JSONArray records = (JSONArray)responseMsgHelper.getResults(payload, true);
	            // dataFmt falls back to 0 through getIntValue when absent; the array is turned
	            // back into text because parseQueryResults takes a JSON string.
	            List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), zztype, payload.getIntValue("dataFmt"));
                callback.done(extField, recordlist, null);
	        }
        } catch(Exception e) {
            // Every exception raised while parsing, including a NullPointerException from a
            // missing key, is reported the same way, and the cause is kept only in the log.
            IZKException exten = new ZKParseJsonException();
    		Log.e(TAG,Log.getStackTraceString(e));
            callback.done(null, null, exten);
        }
    }

    /**
     * Relies on checkIsOperationSuccessful, which returns null when the code marks success and a
     * ready exception otherwise. On success it reads payload.results: avgDayWorkMins is copied
     * with get, so its JSON type passes through unchanged, and the nearestDays array becomes the
     * typed list.
     */
    @SuppressWarnings("unchecked")
    private static void parseWorkHourOfLastweekResp(String response, Class<?> zztype, QueryListCallback callback)  {
        try {
            ZKResponseMessageHelper responseMsgHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException exten = responseMsgHelper.checkIsOperationSuccessful();
            if(exten == null) {
                JSONObject payload = responseMsgHelper.getPayload();
                Map<String,Object> extField =  ZKResponseMessageHelper.initCallbackParams(responseMsgHelper.getMessage());
                JSONObject resultJson = payload.getJSONObject("results");
                extField.put("avgDayWorkMins",resultJson.get("avgDayWorkMins"));
                JSONArray records = resultJson.getJSONArray("nearestDays");
                Log.d(TAG,"queryWorkHourOfLastweek success records:" + records.toString());
                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), zztype,payload.getIntValue("dataFmt"));
                Log.d(TAG,"queryWorkHourOfLastweek success recordlist:" + recordlist.size());
                callback.done(extField, recordlist, null);
            } else {
                callback.done(null, null, exten);
            }
        } catch(Exception e) {
            IZKException exten = new ZKParseJsonException();
            // Here the callback is told before the stack trace is logged, the reverse of the order
            // in parseWorkaholicsRank.
            callback.done(null, null, exten);
            Log.e(TAG,Log.getStackTraceString(e));
        }
    }

    /**
     * Same flow as the last-week parser, but the list comes from results.monthWorkRankList and the
     * extra map holds only what initCallbackParams builds from the message, with no paging or
     * summary fields.
     */
    @SuppressWarnings("unchecked")
    private static void parseWorkHourOfLastMonthResp(String response, Class<?> zztype, QueryListCallback callback)  {
        try {
            ZKResponseMessageHelper responseMsgHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException exten = responseMsgHelper.checkIsOperationSuccessful();
            if(exten == null) {
                JSONObject payload = responseMsgHelper.getPayload();
                Map<String,Object> extField =  ZKResponseMessageHelper.initCallbackParams(responseMsgHelper.getMessage());
                // A missing results object or list throws NullPointerException, which the catch
                // turns into ZKParseJsonException.
                JSONArray records = payload.getJSONObject("results").getJSONArray("monthWorkRankList");
                Log.d(TAG,"queryWorkHourOfLastweek success records:" + records.toString());
                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), zztype,payload.getIntValue("dataFmt"));
                Log.d(TAG,"queryWorkHourOfLastweek success recordlist:" + recordlist.size());
                callback.done(extField, recordlist, null);
            } else {
                callback.done(null, null, exten);
            }
        } catch(Exception e) {
            IZKException exten = new ZKParseJsonException();
            callback.done(null, null, exten);
            Log.e(TAG,Log.getStackTraceString(e));
        }
    }
}
