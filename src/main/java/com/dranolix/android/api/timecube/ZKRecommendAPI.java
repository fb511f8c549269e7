package com.dranolix.android.api.timecube;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.ObjectCallback2;

/**
 * Public entry point; all work is delegated to ZKRecommedAPIImpl.
 */
public class ZKRecommendAPI {
	
	/**
	 * get recommed info
	 * @param context
	 * @param timeCubeUserId
	 * @param callback
	 * @param classz
	 * @return
	 */
	public static RequestHandle getRecommedInfo(Context context, String timeCubeUserId, ObjectCallback2 callback,Class classz){
		// The returned handle can be used to cancel the pending request.
		return ZKRecommedAPIImpl.getRecommedInfo(context, timeCubeUserId, callback,classz);
	}

}
