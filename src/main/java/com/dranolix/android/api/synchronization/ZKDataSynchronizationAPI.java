/*
 * Public static facade whose methods delegate with unchanged arguments to
 * ZKDataSynchronizationAPIImpl, adding no logic of their own apart from a debug log in
 * getAllTCData. Every network method returns the loopj RequestHandle at once and reports results
 * later through the callback it was given. parseGetAll is the only synchronous method and returns
 * a parsed list directly.
 */
package com.dranolix.android.api.synchronization;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.IncrementalSyncDataCallback;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * this class provide API for data synchronization between TimeCube and app
 */
public class ZKDataSynchronizationAPI {
	
	/**
	 * Logs under the literal tag "tag" before delegating. classz is raw, so the element type is
	 * not checked at compile time.
	 */
	public static RequestHandle getAllTCData(Context context, String cmpId,
		ArrayList<ZKTable> entityName, @SuppressWarnings("rawtypes") Class classz, ObjectCallback2 callback) {
		Log.d("tag","getAllTCData api:");
		return ZKDataSynchronizationAPIImpl.getAllTCData(context, cmpId, entityName,classz,callback);
	}
	
	public static RequestHandle getDataFile(Context context, String sid,
			OperateCallback operateCallback) {
		return ZKDataSynchronizationAPIImpl.getDataFile(context, sid,
				operateCallback);
	}
	
	/**
	 * Protected, unlike the other methods, so it is reachable only from this package or from
	 * subclasses.
	 */
	protected static RequestHandle getMailListData(Context context,
			String timestamp, IncrementalSyncDataCallback incrementalSyncDataCallback) {
		return ZKDataSynchronizationAPIImpl.getMailListData(context, timestamp, 
				incrementalSyncDataCallback);
	}
	
	/**
	 * Takes one class for each table in entityList, passed as a raw Class array.
	 */
	public static RequestHandle getIncrementalTCData(Context context, String cmpId,
			ArrayList<ZKTable> entityList, @SuppressWarnings("rawtypes") Class[] classNameArray, IncrementalSyncDataCallback callback) throws Exception {
		return ZKDataSynchronizationAPIImpl.getIncrementalTCData(context, cmpId, entityList, classNameArray,callback);
	}
	
	/**
	 * Parses an already received response body with no network call and returns the list from the
	 * implementation unchanged.
	 */
	public static List<?> parseGetAll(String responseBody, Class<?> classz){
 		return ZKDataSynchronizationAPIImpl.parseGetAll(responseBody, classz);
 	}
 	
	public static RequestHandle getLegWorkData(Context context, String cmpId, OperateCallback callback) throws Exception{
 		return ZKDataSynchronizationAPIImpl.getLegWorkData(context, cmpId, callback);
 	}
 	
	public static RequestHandle getAttSetting(Context context, String cmpId, OperateCallback callback) throws Exception {
 		return ZKDataSynchronizationAPIImpl.getAttSetting(context, cmpId, callback);
 	}

	/**
	 * The method name is spelled as in the implementation method it calls, so both must be renamed
	 * together.
	 */
	public static RequestHandle regClinetID(Context context, String cmpId,
			String clientID, OperateCallback operateCallback) throws Exception{
		return ZKDataSynchronizationAPIImpl.regClinetID(context, cmpId, clientID, operateCallback);
	}


}
