/*
 * Builds and sends the attendance and approval requests of the oa package: leave, field work,
 * field punch, pre-sign, business trip, overtime, card signing, reviewer lookup and file upload.
 * Each request method creates an AsyncHttpResponseHandler bound to the main looper. It builds a
 * ZKMessage from a parameter map through a private generateMessage method and
 * ZKTimeCubeHelper.createMessage, and returns the RequestHandle from ZKTimeCubeHelper.sendRequest;
 * the file upload instead posts multipart RequestParams through postRequestWithSession. HTTP
 * failures reach the caller's callback as a ZKHttpException with the status code. Successful
 * bodies are decoded as UTF-8 and passed to one of three private parsers or to
 * ZKTimeCubeHelper.parseListResponse, which turn them into a result map or an exception. The class
 * keeps no state beyond its constant path suffixes.
 */
package com.dranolix.android.api.oa;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.oa.meta.ZKReviewer;
import com.dranolix.android.api.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class ZKApplicationAPIImpl {

	/**
	 * Log tag for every message in this class; it is the canonical name of ZKMessageConstants, not
	 * of this class, so log filters have to match that name.
	 */
	private static final String TAG = ZKMessageConstants.class.getCanonicalName();
	/**
	 * Path suffixes passed as the second argument to ZKTimeCubeHelper's request methods; each of
	 * the nine is used by exactly one request method below, so changing an endpoint touches only
	 * its constant.
	 */
	private static final String URL_SUBFIX_ASK_FOR_LEAVE = "m/apiv1/approve/askForLeave";
	private static final String URL_SUBFIX_REQUEST_FIELD = "m/apiv1/approve/applyForGoOut";
	private static final String URL_SUBFIX_UPLOAD_FILE = "m/apiv1/file/uploadFileToLocal";
	private static final String URL_SUBFIX_FIELD_PUNCH = "att/fieldPunch";
	private static final String URL_SUBFIX_PRESIGNCARD = "att/preSignCard";
	private static final String URL_SUBFIX_QUERY_APPROVAL_MEN = "m/apiv1/approve/queryReviewers";
	private static final String URL_SUBFIX_REQUEST_BUSINESSTRIP = "m/apiv1/approve/applyForBusinessTrip";
	private static final String URL_SUBFIX_REQUEST_OVERTIME = "att/applyForOvertime";
	private static final String URL_SUBFIX_SIGN = "m/apiv1/approve/signCard";

	/*
			{
			payload : {
				empId : 123,
				approveManId : 123,
				cmpId : 123,
				reason : "abc",
				leaveType : 1,
				startTime : 19870916154623,
				endTime : 19870919154623,
			}
		}
	*/
    protected static RequestHandle askForLeave(Context context, String empId, String approveManId,
                                               String cmpId, long starttime, long endtime, String reason, String lvType, final OperateCallback callback) throws Exception {
        // Passing the main looper makes the library deliver onSuccess and onFailure on the main
        // thread, so the callback may touch the UI, but the response parsing in onSuccess also
        // runs on that thread.
        final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "askForLeave fail code:" + statusCode);
                // Only the status code is passed on, wrapped in ZKHttpException, and the result
                // map given to the callback is null.
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded twice, once for the log and once for parsing; every Java
                    // platform must support UTF-8, so the catch below is not expected to run.
                    Log.d(TAG, "askForLeave success response:" + new String(responseBody, "utf-8"));
                    // parseUidAndStateResponse turns the body into a map holding uid and
                    // approveStatus, or into an exception when the server reports a failed
                    // operation or the JSON cannot be read.
                    parseUidAndStateResponse(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        };
        // The message is built first and then sent; the returned RequestHandle lets the caller
        // cancel or inspect the pending call.
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_ASK_FOR_LEAVE, generateMessageForAskForLeave(empId, approveManId, cmpId, starttime, endtime, reason, lvType), responseHandler);
    }

    /*
			{
			payload : {
				empId : 123,
				approveManId : 123,
				cmpId : 123,
				reason : "abcdefg",
				startTime : 19731916154623,
				endTime : 20370916154623,
			}
		}
	*/
    protected static RequestHandle requestFiled(Context context, String empId, String approveManId,
                                                String cmpId, long starttime, long endtime, String reason, final OperateCallback callback) throws Exception {
        final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "requestFiled fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "requestFiled success response:" + new String(responseBody, "utf-8"));
                    parseUidAndStateResponse(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        };
        // Same flow as askForLeave with the same parser and response shape; only the endpoint and
        // the absence of leaveType differ.
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_REQUEST_FIELD,
                generateMessageForField(empId, approveManId, cmpId, starttime, endtime, reason), responseHandler);
    }
	
	protected static RequestHandle uploadFileToOSS(Context context, String cmpId, String empId, String type, File file, final OperateCallback callback) throws FileNotFoundException {
        // Unlike the other requests, this one sends multipart form fields instead of a ZKMessage:
        // three plain strings plus the file itself.
        RequestParams params = new RequestParams();
		params.put("cmpId", cmpId);
		params.put("empId", empId);
		params.put("type", type);
		// RequestParams.put with a File throws FileNotFoundException when the file does not exist,
		// which leaves this method before any request is sent.
		params.put("file", file);
        final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "uploadFileToOSS fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // This log line decodes with the platform default charset, while the parser below
                // receives a UTF-8 decoding.
                Log.d(TAG, "uploadFileToOSS response:" + new String(responseBody));
                try {
                    // On success, parseUploadFileToOSSResp passes on the fileName from the
                    // response payload.
                    parseUploadFileToOSSResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        };
        // The body is RequestParams rather than a ZKMessage, so it goes through
        // postRequestWithSession instead of sendRequest.
        return ZKTimeCubeHelper.postRequestWithSession(context, URL_SUBFIX_UPLOAD_FILE, params, responseHandler);
    }

	/*
			{
			empId : 123,
			approveManId : 123,
			cmpId : 123,
			reason : "abcdefg",
			coorLongitude : 123.123,
			coorWeft : 12.234,
			address : "wukesong",
			photo : "abc",
		}
	*/
    protected static RequestHandle fieldPunch(Context context, long empId, long approveManid, long cmpId, String reason,
                                              double coorLon, double coorLat, String address, String photo, final OperateCallback callback) throws Exception {
        final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "field punch fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "field punch success response:" + new String(responseBody, "utf-8"));
                    parseUidAndStateResponse(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        };
        // The ids arrive here as long, so this payload carries numeric ids where the String-based
        // requests carry strings; the photo string is sent as given.
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_FIELD_PUNCH, generateMessageForFieldPunch(empId, approveManid, cmpId, reason,
                coorLon, coorLat, address, photo), responseHandler);
    }


	/*
			{
			empId : 123,
			approveManId : 123,
			cmpId : 123,
			reason : "abcdefg",
			coorLongitude : 123.123,
			coorWeft : 12.234,
			address : "wukesong",
		}
	*/
    protected final static RequestHandle preSign(Context context, long empId, Long approveManId, long cmpId, String reason,
                                                 double coorLon, double coorLat, String address, final OperateCallback callback) throws Exception {
        final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.d(TAG, "pre sign card fail code:" + i);
                IZKException e = new ZKHttpException(i);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    Log.d(TAG, "pre sign card success response:" + new String(bytes, "utf-8"));
                    // parsePreSignResponse checks for one extra response code before running the
                    // uid and approveStatus handling that the other requests share.
                    parsePreSignResponse(new String(bytes, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        };
        // approveManId is a Long, but generateMessageForPreSign takes a long, so a null
        // approveManId throws NullPointerException on unboxing before the request is sent.
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_PRESIGNCARD, generateMessageForPreSign(empId, approveManId, cmpId, reason,
                coorLon, coorLat, address), responseHandler);
    }

    /*
		{
		payload : {
			cmpId : 123,
		}
	}
	*/

    /**
     * Query the reviewers of the company, payload content list
     *
     * @param companyId company id
     * @param empId     user id
     * @return http asynchronized call handler.
     */
    protected static RequestHandle queryReviewer(Context context, String companyId, String empId, final QueryListCallback<ZKReviewer> callback) throws Exception {
        // This logs a message built separately from the one sent at the return, though both come
        // from the same inputs.
        Log.d(TAG, "query my Reviewer request:" + JSON.toJSONString(generateMessageForQueryReviewer(companyId, empId)));
        final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "query my Reviewer list fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                // QueryListCallback.done takes three arguments; on failure both leading arguments
                // are null and only the exception is set.
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "query my Reviewer list success response:" + new String(responseBody, "utf-8"));
                    // parseListResponse is given ZKReviewer.class so that it knows which item type
                    // to build from the payload list.
                    ZKTimeCubeHelper.parseListResponse(new String(responseBody, "utf-8"), ZKReviewer.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        };
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_APPROVAL_MEN, generateMessageForQueryReviewer(companyId, empId), responseHandler);
    }

	/*
		payload : {
			empId : 123,
			approveManId : 123,
			cmpId : 123,
			reason : "abcdefg",
			startTime : 19781916154623,
			endTime : 20360916154623,
			coorLongitude : 123.123,
			coorWeft : 12.234,
			address : "wukesong",
		}
	*/
    protected static RequestHandle requestBusinessTrip(Context context, String empId, String approveManId,
                                                       String cmpId, double coordLon, double coordLat, String address, long starttime, long endtime,
                                                       String reason, final OperateCallback callback) throws Exception {
        final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "requestBusinessTrip fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "requestBusinessTrip success response:" + new String(responseBody, "utf-8"));
                    parseUidAndStateResponse(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        };

        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_REQUEST_BUSINESSTRIP, generateMessageForRequestBusinessTrip(empId, approveManId, cmpId, coordLon,
                coordLat, address, starttime, endtime, reason), responseHandler);
    }

    /*
	{
		payload : 
		{
			empId : 123,
			approveManId : 123,
			cmpId : 123,
			reason : "",
			totalMinutes : 120,
			startTime : 19731916154623,
			endTime : 20460916154623,
		}
	}
	*/
    protected static RequestHandle requestOverTimeWork(Context context, String empId, String approveManId, String cmpId,
                                                       int totalMinutes, long starttime, long endtime, String reason, final OperateCallback callback) throws Exception {
        final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "requestOverTimeWork fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "requestOverTimeWork success response:" + new String(responseBody, "utf-8"));
                    parseUidAndStateResponse(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        };

        // totalMinutes goes into the payload as given, alongside startTime and endTime.
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_REQUEST_OVERTIME,
                generateMessageForRequestOverTimeWork(empId, approveManId, cmpId, totalMinutes, starttime, endtime, reason), responseHandler);
    }	

	/*
		payload : 
		{
			empId : 123,
			approveManId : 123,
			cmpId : 123,
			reason : "abcdefg",
			punchTime : 20460916154623,
		}
	*/

    protected static RequestHandle signCard(Context context, String empId, String approveManId, String cmpId,
                                            String reason, long punchTime,
                                            final OperateCallback callback) throws Exception {
        // The request is logged by string concatenation of a freshly built ZKMessage, so the text
        // depends on ZKMessage.toString; the message that is sent is built again at the return.
        Log.e(TAG, "signCard request:" + generateMessageSignCard(empId, approveManId, cmpId,
                reason, punchTime));
        final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "signCard fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "signCard success response:" + new String(responseBody, "utf-8"));
                    parseUidAndStateResponse(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        };

        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_SIGN,
                generateMessageSignCard(empId, approveManId, cmpId,
                        reason, punchTime), responseHandler);
    }

    /**
     * Every generateMessage method takes the same steps: put the fields into a HashMap under fixed
     * key strings, wrap the map in a ZKPayload, and let ZKTimeCubeHelper.createMessage build the
     * message around it. The key strings are the only place where the field names are spelled, so
     * a typo there changes the field name silently.
     */
    private static ZKMessage generateMessageForAskForLeave(String empId, String approveManId,
                                                           String cmpId, long starttime, long endtime, String reason, String lvType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("cmpId", cmpId);
        params.put("approveManId", approveManId);
        // leaveType is stored as the string passed in, not converted to a number.
        params.put("leaveType", lvType);
        params.put("reason", reason);
        // The times are autoboxed to Long, so the payload holds them as numbers, not strings.
        params.put("startTime", starttime);
        params.put("endTime", endtime);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    private static ZKMessage generateMessageForField(String empId, String approveManId, String cmpId,
                                                     long starttime, long endtime, String reason) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("cmpId", cmpId);
        params.put("approveManId", approveManId);
        params.put("reason", reason);
        params.put("startTime", starttime);
        params.put("endTime", endtime);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Takes long ids, so empId, approveManId and cmpId become Long values in the map instead of
     * strings.
     */
    private static ZKMessage generateMessageForFieldPunch(long empId, long approveManid, long cmpId,
                                                          String reason, double coorLon, double coorLat,
                                                          String address, String photo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("approveManId", approveManid);
        params.put("cmpId", cmpId);
        params.put("reason", reason);
        params.put("coorLongitude", coorLon);
        // Latitude is stored under the key coorWeft, and longitude under coorLongitude.
        params.put("coorWeft", coorLat);
        params.put("address", address);
        params.put("photo", photo);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }


    private static ZKMessage generateMessageForPreSign(long empId, long approveManId, long cmpId,
                                                       String reason, double coorLon, double coorLat, String address) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("approveManId", approveManId);
        params.put("cmpId", cmpId);
        params.put("reason", reason);
        params.put("coorLongitude", coorLon);
        params.put("coorWeft", coorLat);
        params.put("address", address);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Only cmpId is put into this payload.
     */
    private static ZKMessage generateMessageForQueryReviewer(String companyId, String empId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", companyId);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    private static ZKMessage generateMessageForRequestBusinessTrip(String empId, String approveManId,
                                                                   String cmpId, double coordLon, double coordLat, String address,
                                                                   long starttime, long endtime, String reason) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("cmpId", cmpId);
        params.put("approveManId", approveManId);
        // Same coordinate keys as the punch payloads: longitude under coorLongitude, latitude
        // under coorWeft.
        params.put("coorLongitude", coordLon);
        params.put("coorWeft", coordLat);
        params.put("address", address);
        params.put("reason", reason);
        params.put("startTime", starttime);
        params.put("endTime", endtime);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    private static ZKMessage generateMessageForRequestOverTimeWork(String empId, String approveManId, String cmpId,
                                                                   int totalMinutes, long starttime, long endtime, String reason) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("cmpId", cmpId);
        params.put("approveManId", approveManId);
        params.put("reason", reason);
        // totalMinutes is autoboxed to Integer.
        params.put("totalMinutes", totalMinutes);
        params.put("startTime", starttime);
        params.put("endTime", endtime);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    private static ZKMessage generateMessageSignCard(String empId, String approveManId, String cmpId,
                                                     String reason, long punchTime) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("cmpId", cmpId);
        params.put("approveManId", approveManId);
        params.put("reason", reason);
        // punchTime is the only time field in this payload.
        params.put("punchTime", punchTime);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * For the one special code, checkIsOperationSuccessful is never called, and the callback
     * receives both a result map and a ZKOperateFailException; any other code follows the same
     * path as parseUidAndStateResponse.
     */
    private static void parsePreSignResponse(String response, OperateCallback callback) {
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            // If getCode returns null, the equals call below throws NullPointerException, which
            // the catch turns into a ZKParseJsonException.
            String respCode = respHelper.getCode();
            // this code reports the failure together with the allowed delay and early values
            if (respCode.equals("0000123")) {
                ZKOperateFailException e = new ZKOperateFailException(respCode, respHelper.getMessage());
                // The results are cast to JSONObject; a payload of any other shape fails the cast
                // and is reported as ZKParseJsonException.
                JSONObject results = (JSONObject) respHelper.getResults(respHelper.getPayload(), false);
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                // getInteger yields null for a missing key, so allowDelay or allowEarly can be
                // null in the map.
                payloadHead.put("allowDelay", results.getInteger("allowDelay"));
                payloadHead.put("allowEarly", results.getInteger("allowEarly"));
                // Both arguments are non-null here, so a caller must still read the map even when
                // an error is passed.
                callback.done(payloadHead, e);
            } else {
                // A non-null result means the server reported a failed operation, and the callback
                // gets no result map.
                ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
                if (null != e) {
                    callback.done(null, e);
                } else {
                    JSONObject results = (JSONObject) respHelper.getResults(respHelper.getPayload(), false);
                    // initCallbackParams starts the map from the response message, and uid and
                    // approveStatus are added to it.
                    Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                    payloadHead.put("uid", results.getString("uid"));
                    payloadHead.put("approveStatus", results.getInteger("approveStatus"));
                    callback.done(payloadHead, null);
                }
            }
        } catch (Exception e) {
            // Any exception inside the try, whether from reading the code, the cast or the field
            // lookups, reaches the callback only as a ZKParseJsonException; the original is kept
            // only in the log.
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Shared parser for askForLeave, requestFiled, fieldPunch, requestBusinessTrip,
     * requestOverTimeWork and signCard. On success the callback gets the initCallbackParams map
     * plus uid and approveStatus; on a failed operation it gets a null map and the
     * ZKOperateFailException.
     */
    private static void parseUidAndStateResponse(String response, OperateCallback callback) {
        // The helper is built outside the try, so an exception from its constructor propagates out
        // to onSuccess instead of reaching the callback.
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (null != e) {
                callback.done(null, e);
            } else {
                JSONObject results = (JSONObject) respHelper.getResults(respHelper.getPayload(), false);
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                // uid is read as a String and approveStatus as an Integer, which is null when its
                // key is absent.
                payloadHead.put("uid", results.getString("uid"));
                payloadHead.put("approveStatus", results.getInteger("approveStatus"));
                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            // Parsing problems of any kind are reported through the callback as
            // ZKParseJsonException, and the cause is logged.
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
	
	/**
	 * Follows the same pattern as parseUidAndStateResponse, but the helper is built inside the
	 * try, so a failure there also becomes a ZKParseJsonException; success passes on only
	 * fileName.
	 */
	private static void parseUploadFileToOSSResp(String response, OperateCallback callback) {
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (null != e) {
                callback.done(null, e);
            } else {
                JSONObject resultObj = (JSONObject) respHelper.getResults(respHelper.getPayload(), false);
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                // get keeps fileName as whatever JSON type the server sent, without converting it
                // to a String.
                payloadHead.put("fileName", resultObj.get("fileName"));
                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
