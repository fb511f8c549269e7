/*
 * Builds, sends and parses two approval requests: a paged approval-list query and a review of one
 * application. Each public entry point first turns its arguments into a parameter map. The map is
 * wrapped in a ZKPayload and then a ZKMessage, and the message is sent to a fixed endpoint path
 * through ZKTimeCubeHelper.sendRequest. The response handlers run on the main looper. Each caller
 * receives exactly one callback on HTTP failure or on a parsed response. If the body cannot be
 * decoded as UTF-8, only a log line is written.
 */
package com.dranolix.android.api.oa;

import android.content.Context;
import android.os.Looper;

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
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class ZKApprovalAPIImpl {
	/**
	 * The log tag is the canonical name of ZKMessageConstants, so log lines from this class carry
	 * that tag.
	 */
	private static final String TAG = ZKMessageConstants.class.getCanonicalName();

	/**
	 * Relative service paths handed to sendRequest; one for each public operation below.
	 */
	private static final String SID_ATT_QUERY_APPROVAL_LIST = "m/apiv1/approve/queryApprovalList";
	private static final String SID_ATT_REVIEW_APPLICATION = "m/apiv1/approve/reviewRequire";
	
	/**
	 * Returns the loopj handle at once, so the caller can cancel or track the request while the
	 * list arrives later through callback.
	 */
	protected static RequestHandle queryApprovalList(Context context, String cmpId,
			String empId, int cur_page, int page_size, String approveManId, int approvalRet, final QueryListCallback<ZKApproval> callback) throws Exception {
		 ZKMessage message = generateMessageForQueryApprovalList(cmpId, empId,
				cur_page, page_size, approveManId, approvalRet);
		 
		 RequestHandle requestHandle =  ZKTimeCubeHelper.sendRequest(context,
					SID_ATT_QUERY_APPROVAL_LIST, message, 
					new AsyncHttpResponseHandler(Looper.getMainLooper()) {
	
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.e(TAG, "queryApprovalList fail code:" + statusCode);
							IZKException e = new ZKHttpException(statusCode);
							// The two leading nulls leave the list slots empty; only the
							// ZKHttpException carrying the status code is reported.
							callback.done(null, null, e);
						}
	
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								Log.d(TAG, "queryApprovalList success response:" + new String(responseBody, "utf-8"));
								
								// Page parsing and the call to callback are left to
								// parsePageResponse, with ZKApproval as the element type.
								ZKTimeCubeHelper.parsePageResponse(new String(responseBody, "utf-8"), ZKApproval.class, callback);
							} catch (UnsupportedEncodingException e) {
								// UTF-8 is a charset every Java platform must support, so this
								// branch only logs and does not call the callback.
								Log.e(TAG, Log.getStackTraceString(e));
							} 
						}
					});

		 return requestHandle;
	}
	
	/**
	 * Same send-and-dispatch flow as queryApprovalList, but the success body goes to
	 * parseReviewApplicationResp, which delivers a map instead of a list.
	 */
	protected static RequestHandle reviewApplication(Context context, String companyId,
			String uid, int type, int status, final OperateCallback callback) throws Exception {
		ZKMessage message  = generateMessageForReviewApplication(companyId, uid, type, status);
		
		RequestHandle handle =  ZKTimeCubeHelper.sendRequest(context,
					SID_ATT_REVIEW_APPLICATION, message, 
					new AsyncHttpResponseHandler(Looper.getMainLooper()) {
	
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.e(TAG, "reviewApplication fail code:" + statusCode);
							IZKException e = new ZKHttpException(statusCode);
							callback.done(null, e);
						}
	
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								Log.d(TAG, "reviewApplication success response:" + new String(responseBody, "utf-8"));
								
								parseReviewApplicationResp(new String(responseBody, "utf-8"), callback);
							} catch (UnsupportedEncodingException e) {
								Log.e(TAG, Log.getStackTraceString(e));
							} 
						}
					});

		return handle;
	}

	private static ZKMessage generateMessageForReviewApplication(
			String companyId, String uid, int type, int status) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmpId", companyId);
		params.put("uid", uid);
		// Non-positive types leave the key out. For example, type 0 sends only cmpId, uid and
		// approveStatus, while type 2 adds "type": 2.
		if(type > 0)
			params.put("type", type);
		params.put("approveStatus", status);
		
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		
		return ZKTimeCubeHelper.createMessage(payload);
	}

	/**
	 * Paging keys are always sent, and the filter keys depend on which identifiers are given.
	 */
	private static ZKMessage generateMessageForQueryApprovalList(String cmpId,
			String empId, int cur_page, int page_size, String approvalManId, int approvalRet) {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("cmpId", cmpId);
		params.put("curPage", cur_page);
		params.put("pageSize", page_size);
		
		// empId takes priority. If it is null, approveManId is sent instead, even when that value
		// is null too, since HashMap accepts null values.
		if(empId != null)
			params.put("empId", empId);
		else {
			params.put("approveManId", approvalManId);
		}
		
		// A negative approvalRet, such as -1, means no result filter; 0 and above are sent as
		// given.
		if(approvalRet >= 0) {
			params.put("approvalRet", approvalRet);
		}
		
		ZKPayload payload = new ZKPayload();
		payload.setParams(params);
		return ZKTimeCubeHelper.createMessage(payload);
	}
	
	/**
	 * Calls callback exactly once when no exception is thrown: with the server's failure
	 * exception, with a ZKParseJsonException, or with a map of the response message, code and
	 * approveStatus.
	 */
	private static void parseReviewApplicationResp(String response,
			OperateCallback callback) {
		ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
		Map<String ,Object> payloadHead = null;
		
		try {
			 // A non-null result means the server reported a failed operation, and it is passed
			 // straight to the caller.
			 ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
			 if(e != null) {
				 callback.done(null, e);
			 } else {
				 // A missing or non-object results value throws here or on the next lines and is
				 // reported as a parse error.
				 JSONObject results = (JSONObject)respHelper.getResults(respHelper.getPayload(), false);
				 payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
				 payloadHead.put("code", respHelper.getCode());
				 // approveStatus is read as a string, even though ZKApproval stores it as an int.
				 payloadHead.put("approveStatus", results.getString("approveStatus"));
			 }
		} catch (Exception e) {
			IZKException ex = new ZKParseJsonException();
			callback.done(null, ex);
			Log.e(TAG, Log.getStackTraceString(e));
			// Returning here keeps the success call below from running after an error has been
			// reported.
			return;
		}
		// payloadHead is only set on the success path, so a failure already reported above is not
		// followed by a second call.
		if(payloadHead != null)
			callback.done(payloadHead, null);
	}
	
}
