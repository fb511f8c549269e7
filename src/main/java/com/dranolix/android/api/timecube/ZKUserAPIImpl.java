/*
 * Builds account requests for the time-cube service (password change and reset, profile retrieval
 * and update, portrait change and a user query) and sends them as POSTs through MAsyncHttpClient.
 * Most request methods follow the same path: put fields in a map, wrap it in a ZKPayload, turn it
 * into a ZKMessage with ZKTimeCubeHelper, post it to the helper's URL prefix plus an endpoint
 * suffix, and return the RequestHandle at once. Results arrive later in an anonymous handler bound
 * to the main looper. An HTTP failure reaches the callback as a ZKHttpException carrying the
 * status code. A successful body is decoded as UTF-8 and passed either to a ZKTimeCubeHelper
 * parser or to one of the two private parsers at the end. Every member is static and the class
 * keeps no mutable state.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;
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
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.MD5Helper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

class ZKUserAPIImpl {

	/**
	 * Endpoint suffixes are appended to ZKTimeCubeHelper.getUrlPrefix(); for example, a password
	 * change posts to the prefix followed by "m/apiv1/account/chgpwd".
	 */
	private static final String URL_SUBFIX_MODIFY_USERINFO = "m/apiv1/account/modifyuserinfo";
	private static final String URL_SUBFIX_CHANGE_PASSWORD = "m/apiv1/account/chgpwd";
	private static final String URL_SUBFIX_RETRIEVE_USERINFO = "m/apiv1/account/retrieveuserinfo";
	private static final String URL_SUBFIX_CHANGE_PORTRAIT = "m/apiv1/account/chguserportrait";
	private static final String URL_SUBFIX_RESET_PASSWORD = "user/resetpwd";
	private static final String TAG = ZKUserAPIImpl.class.getCanonicalName();
	private static final String URL_QUERY_USERINFO = "att/queryUserInfo";

	/**
	 * Both passwords are turned into lowercase MD5 hex strings before the message is built, so
	 * only the hashes go out in the body.
	 */
	protected static RequestHandle changePassword(Context context, String oldPwd, String newPsw,
			final OperateCallback callback) {
		ZKMessage message = generateMessageForChangePassword(MD5Helper.getMD5StringToLowerCase(oldPwd), MD5Helper.getMD5StringToLowerCase(newPsw));

		// the message carries the password hashes, so its content is not logged
		Log.d(TAG, "change password request");

		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);

		// The handler is created with the main looper, so onFailure and onSuccess, and with them
		// the caller's callback, run on the UI thread; the returned handle can be kept to cancel
		// the request.
		RequestHandle requestHandle = MAsyncHttpClient
				.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_CHANGE_PASSWORD, entity, new AsyncHttpResponseHandler(
						Looper.getMainLooper()) {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "changePassword fail code:" + statusCode);
						// Only the status code is kept here; the response body and the Throwable
						// are not passed on to the callback.
						IZKException exception = new ZKHttpException(statusCode);
						callback.done(null, exception);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// UTF-8 support is required on every Java platform, so this catch is not
						// expected to run; on that path the callback receives no call.
						try {
							Log.d(TAG, "changePassword success response:" + new String(responseBody, "utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
		return requestHandle;
	}

	/**
	 * "password" and "newPassword" are the field names the server reads; callers pass values that
	 * are already hashed.
	 */
	private static ZKMessage generateMessageForChangePassword(String oldPsw, String newPsw) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("password", oldPsw);
		params.put("newPassword", newPsw);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		ZKMessage message = ZKTimeCubeHelper.createMessage(payload);
		return message;
	}

	/**
	 * The portrait value goes out under "headPortrait", while modifyUserInfo sends its logo under
	 * "logo".
	 */
	private static ZKMessage generateMessageForChgUserPortrait(String logo) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("headPortrait", logo);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		ZKMessage message = ZKTimeCubeHelper.createMessage(payload);
		return message;
	}

	/**
	 * The phone number is sent under the key "username", so on this endpoint the account is named
	 * by that number.
	 */
	private static ZKMessage generateMessageForResetPassword(String phoneNum) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", phoneNum);
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		ZKMessage message = ZKTimeCubeHelper.createMessage(payload);
		return message;
	}

	/**
	 * Unlike the other requests, this one serialises the message itself with fastjson instead of
	 * calling ZKTimeCubeHelper.createStringEntity, and it logs the whole message.
	 */
	protected static RequestHandle resetPassword(Context context, String phoneNum, final OperateCallback callback) {
		StringEntity entity = null;

		ZKMessage message = generateMessageForResetPassword(phoneNum);

		Log.d(TAG, "reset password request:" + JSON.toJSONString(message));

		try {
			// The message becomes one JSON string, encoded as UTF-8 into the request body.
			entity = new StringEntity(JSON.toJSONString(message), "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		RequestHandle requestHandle = MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_RESET_PASSWORD,
				entity, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "resetPassword fail code:" + statusCode);
						IZKException exception = new ZKHttpException(statusCode);
						callback.done(null, exception);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "resetPassword success response:" + new String(responseBody, "utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
		return requestHandle;
	}

	// //////////////////////////////////
	// retrieveUserinfo
	// //////////////////////////////////

	/**
	 * 获取个人资料
	 */
	protected static RequestHandle retrieveUserinfo(Context context, final QueryListCallback<ZKUser> callback) {
		// The params map is empty on purpose, so the body holds only what createMessage adds
		// around the payload.
		ZKPayload payload = new ZKPayload();
		Map<String, Object> param = new HashMap<String, Object>();
		payload.setParams(param);
		ZKMessage message = ZKTimeCubeHelper.createMessage(payload);
		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);

		Log.d(TAG, "request content:" + JSON.toJSONString(message));

		RequestHandle requestHandle = MAsyncHttpClient
				.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_RETRIEVE_USERINFO, entity,
						new AsyncHttpResponseHandler(Looper.getMainLooper()) {
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								Log.e(TAG, "retrieveUserinfo fail code:" + statusCode);
								IZKException exception = new ZKHttpException(statusCode);
								// QueryListCallback takes three arguments; on failure both data
								// positions are null and only the exception is set.
								callback.done(null, null, exception);
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								try {
									Log.d(TAG, "retrieveUserinfo success response:" + new String(responseBody, "utf-8"));
									// The ZKUser class token tells parseListResponse which type to
									// map each payload entry to.
									ZKTimeCubeHelper.parseListResponse(new String(responseBody, "utf-8"), ZKUser.class, callback);
								} catch (UnsupportedEncodingException e) {
									Log.e(TAG, Log.getStackTraceString(e));
								}
							}
						});
		return requestHandle;
	}

	/**
	 * The caller picks the result class here. No entity or handler is built in this method: the
	 * message, the callback and clz go to a different MAsyncHttpClient.post overload, which takes
	 * over serialising and parsing.
	 */
	protected static RequestHandle retrieveUserinfo(Context context, Class clz, final ObjectCallback2 callback) {
		ZKPayload payload = new ZKPayload();
		Map<String, Object> param = new HashMap<String, Object>();
		payload.setParams(param);
		ZKMessage message = ZKTimeCubeHelper.createMessage(payload);
		Log.d(TAG, "request content:" + JSON.toJSONString(message));
		RequestHandle requestHandle = MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_RETRIEVE_USERINFO,
				message, callback, clz);
		return requestHandle;
	}
	// //////////////////////////////////
	// modifyUserInfo
	// //////////////////////////////////

	protected static RequestHandle modifyUserInfo(Context context, long birthday, String address, String name, String gender,
			String salutation, int areaId, String logo, final OperateCallback callback) {
		// All seven profile fields are sent in one message; generateMessageForUserInfo decides
		// which of them may be left out.
		ZKMessage message = generateMessageForUserInfo(birthday, address, name, gender, salutation, areaId, logo);
		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);

		Log.d(TAG, "request content:" + JSON.toJSONString(message));

		RequestHandle requestHandle = MAsyncHttpClient
				.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_MODIFY_USERINFO, entity, new AsyncHttpResponseHandler(
						Looper.getMainLooper()) {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "retrieveUserinfo fail code:" + statusCode);
						IZKException exception = new ZKHttpException(statusCode);
						callback.done(null, exception);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "retrieveUserinfo success response:" + new String(responseBody, "utf-8"));
							// This endpoint returns a payload with the user's id, so the body goes
							// to parseModifyUserInfo rather than to parseNoPayloadResp.
							parseModifyUserInfo(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
		return requestHandle;
	}

	// //////////////////////////////////
	// chgUserPortrait
	// //////////////////////////////////

	protected static RequestHandle chgUserPortrait(Context context, String logo, final OperateCallback callback) {
		ZKMessage message = generateMessageForChgUserPortrait(logo);

		Log.d(TAG, "chgUserPortrait request:" + JSON.toJSONString(message));

		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);

		RequestHandle requestHandle = MAsyncHttpClient
				.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_CHANGE_PORTRAIT, entity, new AsyncHttpResponseHandler(
						Looper.getMainLooper()) {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "chgUserPortrait fail code:" + statusCode);
						IZKException exception = new ZKHttpException(statusCode);
						callback.done(null, exception);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "chgUserPortrait success response:" + new String(responseBody, "utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
		return requestHandle;
	}

	private static ZKMessage generateMessageForUserInfo(long birthday, String address, String name, String gender, String salutation,
			int areaId, String logo) {
		Map<String, Object> params = new HashMap<String, Object>();
		// A birthday of 0 means "not given": with 0 the key is left out, and any other value,
		// negative ones too, is sent unchanged.
		if (birthday != 0) {
			params.put("birthday", birthday);
		}
		// Address, name, salutation, areaId and logo are always put, even when null or 0, so an
		// areaId of 0 is still sent as 0.
		params.put("address", address);
		params.put("name", name);
		// Gender is added only when it is non-null and non-empty: null or "" leaves out the key,
		// and any other string is sent as given.
		if (gender == null || "".equals(gender)) {
		} else {
			params.put("gender", gender);
		}
		;
		params.put("salutation", salutation);
		params.put("areaId", areaId);
		params.put("logo", logo);

		ZKPayload payload = generatePayload(params);
		ZKMessage message = ZKTimeCubeHelper.createMessage(payload);

		return message;
	}

	/**
	 * This overload serves queryUserInfo: companyId goes under "cmpId", attnId under "empId" and
	 * addId under "givedEmpId".
	 */
	private static ZKMessage generateMessageForUserInfo(String companyId, String attnId, long addId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmpId", companyId);
		params.put("empId", attnId);
		params.put("givedEmpId", addId);

		ZKPayload payload = generatePayload(params);
		ZKMessage message = ZKTimeCubeHelper.createMessage(payload);

		return message;
	}

	// //////////////////////////////////
	// uploadFileToOSS
	// //////////////////////////////////

	protected static RequestHandle uploadFileToOSS(Context context, long cmpId, long empId, String type,
			final OperateCallback callback) {
		StringEntity entity = null;

		RequestHandle requestHandle = MAsyncHttpClient
				.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_CHANGE_PASSWORD, entity, new AsyncHttpResponseHandler(
						Looper.getMainLooper()) {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "changePassword fail code:" + statusCode);
						IZKException exception = new ZKHttpException(statusCode);
						callback.done(null, exception);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "changePassword success response:" + new String(responseBody, "utf-8"));
							ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});

		return requestHandle;
	}

	/**
	 * The user comes back through an OperateCallback, not a typed callback; on success the map's
	 * "results" entry holds the parsed ZKUser.
	 */
	protected static RequestHandle queryUserInfo(Context context, String companyId, String attnId, long addId,
			final OperateCallback callback) {
		ZKMessage message = generateMessageForUserInfo(companyId, attnId, addId);
		StringEntity entity = ZKTimeCubeHelper.createStringEntity(message);

		Log.d(TAG, "request content:" + JSON.toJSONString(message));

		RequestHandle requestHandle = MAsyncHttpClient
				.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_QUERY_USERINFO, entity, new AsyncHttpResponseHandler(
						Looper.getMainLooper()) {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG, "queryUserInfo fail code:" + statusCode);
						IZKException exception = new ZKHttpException(statusCode);
						callback.done(null, exception);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							Log.d(TAG, "queryUserInfo success response:" + new String(responseBody, "utf-8"));
							// parseQueryUserInfo does the unwrapping because the user sits one
							// level down, inside the payload's "results" object.
							parseQueryUserInfo(new String(responseBody, "utf-8"), callback);
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				});
		return requestHandle;
	}

	/**
	 * checkIsOperationSuccessful returns null when the server reports success and otherwise the
	 * failure exception, which is handed to the callback as it is. Any exception thrown while
	 * reading the payload is reported as a ZKParseJsonException instead, for example when results
	 * is null and the getString call fails.
	 */
	private static void parseModifyUserInfo(String response, OperateCallback callback) {
		Map<String, Object> params = null;
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
			ZKOperateFailException exception = respHelper.checkIsOperationSuccessful();

			if (null != exception) {
				callback.done(null, exception);
			} else {
				JSONObject results = respHelper.getPayload();
				// The callback map starts from the fields initCallbackParams takes from the
				// response message, and then the new id is added as a string under
				// "timeCubeUserId".
				params = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
				params.put("timeCubeUserId", results.getString("timeCubeUserId"));
				callback.done(params, null);
			}
		} catch (Exception e) {
			IZKException exception = new ZKParseJsonException();
			callback.done(null, exception);
			Log.e(TAG, Log.getStackTraceString(e));
		}

	}

	/**
	 * A failure flag from the server reaches the callback as its ZKOperateFailException; a missing
	 * or malformed "results" object leads to the catch and a ZKParseJsonException.
	 */
	private static void parseQueryUserInfo(String response, OperateCallback callback) {
		Map<String, Object> params;
		try {
			ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
			ZKOperateFailException exception = respHelper.checkIsOperationSuccessful();

			if (null != exception) {
				callback.done(null, exception);
			} else {
				params = new HashMap<String, Object>();
				JSONObject payload = respHelper.getPayload();
				JSONObject results = payload.getJSONObject("results");
				// The nested object is turned back into text and parsed again so that fastjson can
				// map it onto ZKUser fields.
				ZKUser zkUser = JSON.parseObject(results.toString(), ZKUser.class);

				params.put("results", zkUser);

				callback.done(params, null);
			}
		} catch (Exception e) {
			IZKException exception = new ZKParseJsonException();
			callback.done(null, exception);
			Log.e(TAG, Log.getStackTraceString(e));
		}

	}

	/**
	 * Both generateMessageForUserInfo overloads wrap their maps here; the other message builders
	 * repeat the same two steps inline.
	 */
	private static ZKPayload generatePayload(Map<String, Object> params) {
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return payload;
	}

}
