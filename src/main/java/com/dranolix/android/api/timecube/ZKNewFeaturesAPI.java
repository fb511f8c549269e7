package com.dranolix.android.api.timecube;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.meta.ZKNewFeature;

public class ZKNewFeaturesAPI {

	/**
	 * 拉取新功能列表
	 * 
	 * @param context
	 * @param callback
	 *            事件回调
	 * @throws Exception
	 */
	public static RequestHandle queryNewFunctions(final Context context, final QueryListCallback<ZKNewFeature> callback)
			throws Exception {
		return ZKNewFeaturesAPIImpl.queryNewFeatures(context, callback);
	}

	/**
	 * 标记新功能的状态
	 * 
	 * @param context
	 * @param featureId
	 * @param timeCubeUserId
	 * @param callback
	 * @throws Exception
	 */
	public static RequestHandle preferFeature(final Context context, int featureId, long timeCubeUserId, final OperateCallback callback)
	throws Exception {
		return ZKNewFeaturesAPIImpl.preferFeature(context, featureId, timeCubeUserId, callback);
	}

}
