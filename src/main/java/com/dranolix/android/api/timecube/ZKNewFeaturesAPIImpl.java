/*
 * Sends two feature-related requests through ZKTimeCubeHelper.sendRequest and reports each outcome
 * to the caller's callback. preferFeature sends an id and a timeCubeUserId as payload params.
 * queryNewFeatures sends an empty payload and has the helper parse the reply into a list of
 * ZKNewFeature. Both attach a response handler bound to the main looper. An HTTP failure reaches
 * the callback as a ZKHttpException holding the status code, and a successful body is decoded as
 * UTF-8 and passed to a ZKTimeCubeHelper parser.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.timecube.meta.ZKNewFeature;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class ZKNewFeaturesAPIImpl {
	
	private static final String TAG = ZKNewFeaturesAPI.class.getCanonicalName();
	
	private static final String URL_SUBFIX_QUERY_NEW_FEATURES = "user/queryNewFeatures";
	private static final String URL_SUBFIX_PREFER_FEATURE = "user/preferFeature";
	
	protected static RequestHandle preferFeature(Context context, int id, long timeCubeUserId, final OperateCallback callback) throws Exception{
		
		// The handler is built on Looper.getMainLooper(), so onSuccess, onFailure and therefore
		// the callback run on the main thread, even when the request is started from another
		// thread.
		return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_PREFER_FEATURE, generateMessageForPreferFeature(id, timeCubeUserId), 
			new AsyncHttpResponseHandler(Looper.getMainLooper()){

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Log.e(TAG, "preferFeature fail code:" + statusCode);
					// No result exists on failure, so null goes out with an exception whose only
					// detail is the HTTP status, for example 500.
					IZKException e = new ZKHttpException(statusCode);
					callback.done(null, e);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						Log.d(TAG, "preferFeature success response:" + new String(responseBody, "utf-8"));
						ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
					} catch (UnsupportedEncodingException e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
					
				}
			});
	}

	protected static RequestHandle queryNewFeatures(Context context, final QueryListCallback<ZKNewFeature> callback) throws Exception{
		
		return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_NEW_FEATURES, ZKTimeCubeHelper.createMessage(new ZKPayload()), 
			new AsyncHttpResponseHandler(Looper.getMainLooper()){
				

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						Log.d(TAG, "queryNewFeatures success response:" + new String(responseBody, "utf-8"));
						// Passing ZKNewFeature.class tells the parser which element type to build
						// for the list it gives the callback.
						ZKTimeCubeHelper.parseListResponse(new String(responseBody, "utf-8"), ZKNewFeature.class, callback);
					} catch (UnsupportedEncodingException e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Log.e(TAG, "queryNewFeatures fail code:" + statusCode);
					IZKException e = new ZKHttpException(statusCode);
					// QueryListCallback.done takes three arguments; both data slots are null here
					// and only the error is set.
					callback.done(null, null, e);
				}
				
			});
	}

	/**
	 * Puts the two fields into a params map inside a new ZKPayload and lets createMessage build
	 * the envelope; the keys "id" and "timeCubeUserId" are sent as written, so renaming them
	 * changes the request.
	 */
	private static ZKMessage generateMessageForPreferFeature(int id, long timeCubeUserId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("timeCubeUserId", timeCubeUserId);
		ZKPayload payload = new ZKPayload();
		payload.setParams(map);
		return ZKTimeCubeHelper.createMessage(payload);
	}
}
