/*
 * Builds request messages for the account endpoints, posts them with MAsyncHttpClient and turns
 * the replies into callback results. Each message is a ZKPayload of named params wrapped by a
 * ZKTimeCubeHelper builder; login uses the without-session builder and the others use
 * createMessage. Requests with their own AsyncHttpResponseHandler are bound to the main Looper, so
 * callbacks run on the UI thread. An HTTP failure becomes ZKHttpException with the status code, a
 * server-side failure is the ZKOperateFailException from ZKResponseMessageHelper, and any parse
 * error becomes ZKParseJsonException. Parsing a login reply stores the returned session id in
 * ZKTimeCubeHelper.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.ObjectCallback;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.timecube.meta.ZKCompanyInfo;
import com.dranolix.android.api.timecube.meta.ZKRabbitmq;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.MD5Helper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class ZKLoginAPIImpl {

	private static final String TAG = ZKLoginAPIImpl.class.getCanonicalName();

	/**
	 * Relative paths; every request joins them to ZKTimeCubeHelper.getUrlPrefix().
	 */
	private static final String URL_SUBFIX_CHOOSEACOMPANY = "user/choosecompany";
	private static final String URL_SUBFIX_HEARTBEAT = "user/beatheart";

	private static final String URL_SUBFIX_LOGOUT = "m/apiv1/account/logout";
	private static final String URL_SUBFIX_RETRIEVECOMPINFO = "m/apiv1/account/retrievecompinfo";
	// 取功能权限点列表
	private static final String URL_SUBFIX_RETRIEVEFUNCS = "m/apiv1/sys/retrievefuncs";

	/**
	 * Posts {"companyId": companyId} and reports to callback as (head map, list of ZKCompanyInfo,
	 * exception), with exactly one of the result pair or the exception set.
	 */
	protected static RequestHandle chooseACompany(final Context context,
			long companyId, final QueryListCallback<ZKCompanyInfo> callback) {
		final ZKMessage message = generateMessageForChooseACompany(companyId);

		Log.d(TAG, "choose a company request:" + JSON.toJSONString(message));

		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix()
				+ URL_SUBFIX_CHOOSEACOMPANY, entity,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.d(TAG, "chooseACompany fail code:" + statusCode);

						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						// If UTF-8 decoding throws, the error is only logged and callback is not
						// called.
						try {
							Log.d(TAG,
									"chooseACompany success response:"
											+ new String(responseBody, "utf-8"));

							parseChooseAcompanyResp(new String(responseBody,
									"utf-8"), ZKCompanyInfo.class, callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}

					}
				});
	}

	/**
	 * The id goes in as a Long under "companyId"; createMessage is the session-bearing builder.
	 */
	private static ZKMessage generateMessageForChooseACompany(long companyId) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyId", companyId);

		ZKPayload payload = generatePayload(params);

		return ZKTimeCubeHelper.createMessage(payload);
	}


	/**
	 * Same shape as the company-choice message, but the key is "cmpId".
	 */
	private static ZKMessage generateMessageForHeartbeat(long cmpId) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmpId", cmpId);

		ZKPayload payload = generatePayload(params);

		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * Puts "sn" even when it is an empty string, so the server always sees the key in this form.
	 */
	private static ZKMessage generateMessageForLogin(String userName,
			String password, String sn) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", userName);
		params.put("password", password);
		params.put("sn", sn);

		ZKPayload payload = generatePayload(params);

		return ZKTimeCubeHelper.createMessageWithoutSession(payload);
	}

	/**
	 * Omits the "sn" key entirely, which differs from sending sn = "".
	 */
	private static ZKMessage generateMessageForLogin(String userName,
			String password) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", userName);
		params.put("password", password);

		ZKPayload payload = generatePayload(params);

		return ZKTimeCubeHelper.createMessageWithoutSession(payload);
	}
	
	/**
	 * The params map is empty rather than null, so the payload still carries a params object.
	 */
	private static ZKMessage generateMessageForLogout() {

		Map<String, Object> params = new HashMap<String, Object>();

		ZKPayload payload = generatePayload(params);

		return ZKTimeCubeHelper.createMessage(payload);
	}





	/**
	 * Shared by every message generator here; the map is set as given.
	 */
	private static ZKPayload generatePayload(Map<String, Object> params) {
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return payload;
	}

	/**
	 * Posts {"cmpId": cmpId}; OperateCallback gets (head map, exception), with the head map filled
	 * only on success.
	 */
	protected static RequestHandle heartbeat(Context context, long cmpId,
			final OperateCallback callback) {
		final ZKMessage message = generateMessageForHeartbeat(cmpId);

		Log.d(TAG, "beatHeart request:" + JSON.toJSONString(message));

		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix()
				+ URL_SUBFIX_HEARTBEAT, entity,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.d(TAG, "heartbeat fail code:" + statusCode);

						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							Log.d(TAG,
									"heartbeat success response:"
											+ new String(responseBody, "utf-8"));

							parseHeartBeatResp(new String(responseBody,
									"utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}

					}
				});
	}

	/**
	 * The password is sent as its lowercase MD5 hex, and the logs record neither the request body
	 * nor the response content, only the response length.
	 */
	protected static RequestHandle login(final Context context, String username,
			String password, final QueryListCallback<ZKCompanyDetailInfo> callback) {
		final ZKMessage message = generateMessageForLogin(username,
				MD5Helper.getMD5StringToLowerCase(password));

		Log.d(TAG, "login request");

		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix()
				+ "m/apiv1/account/login", entity,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.d(TAG, "login fail code:" + statusCode);

						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							Log.d(TAG,
									"login success response length:"
											+ new String(responseBody, "utf-8").length());

							parseLoginResult(new String(responseBody,
									"utf-8"), ZKCompanyDetailInfo.class, callback, context);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}

					}
				});
	}

	/**
	 * Sends sn as "", so this message has the three-key form.
	 */
	protected static RequestHandle login(final Context context, String username,
			String password, final ObjectCallback<ZKCompanyDetailInfo> callback) {
		final ZKMessage message = generateMessageForLogin(username,
				MD5Helper.getMD5StringToLowerCase(password), "");

		Log.d(TAG, "login request");

		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix()
				+ "m/apiv1/account/login", entity,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.d(TAG, "login fail code:" + statusCode);

						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							Log.d(TAG,
									"login success response length:"
											+ new String(responseBody, "utf-8").length());

						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}

					}
				});
	}

	/**
	 * Same flow as the two-argument login, but sn is sent as given.
	 */
	protected static RequestHandle login(final Context context, String username,
			String password, String sn,
			final QueryListCallback<ZKCompanyDetailInfo> callback) {

		final ZKMessage message = generateMessageForLogin(username,
				MD5Helper.getMD5StringToLowerCase(password), sn);
		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);

		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix()
				+ "m/apiv1/account/login", entity,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.d(TAG, "login fail code:" + statusCode);

						IZKException e = new ZKHttpException(statusCode);
						callback.done(null, null, e);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							Log.d(TAG,
									"login success response length:"
											+ new String(responseBody, "utf-8").length());

							parseLoginResult(new String(responseBody,
									"utf-8"), ZKCompanyDetailInfo.class, callback, context);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}

					}
				});

	}


	/**
	 * Uses ZKTimeCubeHelper.getUrl() rather than getUrlPrefix(), and MAsyncHttpClient handles the
	 * reply through callback and classz.
	 */
	public static RequestHandle login(final Context context, String username, String password, final ObjectCallback2 callback, Class classz) {
		final ZKMessage message = generateMessageForLogin(username,
				MD5Helper.getMD5StringToLowerCase(password));

		Log.d(TAG, "login request");

		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrl()
				+ "m/apiv1/account/login", message, callback, classz);
	}

	/**
	 * Passes null as the result class, so MAsyncHttpClient gets no type to map the reply into.
	 */
	protected static RequestHandle logout(Context context, final ObjectCallback2 callback){
		final ZKMessage message = generateMessageForLogout();

		Log.d(TAG, "logout request:" + JSON.toJSONString(message));

		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix()
				+ URL_SUBFIX_LOGOUT, message, callback, null);
	}

	/**
	 * Forwards to ZKTimeCubeHelper, which takes the session id, company id and context together.
	 */
	private static void maintainSession(String sessionId, Long cmpId, Context context) {
		ZKTimeCubeHelper.maintainSession(sessionId, cmpId, context);
	}

	/**
	 * Checks the status first; on success it returns companyId and timeCubeUserId in the head map,
	 * plus the results array parsed into recordClass according to payload dataFmt.
	 */
	private static void parseChooseAcompanyResp(String response,
												Class<?> recordClass, QueryListCallback callback) {
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(
					response);

			ZKOperateFailException e = respHelper
					.checkIsOperationSuccessful();

			if (e != null) {

				callback.done(null, null, e);

			} else {

				JSONObject payload = respHelper.getPayload();

				Map<String, Object> payloadHead = ZKResponseMessageHelper
						.initCallbackParams(respHelper.getMessage());
				// fastjson's getLongValue gives 0 when the key is absent, so a missing companyId
				// shows up as 0, not null.
				payloadHead.put("companyId", payload.getLongValue("companyId"));
				payloadHead.put("timeCubeUserId", payload.getLongValue("timeCubeUserId"));

				// A null or non-array result throws here or at toString below; the catch then
				// reports ZKParseJsonException.
				JSONArray records = (JSONArray) respHelper
						.getResults(payload, true);

				List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(
						records.toString(), recordClass,
						payload.getIntValue("dataFmt"));

				callback.done(payloadHead, recordlist, null);
			}

		} catch (Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null, null, ex);

			Log.e(TAG, Log.getStackTraceString(e));

		}
	}

	/**
	 * On success the head map holds sessionId, boundCompanyId and timeCubeUserId, and callback
	 * gets no record list.
	 */
	private static void parseHeartBeatResp(String response,
			OperateCallback callback) {
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(
					response);

			ZKOperateFailException e = respHelper
					.checkIsOperationSuccessful();

			if (e != null) {

				callback.done(null, e);

			} else {

				JSONObject payload = respHelper.getPayload();

				Map<String, Object> payloadHead = ZKResponseMessageHelper
						.initCallbackParams(respHelper.getMessage());
				payloadHead.put("sessionId", respHelper.getSession());
				payloadHead.put("boundCompanyId",
 payload.getLongValue("boundCompanyId"));
				payloadHead.put("timeCubeUserId",
 payload.getLongValue("timeCubeUserId"));


				callback.done(payloadHead, null);
			}

		} catch (Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null, ex);

			Log.e(TAG, Log.getStackTraceString(e));

		}
	}


	private static void parseLoginResult2(String response,
										  Class<?> recordClass, ObjectCallback callback, Context context){
	}




	/**
	 * Fills the head map with session and profile flags, an optional connection block under "r"
	 * and two role ids from the results. It then parses the records and records the session with
	 * the first record's company.
	 */
	private static void parseLoginResult(String response,
			Class<?> recordClass, QueryListCallback callback, Context context) {
		try {


			Log.d("loginapi", "loginapi response received");

			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(
					response);

			ZKOperateFailException e = respHelper
					.checkIsOperationSuccessful();

			if (e != null) {

				callback.done(null, null, e);

			} else {

				JSONObject payload = respHelper.getPayload();

				Map<String, Object> payloadHead = ZKResponseMessageHelper
						.initCallbackParams(respHelper.getMessage());
				String sessionId = respHelper.getSession();
				payloadHead.put("sessionId", sessionId);

				// The session id is stored before the optional fields are read, so it stays set
				// even if later parsing fails.
				ZKTimeCubeHelper.setSessionId(sessionId);
				payloadHead.put("boundCompanyId", payload.getLongValue("boundCompanyId"));
				payloadHead.put("timeCubeUserId",
                        payload.getLongValue("timeCubeUserId"));
				payloadHead.put("isAdmin", payload.getBooleanValue("isAdmin"));
				payloadHead.put("isIotAdmin", payload.getBooleanValue("isIotAdmin"));
				payloadHead.put("headPortrait", payload.getString("headPortrait"));
				payloadHead.put("isFinishedCompanyInfo", payload.getBooleanValue("isFinishedCompanyInfo"));
				payloadHead.put("isFinishedPersonalInfo", payload.getBooleanValue("isFinishedPersonalInfo"));

				// The connection block is optional; without it the head map has no "r" key.
				JSONObject rabbitmqObj = (JSONObject) respHelper
						.getRabbitmq(payload);
				if(rabbitmqObj != null){
					payloadHead.put("r", parseRabbitmq(rabbitmqObj));
				}

				//设置权限
				JSONArray records = (JSONArray) respHelper
						.getResults(payload, true);
				if(records!=null && records.size()>0){
					JSONArray roleFuncList = ((JSONObject)records.get(0)).getJSONArray("roleFuncList");
					if(roleFuncList!=null && roleFuncList.size()>0){
						JSONArray leftFuncList = ((JSONObject)roleFuncList.get(0)).getJSONArray("leftFuncList");
						if(leftFuncList!=null && leftFuncList.size()>0){
							// The id must deserialize as Integer; any other type throws
							// ClassCastException and the whole reply is reported as
							// ZKParseJsonException.
							payloadHead.put("fieldRoleId", ((Integer) (((JSONObject) leftFuncList.get(0)).get("id"))).intValue());
						}

						JSONArray rightFuncList = ((JSONObject)roleFuncList.get(0)).getJSONArray("rightFuncList");
						if(rightFuncList!=null && rightFuncList.size()>0){
							JSONArray children = ((JSONObject)rightFuncList.get(0)).getJSONArray("children");
							// children needs at least three entries, because index 2 is read.
							if(children!=null && children.size()>2){
								payloadHead.put("reviewerRoleId", ((Integer) (((JSONObject) children.get(2)).get("id"))).intValue());
							}
						}

					}
				}


				// Stays null when there are no records, so callback then gets a null list, not an
				// empty one.
				List<?> recordlist = null;



				if(records != null && records.size() > 0){
					Log.d("loginapi", "loginapi response records not null=");
					recordlist = ZKTimeCubeHelper.parseQueryResults(
							records.toString(), recordClass,
							payload.getIntValue("dataFmt"));
					// Assumes recordClass is ZKCompanyDetailInfo, as every caller here passes; the
					// first company's id is kept with the session.
					ZKCompanyDetailInfo companyDetailInfo = (ZKCompanyDetailInfo)recordlist.get(0);
					maintainSession(sessionId, companyDetailInfo.getCompanyId(), context);

				}else{
					Log.d("loginapi", "loginapi response records null=");
					// With no company records the session id is stored without a company.
					ZKTimeCubeHelper.setSessionId(sessionId);
				}


				callback.done(payloadHead, recordlist, null);
			}

		} catch (Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null, null, ex);

			Log.e(TAG, Log.getStackTraceString(e));

		}

	}

	/**
	 * A null object yields a ZKRabbitmq with no fields set; absent keys set null through
	 * getString.
	 */
	private static ZKRabbitmq parseRabbitmq(JSONObject obj){
		ZKRabbitmq rabbitmq = new ZKRabbitmq();
		if(obj != null){
			rabbitmq.setVhost(obj.getString("v"));//rabbitmq的虚拟机名
			rabbitmq.setRabbitmqLoginName(obj.getString("x"));
			rabbitmq.setRabbitmqLoginPassword(obj.getString("y"));
			rabbitmq.setSslCertPassword(obj.getString("c"));
			rabbitmq.setSslStorePassword(obj.getString("s"));
			rabbitmq.setServerUrlList(obj.getString("ppl"));
		}

		return rabbitmq;
	}

	/**
	 * Clears the kept session, company and context by passing nulls, but only when
	 * parseNoPayloadResp reports success.
	 */
	private static void parseLogoutResult(String response, OperateCallback callback){
		boolean success = ZKTimeCubeHelper.parseNoPayloadResp(response, callback);
		if(success){
			maintainSession(null, null, null);
		}
	}

	/**
	 * cmpId is sent as a String here, while heartbeat sends it as a long.
	 */
	public static RequestHandle getCompInfo(final Context context, String cmpId,
										final ObjectCallback2 callback, Class classz) {
		ZKMessage message = generateMessageForGetCompInfo(cmpId);
		Log.d(TAG, "getCompInfo:" + JSON.toJSONString(message));
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_RETRIEVECOMPINFO, message, callback, classz);
	}

	private static ZKMessage generateMessageForGetCompInfo(String cmpId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmpId", cmpId);

		ZKPayload payload = generatePayload(params);
		return ZKTimeCubeHelper.createMessage(payload);

	}

	/**
	 * The ZKPayload is built without params, and the message comes from createRetrievefuncsMessage
	 * rather than createMessage.
	 */
	public static RequestHandle getRetrievefuncs(final Context context, Class classz, final ObjectCallback2 callback){
		ZKMessage message = ZKTimeCubeHelper.createRetrievefuncsMessage(new ZKPayload());
		Log.d(TAG, "getRetrievefuncs:" + JSON.toJSONString(message));
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_RETRIEVEFUNCS, message, callback, classz);
	}

}
