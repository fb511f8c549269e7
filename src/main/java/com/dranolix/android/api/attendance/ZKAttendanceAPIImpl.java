/*
 * Sends attendance queries and a pre-sign-card request to the server and turns the replies into
 * objects passed to caller callbacks. Each protected static request method has a private generator
 * put its arguments into a key/value map, wrap it in a ZKPayload, and turn that into a ZKMessage
 * through ZKTimeCubeHelper. The method then sends the message with an AsyncHttpResponseHandler
 * bound to the main looper. On success the body is decoded as UTF-8 and passed to a parser here or
 * in ZKTimeCubeHelper; on HTTP failure a ZKHttpException is passed instead. Several methods also
 * set DataRequestUtil's shared mock mode to SERVER_MOCK_MODE before sending and set it back to
 * NORMAL_MODE in both handler callbacks.
 */
package com.dranolix.android.api.attendance;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.attendance.meta.ZKAttSubevent;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfAll;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfPerson;
import com.dranolix.android.api.attendance.meta.ZKAttendance;
import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5AllTotal;
import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyTotal;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.util.DataRequestUtil;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Holds only static constants and static methods, so no state is kept between calls here; the mock
 * mode in DataRequestUtil is the only shared setting that some calls change.
 */
public class ZKAttendanceAPIImpl {

	/**
	 * The log tag is taken from ZKMessageConstants' canonical name, not this class's, so filter on
	 * that name to see these log lines.
	 */
	private static final String TAG = ZKMessageConstants.class.getCanonicalName();
	/**
	 * These path constants go in the request-name argument of ZKTimeCubeHelper.sendRequest; other
	 * methods pass literal "Att.*" names in that same argument.
	 */
	private static final String URL_SUBFIX_QUERY_ZKTIME5_ALL_ATT_STATISTICS = "m/apiv1/attendance/queryAllAttStatistics";  //查询全员考勤统计
	/**
	 * This is the only public path constant, so code outside the class can read it; the others are
	 * private to this class.
	 */
	public static final String URL_SUBFIX_QUERY_ZKTIME5_PERSONAL_ATT_LOGS = "m/apiv1/attendance/queryPersonalAttLogs";//个人考勤记录
	private static final String URL_SUBFIX_QUERY_PERSONAL_ZKTIME5_MY_STATISTICS = "m/apiv1/attendance/myStatistics";  //查询个人考勤统计
	private static final String URL_SUBFIX_QUERY_ATT_SUBEVENT_BY_TYPE = "m/apiv1/approve/queryAttSubeventByType";
	private static final String URL_SUBFIX_QUERY_PERSONAL_ATT_STATISTICS_BY_TYPE = "m/apiv1/attendance/personalAttStatisticsByType";
	private static final String URL_SUBFIX_QUERY_ALL_ATT_STATISTICS_BY_TYPE = "m/apiv1/attendance/queryAllAttStatisticsByType";
	private static final String URL_SUBFIX_QUERY_FIELD_RECORD = "m/apiv1/legwork/queryPunch";
	/**
	 * Unlike the other paths, this one has no "m/apiv1/" prefix and is sent with a data-sync
	 * message instead of a plain one.
	 */
	private static final String URL_PRESIGNCARD = "att/preSignCard";


	/**
	 * Att.QueryAllAttStatistics
	 * 查询全员考勤统计
	 * @param context
	 * @param companyId
	 * @param starttime
	 * @param endtime
	 * @return
	 */
	protected static RequestHandle queryAllAttSum(Context context,String companyId, long starttime,
			long endtime, final QueryListCallback<ZKAttendanceSummary> callback)
	throws Exception {
		// Switches the shared mode before the request goes out; both callbacks below switch it
		// back to NORMAL_MODE, so it stays SERVER_MOCK_MODE while this request is pending.
		DataRequestUtil.setMockMode(DataRequestUtil.SERVER_MOCK_MODE);
		// Because the handler is built with the main Looper, onSuccess and onFailure run on the
		// main thread, so the callback may update UI directly. The handle is returned right away,
		// before any reply arrives.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(context,
				"Att.QueryAllAttStatistics", generateMessageForQueryAllAttSum(companyId, starttime, endtime),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {/* (non-Javadoc)
				 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
				 */
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					// This log line decodes the bytes with the platform default charset; only the
					// UTF-8 decode below is parsed.
					Log.d(TAG, "queryAllAttSum response:" + new String(responseBody));
					// The mode is reset before parsing starts, so it is already NORMAL_MODE
					// whatever the parse outcome.
					DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
					try {
						// parseAllSummaryResult reports every outcome through the callback,
						// including server-side errors and malformed JSON; nothing is thrown back
						// into the handler.
						parseAllSummaryResult(new String(responseBody,"utf-8"),ZKAttendanceSummary.class, callback);
					}catch(UnsupportedEncodingException e) {
						// UTF-8 is a charset every Java platform must support, so this branch only
						// logs and does not call the callback.
						Log.e(TAG,Log.getStackTraceString(e));
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.e(TAG, "queryAllAttSum fail code:" + statusCode);
					DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
					// An HTTP-level failure reaches the caller as a ZKHttpException carrying the
					// status code, with both the head map and the list null.
					IZKException e = new ZKHttpException(statusCode);
					callback.done(null, null, e);
				}

			});
		return requestHandle;

	}

	/**
	 * Paged query of company-wide statistics for one category. The request name is chosen from the
	 * Chinese type label, and the same label is also sent in the payload under "type".
	 */
	protected static RequestHandle queryAllAttSumByType(Context context,String companyId, int cur_page,
			int page_size, long starttime, long endtime,String type, final QueryListCallback<ZKAttSumDetailOfAll> callback)
	throws Exception {
		DataRequestUtil.setMockMode(DataRequestUtil.SERVER_MOCK_MODE);
		// Starts empty; a type that matches none of the six labels below, null included, leaves it
		// empty, and that empty name is what gets sent.
		String url = "";
		// Each comparison puts the literal first, so a null type gives false instead of a
		// NullPointerException. Example: "加班" selects "Att.QueryAllAttStatisticsByTypeOT".
		if ("出差".equals(type)) {
			url = "Att.QueryAllAttStatisticsByTypeTrip";
		} else if ("加班".equals(type)) {
			url = "Att.QueryAllAttStatisticsByTypeOT";
		} else if ("旷工".equals(type)) {
			url = "Att.QueryAllAttStatisticsByTypeAbsent";
		} else if ("请假".equals(type)) {
			url = "Att.QueryAllAttStatisticsByTypeAskLeave";
		} else if ("早退".equals(type)) {
			url = "Att.QueryAllAttStatisticsByTypeEarlyLeave";
		} else if ("迟到".equals(type)) {
			url = "Att.QueryAllAttStatisticsByTypeLate";
		}

		// The paging values are sent unchanged; cur_page 2 with page_size 20 becomes curPage=2 and
		// pageSize=20 in the payload.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(context,
				url, generateMessageForQueryAllAttSumByType(companyId, cur_page, page_size, starttime, endtime,type),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {/* (non-Javadoc)
				 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
				 */
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					Log.d(TAG, "queryAllAttSumByType response:" + new String(responseBody));
					DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
					try {
						// Paged replies go through ZKTimeCubeHelper.parsePageResponse, which
						// receives the element class and the callback and reports the result
						// itself.
						ZKTimeCubeHelper.parsePageResponse(new String(responseBody,"utf-8"),ZKAttSumDetailOfAll.class, callback);
					}catch(UnsupportedEncodingException e) {
						Log.e(TAG,Log.getStackTraceString(e));
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.e(TAG, "queryAllAttSumByType fail code:" + statusCode);
					DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
					IZKException e = new ZKHttpException(statusCode);
					callback.done(null, null, e);
				}

			});
		return requestHandle;

	}

	/**
	 * 按类型查询考勤 subevent
	 * @param context
	 * @param companyId
	 * @param attType
	 * @return
	 */
	protected static RequestHandle queryAttSubeventByType(Context context,String companyId,
			String attType,final QueryListCallback<ZKAttSubevent> callback) throws Exception {
		// Builds the request message once just to write it to the error log; sendRequest below
		// gets a second message built by a separate call with the same params.
		Log.e(TAG,"queryAttSubeventByType request:"+generateMessageForQueryAttSubeventByType(companyId, attType));
		// This method does not touch the mock mode, and neither of its callbacks does.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(
				context,URL_SUBFIX_QUERY_ATT_SUBEVENT_BY_TYPE,
				generateMessageForQueryAttSubeventByType(companyId, attType),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						Log.d(TAG,"queryAttSubeventByType response:"+new String(responseBody));

						try {

							// Unlike the paged queries, this reply goes through parseListResponse,
							// so no curPage/pageSize are sent or expected.
							ZKTimeCubeHelper.parseListResponse(new String(responseBody,"utf-8"), ZKAttSubevent.class, callback);
						}catch(UnsupportedEncodingException e) {
							Log.e(TAG,Log.getStackTraceString(e));
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e(TAG, "queryAttSubeventByType fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, null, e);
					}



				});
		return requestHandle;
	}

	/**
	 * 外勤打卡记录查询
	 * @param context
	 * @param companyId
	 * @return
	 */
	protected static RequestHandle queryFieldRecord(Context context,final String empId,String companyId,
			int cur_page,int page_size, final QueryListCallback<MyField> callback) throws Exception {
		// Paged query of field punch records for one employee. empId is declared final but is used
		// only when the message is built.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(
				context,URL_SUBFIX_QUERY_FIELD_RECORD,
				generateMessageForQueryFieldRecord(empId, companyId, cur_page, page_size),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							// The body is decoded as UTF-8 twice, once for the log and once for
							// parsing; both decodes are inside the try.
							Log.d(TAG,"queryFieldRecord success response:"+new String(responseBody,"utf-8"));

							ZKTimeCubeHelper.parsePageResponse(new String(responseBody,"utf-8"), MyField.class, callback);
						}catch(UnsupportedEncodingException e) {
							Log.e(TAG,Log.getStackTraceString(e));
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e(TAG, "queryFieldRecord fail code:" + statusCode);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, null, e);
					}



				});
		return requestHandle;
	}


	/**
	 * Att.QueryPersonalAttLogs
	 * 个人考勤记录
	 * @param context
	 * @param empId
	 * @param companyId
	 * @param starttime
	 * @param endtime
	 * @return
	 */
	protected static RequestHandle queryPersonalAttLogs(Context context,long empId,long companyId,
			long starttime,long endtime,final QueryListCallback<ZKAttendance> callback) throws Exception {
		// Sets the shared mock mode for this request; both callbacks reset it.
		DataRequestUtil.setMockMode(DataRequestUtil.SERVER_MOCK_MODE);
		// Here the employee and company ids are longs, so the payload carries Long values, whereas
		// the other queries send these ids as Strings.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(
				context,"Att.QueryPersonalAttLogs",
				generateMessageForQueryPersonalAttLogs(empId, companyId, starttime, endtime),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							Log.d(TAG,"queryPersonalAttLogs success response:"+new String(responseBody,"utf-8"));
							// The mode is reset only after the log line's UTF-8 decode succeeds,
							// so the reset is inside the try.
							DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
							ZKTimeCubeHelper.parsePageResponse(new String(responseBody,"utf-8"), ZKAttendance.class, callback);
						}catch(UnsupportedEncodingException e) {
							Log.e(TAG,Log.getStackTraceString(e));
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e(TAG, "queryPersonalAttLogs fail code:" + statusCode);
						DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, null, e);
					}



				});
		return requestHandle;
	}

	/**
	 * Att.PersonalAttStatistics
	 * 个人考勤统计
	 * @param context
	 * @param yearMonth
	 * @param empId
	 * @param companyId
	 * @return
	 */
	protected static RequestHandle queryPersonalAttSum(Context context,
			String yearMonth, String empId, String companyId, final QueryListCallback<ZKAttendanceSummary> callback)
	throws Exception {

		// Monthly statistics for one person. This method does not set SERVER_MOCK_MODE before
		// sending, but both callbacks set NORMAL_MODE.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(context,
				"Att.PersonalAttStatistics", generateMessageForQueryPersonalAttSum(yearMonth,
						empId, companyId),
						new AsyncHttpResponseHandler(Looper.getMainLooper()) {/* (non-Javadoc)
						 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
						 */
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Log.d(TAG, "queryPersonalAttSum response:" + new String(responseBody));
							DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
							try {
								// parsePersonSummaryResult puts the reply's day and hour totals in
								// the head map and the records in the list.
								parsePersonSummaryResult(new String(responseBody,"utf-8"),ZKAttendanceSummary.class, callback);
							}catch(UnsupportedEncodingException e) {
								Log.e(TAG,Log.getStackTraceString(e));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.e(TAG, "queryPersonalAttSum fail code:" + statusCode);
							DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
							IZKException e = new ZKHttpException(statusCode);
							callback.done(null, null, e);
						}

					});
		return requestHandle;

	}

	/**
	 * Paged per-person detail for one category. The type argument is sent as "subType" and id is
	 * sent as "id", using the eight-argument generateMessageZKTime5AllAtt overload.
	 */
	protected static RequestHandle queryPersonalAttStatisticsByType(Context context,
			final String empId, String companyId, int cur_page, int page_size,
			String id,long starttime, long endtime,String type, final QueryListCallback<ZKTime5AttDetail> callback)
	throws Exception {

		// The generator's parameter order is empId, companyId, startTime, endTime, id, curPage,
		// pageSize, subType; the arguments here follow that order.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(context,
				URL_SUBFIX_QUERY_PERSONAL_ATT_STATISTICS_BY_TYPE,
				generateMessageZKTime5AllAtt(empId,
						companyId, starttime, endtime, id, cur_page, page_size,type),
						new AsyncHttpResponseHandler(Looper.getMainLooper()) {/* (non-Javadoc)
						 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
						 */
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Log.d(TAG, "queryPersonalAttStatisticsByType response:" + new String(responseBody));
							DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
							try {
								// The reply is read from payload.results.punchEventList, and each
								// element becomes a ZKTime5AttDetail.
								parsePersonalAttLogsResult(new String(responseBody,"utf-8"),ZKTime5AttDetail.class, callback);
							}catch(UnsupportedEncodingException e) {
								Log.e(TAG,Log.getStackTraceString(e));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.e(TAG, "queryPersonalAttStatisticsByType fail code:" + statusCode);
							DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
							IZKException e = new ZKHttpException(statusCode);
							callback.done(null, null, e);
						}

					});
		return requestHandle;

	}
	/**
	 * Company-wide counterpart of the per-person by-type query. Its parameter list puts type
	 * before id, unlike queryPersonalAttStatisticsByType, yet both forward them to the generator
	 * in the same order.
	 */
	protected static RequestHandle queryAllAttStatisticsByType(Context context,
			final String empId, String companyId, int cur_page, int page_size,
			long starttime, long endtime,String type,String id, final QueryListCallback<ZKTime5AttDetail> callback)
	throws Exception {

		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(context,
				URL_SUBFIX_QUERY_ALL_ATT_STATISTICS_BY_TYPE,
				generateMessageZKTime5AllAtt(empId,
						companyId, starttime, endtime, id, cur_page, page_size,type),
						new AsyncHttpResponseHandler(Looper.getMainLooper()) {/* (non-Javadoc)
						 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
						 */
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Log.d(TAG, "queryAllAttStatisticsByType response:" + new String(responseBody));
							DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
							try {
								// Shares the punch-event parser with the per-person variant, so
								// both replies must have the same results/punchEventList layout.
								parsePersonalAttLogsResult(new String(responseBody,"utf-8"),ZKTime5AttDetail.class, callback);
							}catch(UnsupportedEncodingException e) {
								Log.e(TAG,Log.getStackTraceString(e));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.e(TAG, "queryAllAttStatisticsByType fail code:" + statusCode);
							DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
							IZKException e = new ZKHttpException(statusCode);
							callback.done(null, null, e);
						}

					});
		return requestHandle;

	}


	/**
	 * zktime5 myAtt
	 * @param context
	 * @param yearMonth
	 * @param empId
	 * @param companyId
	 * @return
	 */
	protected static RequestHandle queryZKTime5MyAttSum(Context context,
			String yearMonth, String empId, String companyId,final OperateCallback callback)
	throws Exception {

		// Monthly "my attendance" totals. yearMonth is converted with Integer.valueOf inside the
		// generator, before sendRequest runs, so a null or non-numeric string throws out of this
		// method and nothing is sent.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(context,
				URL_SUBFIX_QUERY_PERSONAL_ZKTIME5_MY_STATISTICS, generateMessageZKTime5MyAtt(yearMonth,
						empId, companyId),
						new AsyncHttpResponseHandler(Looper.getMainLooper()) {/* (non-Javadoc)
						 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
						 */
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Log.d(TAG, "queryZKTime5PersonalAttSum response:" + new String(responseBody));
							try {
								// The result is a map, not a list, so an OperateCallback is used
								// instead of a QueryListCallback.
								parseZKTime5MyAttResult(new String(responseBody,"utf-8"),callback);
							}catch(UnsupportedEncodingException e) {
								Log.e(TAG,Log.getStackTraceString(e));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.e(TAG, "queryZKTime5PersonalAttSum fail code:" + statusCode);
							IZKException e = new ZKHttpException(statusCode);
							// OperateCallback.done takes one result object and one exception; on
							// HTTP failure the result is null.
							callback.done(null, e);
						}

					});
		return requestHandle;

	}

	/**
	 * m/apiv1/attendance/queryAllAttStatistics
	 * @param context
	 * @param yearMonth
	 * @param companyId
	 * @param callback
	 * @return
	 * @throws Exception
	 */
	protected static RequestHandle queryZKTime5AllAttSum(Context context,
			String yearMonth, String companyId,final OperateCallback callback)
	throws Exception {

		// Company-wide monthly totals. This uses the two-argument overload of
		// generateMessageZKTime5AllAtt, which sends only yearMonth and cmpId.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(context,
				URL_SUBFIX_QUERY_ZKTIME5_ALL_ATT_STATISTICS, generateMessageZKTime5AllAtt(yearMonth,
						companyId),
						new AsyncHttpResponseHandler(Looper.getMainLooper()) {/* (non-Javadoc)
						 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
						 */
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Log.d(TAG, "queryZKTime5AllAttSum response:" + new String(responseBody));
							try {
								// parseZKTime5AllAttResult reads the "allTotal" and
								// "allStatistics" objects, and the caller gets them in the head
								// map.
								parseZKTime5AllAttResult(new String(responseBody,"utf-8"),callback);

							}catch(UnsupportedEncodingException e) {
								Log.e(TAG,Log.getStackTraceString(e));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.e(TAG, "queryZKTime5AllAttSum fail code:" + statusCode);
							IZKException e = new ZKHttpException(statusCode);
							callback.done(null, e);
						}

					});
		return requestHandle;

	}

	/**
	 * m/apiv1/attendance/queryPersonalAttLogs
	 * @param context
	 * @param empId
	 * @param companyId
	 * @param startTime
	 * @param endTime
	 * @param id
	 * @param pageSize
	 * @param callback
	 * @return
	 * @throws Exception
	 */
	protected static RequestHandle queryZKTime5PersonalAttLogs(Context context,
			final String empId, String companyId,long startTime,long endTime,String id,
			int pageSize,final QueryListCallback<ZKAttendance> callback)
	throws Exception {

		// Punch logs for one person, paged by an id and pageSize rather than by curPage. Its log
		// lines use the same "queryPersonalAttLogs" text as the long-id variant above, so the two
		// read alike in logs.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(context,
				URL_SUBFIX_QUERY_ZKTIME5_PERSONAL_ATT_LOGS,
				generateMessageZKTime5PersonalAttLogs(empId,
						companyId, startTime, endTime, id, pageSize),
						new AsyncHttpResponseHandler(Looper.getMainLooper()) {/* (non-Javadoc)
						 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
						 */
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Log.d(TAG, "queryPersonalAttLogs response:" + new String(responseBody));
							try {
								// The element class is ZKAttendance here, parsed with the same
								// punchEventList reader used for ZKTime5AttDetail.
								parsePersonalAttLogsResult(new String(responseBody,"utf-8"),ZKAttendance.class, callback);
							}catch(UnsupportedEncodingException e) {
								Log.e(TAG,Log.getStackTraceString(e));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.e(TAG, "queryPersonalAttLogs fail code:" + statusCode);
							IZKException e = new ZKHttpException(statusCode);
							callback.done(null, null, e);
						}

					});
		return requestHandle;

	}


	/**
	 * 个人考勤 表头详情查询
	 * @param context
	 * @param empId
	 * @param companyId
	 * @param cur_page
	 * @param page_size
	 * @param starttime
	 * @param endtime
	 * @param callback
	 * @return
	 * @throws Exception
	 */
	protected static RequestHandle queryPersonalAttSumByType(Context context,
			final String empId, String companyId, int cur_page, int page_size,
			long starttime, long endtime, String type,final QueryListCallback<ZKAttSumDetailOfPerson> callback)
	throws Exception {
		// Only two labels are mapped here, "出差" to ...Trip and "加班" to ...OT; every other type,
		// null included, leaves the request name empty.
		DataRequestUtil.setMockMode(DataRequestUtil.SERVER_MOCK_MODE);
		String url = "";
		if ("出差".equals(type)) {
			url = "Att.PersonalAttStatisticsByTypeTrip";
		} else if ("加班".equals(type)) {
			url = "Att.PersonalAttStatisticsByTypeOT";
		}

		// The raw type is also put in the payload under "type", whichever request name was chosen.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(context,
				url,
				generateMessageForQueryPersonalAttSumByType(empId,
						companyId, cur_page, page_size, starttime, endtime, type),
						new AsyncHttpResponseHandler(Looper.getMainLooper()) {/* (non-Javadoc)
						 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
						 */
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Log.d(TAG, "queryPersonalAttSumByType response:" + new String(responseBody));
							DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
							try {
								ZKTimeCubeHelper.parsePageResponse(new String(responseBody,"utf-8"),ZKAttSumDetailOfPerson.class, callback);
							}catch(UnsupportedEncodingException e) {
								Log.e(TAG,Log.getStackTraceString(e));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.e(TAG, "queryPersonalAttSumByType fail code:" + statusCode);
							DataRequestUtil.setMockMode(DataRequestUtil.NORMAL_MODE);
							IZKException e = new ZKHttpException(statusCode);
							callback.done(null, null, e);
						}

					});
		return requestHandle;

	}

	/**
	 * preSignCard
	 * @param context
	 * @param coorWeft
	 * @param reason
	 * @param empId
	 * @param coorLongitude
	 * @param cmpId
	 * @param callback
	 * @return
	 * @throws Exception
	 */
	protected static RequestHandle preSignCard(Context context,double coorWeft,String reason,
			String empId,double coorLongitude,String cmpId,final OperateCallback callback)
	throws Exception {

		// Sends a sign-card request with a location and reason. The reply carries no data payload,
		// so success is reported through OperateCallback alone.
		RequestHandle requestHandle = ZKTimeCubeHelper.sendRequest(context,
				URL_PRESIGNCARD,
				generateMessageForPreSignCard(coorWeft, reason, empId, coorLongitude, cmpId),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {/* (non-Javadoc)
				 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
				 */
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						Log.d(TAG, "preSignCard success response:" + new String(responseBody,"utf-8"));
						// parseNoPayloadResp checks the reply's status and calls the callback
						// itself; this handler adds nothing on success.
						ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody,"utf-8"), callback);
					}catch(UnsupportedEncodingException e) {
						Log.e(TAG,Log.getStackTraceString(e));
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.e(TAG, "preSignCard fail code:" + statusCode);
					IZKException e = new ZKHttpException(statusCode);
					callback.done(null, e);
				}

			});
		return requestHandle;

	}


	/**
	 * Each generator builds a new HashMap per call, so the map is never shared between requests.
	 * createMessage then wraps the ZKPayload into the message that sendRequest transmits.
	 */
	private static ZKMessage generateMessageForQueryAllAttSum(String companyId, long starttime, long endtime) {

		Map<String, Object> params = new HashMap<String, Object>();
		// Values are boxed by type: a String id stays a String and the long times become Longs, so
		// the JSON carries numbers for the times.
		params.put("cmpId", companyId);
		params.put("startTime", starttime);
		params.put("endTime", endtime);

		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * Same fields as the summary query plus paging and the raw category label; the label is sent
	 * whether or not it matched a request name.
	 */
	private static ZKMessage generateMessageForQueryAllAttSumByType(String companyId, int cur_page, int page_size,
			long starttime, long endtime, String type) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmpId", companyId);
		params.put("curPage", cur_page);
		params.put("pageSize", page_size);
		params.put("startTime", starttime);
		params.put("endTime", endtime);
		params.put("type", type);

		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}


	/**
	 * Only the company and category are sent; the reply is a plain list, so there are no paging
	 * keys.
	 */
	private static ZKMessage generateMessageForQueryAttSubeventByType(
			String companyId, String attType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmpId", companyId);
		params.put("type", attType);

		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * The field-record query sends paging keys but no time range.
	 */
	private static ZKMessage generateMessageForQueryFieldRecord(String empId,
			String companyId, int cur_page, int page_size) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("cmpId", companyId);
		params.put("curPage", cur_page);
		params.put("pageSize", page_size);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * Takes longs for empId and companyId, unlike the String versions elsewhere, so these keys
	 * hold Long values in this message.
	 */
	private static ZKMessage generateMessageForQueryPersonalAttLogs(long empId,
			long companyId, long starttime, long endtime) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("cmpId", companyId);
		params.put("startTime", starttime);
		params.put("endTime", endtime);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * yearMonth is sent as the String it was given, while the ZKTime5 generators below send it as
	 * an Integer.
	 */
	private static ZKMessage generateMessageForQueryPersonalAttSum(String yearMonth,
			String empId, String companyId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("yearMonth", yearMonth);
		params.put("empId", empId);
		params.put("cmpId", companyId);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);

		return ZKTimeCubeHelper.createMessage(payload);
	}

	private static ZKMessage generateMessageZKTime5MyAtt(String yearMonth,
			String empId, String companyId) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Integer.valueOf throws NumberFormatException for null or non-digit text; "7" becomes the
		// Integer 7 in the payload.
		params.put("yearMonth", Integer.valueOf(yearMonth));
		params.put("empId", empId);
		params.put("cmpId", companyId);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);

		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * Two-argument overload used only by the company-wide monthly query; the eight-argument
	 * overload below shares its name but builds a different key set.
	 */
	private static ZKMessage generateMessageZKTime5AllAtt(String yearMonth, String companyId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("yearMonth", Integer.valueOf(yearMonth));
		params.put("cmpId", companyId);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);

		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * Sends id and pageSize but no curPage, so the server is asked to page from id.
	 */
	private static ZKMessage generateMessageZKTime5PersonalAttLogs(String empId,
			String companyId,long startTime, long endTime, String id,
			int pageSize) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("cmpId", companyId);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("id", id);
		params.put("pageSize", pageSize);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);

		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * The last parameter is sent as "subType", not "type", which is the key the generator below
	 * uses for the same kind of label.
	 */
	private static ZKMessage generateMessageZKTime5AllAtt(String empId,
			String companyId,long startTime, long endTime, String id,
			int cur_page,int pageSize, String subtype) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("cmpId", companyId);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("id", id);
		params.put("pageSize", pageSize);
		params.put("subType", subtype);
		params.put("curPage", cur_page);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);

		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * Builds the payload for queryPersonalAttSumByType with the category under "type"; unlike the
	 * request name chosen there, the raw label is always included.
	 */
	private static ZKMessage generateMessageForQueryPersonalAttSumByType(
			String empId, String companyId, int cur_page, int page_size,
			long starttime, long endtime, String type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("empId", empId);
		params.put("cmpId", companyId);
		params.put("curPage", cur_page);
		params.put("pageSize", page_size);
		params.put("startTime", starttime);
		params.put("endTime", endtime);
		params.put("type", type);

		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 *	处理服务器返回统计结果
	 */
	private static void parseAllSummaryResult(String response,Class<?> c, QueryListCallback callback) {

		// The whole parse is inside one try, so any failure reaches the callback as a single
		// ZKParseJsonException, with the cause only in the log.
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
			// A non-null result means the server reported failure; that exception goes to the
			// caller as is, and the payload is not read.
			ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
			if (e != null) {
				callback.done(null, null, e);
			} else {
				JSONObject payload = respHelper.getPayload();
				// The head map starts from values initCallbackParams takes from the reply message,
				// and the summary counts are added to it.
				Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
				// fastjson's getIntValue gives 0 for a missing key, so an absent count shows up as
				// 0, not as an error. The key "totoalPersons" is used as spelled.
				payloadHead.put("totoalPersons",payload.getIntValue("totoalPersons") );
				payloadHead.put("abnormalTimes", payload.getIntValue("abnormalTimes"));

				// The cast fails with ClassCastException if getResults returns anything but a
				// JSONArray; the catch below turns that into ZKParseJsonException.
				JSONArray records = (JSONArray) respHelper.getResults(payload,true);
				// The records are serialized back to text and parsed into instances of c; the
				// payload's dataFmt value, 0 when missing, tells parseQueryResults the record
				// format.
				List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(),c,payload.getIntValue("dataFmt"));
				callback.done(payloadHead,recordlist, null);
			}
		}catch(Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null, null, ex);
			Log.e(TAG,Log.getStackTraceString(e));
		}
	}


	/**
	 * 处理myAtt统计结果
	 * @param response
	 * @param callback
	 */
	private static void parseZKTime5MyAttResult(String response,OperateCallback callback) {
		// Reads the optional "myTotal" and "myStatistics" objects from payload.results into typed
		// beans and returns them in the head map.
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
			ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
			if (e != null) {
				callback.done(null, e);
			} else {
				// getJSONObject gives null when "results" is absent; the containsKey call below
				// then throws NullPointerException, which the catch reports as
				// ZKParseJsonException.
				JSONObject results = respHelper.getPayload().getJSONObject("results");
				Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());

				// A missing section is skipped, not treated as an error, so the caller must check
				// the map for each key.
				if (results.containsKey("myTotal")) {
					JSONObject myTotal = results.getJSONObject("myTotal");
					ZKTime5MyTotal zkTime5MyTotal = JSON.parseObject(myTotal.toString(),ZKTime5MyTotal.class);
					payloadHead.put("myTotal", zkTime5MyTotal);
				}

				if (results.containsKey("myStatistics")) {
					JSONObject myStatistics = results.getJSONObject("myStatistics");
					ZKTime5MyAtt zkTime5MyAtt = JSON.parseObject(myStatistics.toString(), ZKTime5MyAtt.class);
					payloadHead.put("myStatistics", zkTime5MyAtt);
				}
				// The map is the OperateCallback result; either, both or neither of the two beans
				// may be in it.
				callback.done(payloadHead, null);
			}
		}catch(Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null,ex);
			Log.e(TAG,Log.getStackTraceString(e));
		}

	}

	/**
	 * 处理allAtt统计结果
	 * @param response
	 * @param callback
	 */
	private static void parseZKTime5AllAttResult(String response,OperateCallback callback) {
		// Same flow as parseZKTime5MyAttResult, but reads the "allTotal" and "allStatistics"
		// sections into ZKTime5AllTotal and ZKTime5AllAtt.
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
			ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
			if (e != null) {
				callback.done(null, e);
			} else {
				// As with the personal variant, a reply without "results" throws here, and the
				// caller gets ZKParseJsonException.
				JSONObject results = respHelper.getPayload().getJSONObject("results");
				Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());

				if (results.containsKey("allTotal")) {
					JSONObject allTotal = results.getJSONObject("allTotal");
					ZKTime5AllTotal zkTime5AllTotal = JSON.parseObject(allTotal.toString(),ZKTime5AllTotal.class);
					payloadHead.put("allTotal", zkTime5AllTotal);
				}

				if (results.containsKey("allStatistics")) {
					JSONObject myStatistics = results.getJSONObject("allStatistics");
					ZKTime5AllAtt zkTime5AllAtt = JSON.parseObject(myStatistics.toString(), ZKTime5AllAtt.class);
					payloadHead.put("allStatistics", zkTime5AllAtt);
				}
				// Only the head map is returned; the company-wide statistics have no separate
				// list.
				callback.done(payloadHead, null);
			}
		}catch(Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null,ex);
			Log.e(TAG,Log.getStackTraceString(e));
		}

	}

	/**
	 *	处理个人考勤记录查询返回结果
	 */
	private static void parsePersonalAttLogsResult(String response,Class<?> c, QueryListCallback callback) {

		// Parser shared by three query methods: it copies the optional "id" and
		// "punchEventListCount" values into the head map and parses "punchEventList" into
		// instances of c.
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
			ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
			if (e != null) {
				callback.done(null, null, e);
			} else {
				JSONObject results = respHelper.getPayload().getJSONObject("results");
				Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
				// The returned id is passed on so the caller can send it back as the "id" value of
				// the next request.
				if (results.containsKey("id")) {
					payloadHead.put("id", results.get("id"));
				}
				if (results.containsKey("punchEventListCount")) {
					payloadHead.put("punchEventListCount", results.get("punchEventListCount"));
				}

				// A missing "punchEventList" gives null, and records.toString() then throws; the
				// catch reports it as ZKParseJsonException.
				JSONArray records = results.getJSONArray("punchEventList");
				List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(),
						c,respHelper.getPayload().getIntValue("dataFmt"));
				callback.done(payloadHead,recordlist, null);
			}
		}catch(Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null, null, ex);
			Log.e(TAG,Log.getStackTraceString(e));
		}
	}


	/**
	 * 	处理个人考勤统计结果
	 */
	private static void parsePersonSummaryResult(String response,Class<?> c, QueryListCallback callback) {

		// Same layout as parseAllSummaryResult, but the head map holds the person's day and hour
		// totals instead of company-wide counts.
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
			ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
			if (e != null) {
				callback.done(null, null, e);
			} else {
				JSONObject payload = respHelper.getPayload();
				Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
				// Each total is read with getIntValue, so a missing key gives 0, and a non-integer
				// value is converted by fastjson or fails into the catch.
				payloadHead.put("workDays",payload.getIntValue("workDays") );
				payloadHead.put("workHours", payload.getIntValue("workHours"));
				payloadHead.put("standardDays", payload.getIntValue("standardDays"));
				payloadHead.put("standardHours", payload.getIntValue("standardHours"));
				payloadHead.put("abnormalH", payload.getIntValue("abnormalH"));


				// getResults is called with the whole payload, as in the company-wide summary
				// parser; a non-JSONArray result ends in ZKParseJsonException.
				JSONArray records = (JSONArray) respHelper.getResults(payload,true);
				List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(),c,payload.getIntValue("dataFmt"));
				callback.done(payloadHead,recordlist, null);
			}
		}catch(Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null, null, ex);
			Log.e(TAG,Log.getStackTraceString(e));
		}
	}

	/**
	 * 	生成 preSignCard 消息内容
	 */
	private static ZKMessage generateMessageForPreSignCard(double coorWeft,String readon,String empId,double coorLongitude,String cmpId) {
		// The reason argument, named readon here, is sent under the "reason" key; both coordinates
		// are sent as boxed Doubles.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("coorWeft", coorWeft);
		params.put("reason", readon);
		params.put("empId", empId);
		params.put("coorLongitude", coorLongitude);
		params.put("cmpId", cmpId);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);

		// Unlike every other generator, this one calls createDataSyncMessage and passes cmpId
		// alongside the payload, so the company id goes both inside params and as a separate
		// argument.
		return ZKTimeCubeHelper.createDataSyncMessage(cmpId,payload);
	}
}
