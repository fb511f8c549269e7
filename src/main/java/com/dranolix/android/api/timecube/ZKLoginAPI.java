/*
 * Public static entry points for the account requests: login in several forms, choosing a company,
 * heartbeat, logout, company info and the function-permission list. Each method hands its
 * arguments to the same-named method of ZKLoginAPIImpl and returns that call's RequestHandle,
 * which loopj lets the caller use to cancel the request.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.timecube.meta.ZKCompanyInfo;

public class ZKLoginAPI {
	

	public static RequestHandle chooseACompany(Context context, long companyId,
			final QueryListCallback<ZKCompanyInfo> callback) {
		return ZKLoginAPIImpl.chooseACompany(context, companyId, callback);
	}

	public static RequestHandle heartbeat(Context context, long cmpId,
			final OperateCallback callback) {
		return ZKLoginAPIImpl.heartbeat(context, cmpId, callback);
	}

	/**
	 * Sends no sn; the request carries only username and the hashed password, and the result
	 * arrives as a map of login fields plus a list of ZKCompanyDetailInfo.
	 */
	public static RequestHandle login(Context context, String username,
			String password, final QueryListCallback<ZKCompanyDetailInfo> callback) {
		return ZKLoginAPIImpl.login(context, username, password, callback);
	}
	
	/**
	 * Response parsing here is done by MAsyncHttpClient with callback and classz, not by the login
	 * parsing in ZKLoginAPIImpl.
	 */
	public static RequestHandle login(Context context, String username,
			String password, final ObjectCallback2 callback, Class classz) {
		return ZKLoginAPIImpl.login(context, username, password, callback, classz);
	}

	public static RequestHandle login(Context context, String username,
			String password, String sn,
			final QueryListCallback<ZKCompanyDetailInfo> callback) {
		return ZKLoginAPIImpl.login(context, username, password, sn, callback);
	}
	
	public static RequestHandle login(Context context, String username,
			String password, String sn,
			final QueryListCallback<ZKCompanyDetailInfo> callback, Class classz) {
		return ZKLoginAPIImpl.login(context, username, password, sn, callback);
	}

	public static RequestHandle logout(Context context, final ObjectCallback2 callback) {
		return ZKLoginAPIImpl.logout(context, callback);
	}
	
	/**
	 * Takes classz before callback, while the implementation takes callback then classz.
	 */
	public static RequestHandle getCompInfo(Context context, String cmpId, Class classz, final ObjectCallback2 callback){
		return ZKLoginAPIImpl.getCompInfo(context, cmpId, callback, classz);
	}


	public static RequestHandle getRetrievefuncs(Context context, Class classz, final ObjectCallback2 callback){
		return ZKLoginAPIImpl.getRetrievefuncs(context, classz, callback);
	}



}
