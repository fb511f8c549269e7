/*
 * Builds a request whose params map carries the caller's timeCubeUserId under the key zkCloudId,
 * logs it as JSON, and posts it to the usage-statistics path. MAsyncHttpClient.post receives both
 * the callback and classz, so all response handling is left to that client.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.util.Log;

import java.util.HashMap;
import java.util.Map;

class ZKRecommedAPIImpl {
	
	private static final String TAG = ZKRecommedAPIImpl.class.getCanonicalName();
	private static final String URL_SUBFIX_STATISTICS_USAGE = "m/apiv1/account/queryusagestatistics";//获取用戶使用统计

	private static ZKMessage generateMessageForPreferRecommed(String timeCubeUserId) {//request message carrying the zkCloudId
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("zkCloudId", timeCubeUserId);
		ZKPayload payload = new ZKPayload();
		payload.setParams(map);
		return ZKTimeCubeHelper.createMessage(payload);
	}
	
	public static RequestHandle getRecommedInfo(Context context, String timeCubeUserId, ObjectCallback2 callback,Class classz){
		ZKMessage msg = generateMessageForPreferRecommed(timeCubeUserId);
		Log.d(TAG, "getRetrievefuncs:" + JSON.toJSONString(msg));
		// The address is the helper's prefix joined to the relative path constant with no
		// separator added here.
		return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_STATISTICS_USAGE, msg, callback,classz);
	}
}
