/*
 * Runs a loop that sends ZKLoginAPI.heartbeat for one company and then sleeps five minutes, until
 * stop is called or the thread is interrupted. An error whose code is in a fixed list starts a new
 * login from the credentials stored in the "userInfo" preferences. A reply carrying a different
 * non-empty session id replaces ZKTimeCubeHelper's shared session.
 */
package com.dranolix.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.util.Log;

import java.util.List;
import java.util.Map;

class HeartbeatRunnable implements Runnable{
	private static final String TAG = HeartbeatRunnable.class.getCanonicalName();
	/**
	 * Volatile so that a stop from another thread is seen. The flag is checked only before each
	 * heartbeat, so a stopped loop may sleep up to one full interval before it exits.
	 */
	private volatile boolean isKill = false;
	private static final long HEARTBEAT_INTERVAL = 1000*60*5;//5 minutes
	private long cmpId;

	private Context context = null;
	public HeartbeatRunnable(Context context,long cmpId) {
		super();
		this.context = context;
		this.cmpId = cmpId;
	}
	private void doingHeartbeat(){	
		ZKLoginAPI.heartbeat(context,cmpId,new OperateCallback() {
			public void done(Map<String, Object> payloadHead, IZKException e) {
				if (e != null) {
					Log.e(TAG, "Heartbeat happened error!");
					Log.e(TAG, e.getMessage());
					// Other error codes are only logged, and the loop tries again after the next
					// sleep.
					if ("000ZZ002".equals(e.getCode())||"10702502".equals(e.getCode())||"50000002".equals(e.getCode())||"000ZZ005".equals(e.getCode())||"102011B1".equals(e.getCode())){//session error,restart login
						restartLogin();
					}
				} else {
					String sessionId = (String) payloadHead.get("sessionId");
					if (sessionId != null && !sessionId.isEmpty() && !sessionId.equals(ZKTimeCubeHelper.getSessionId())) {
						ZKTimeCubeHelper.setSessionId(sessionId);
						Log.d(TAG, "Heartbeat get new session, updated it");
					}
				}
			}
		});
	}
	@Override
	public void run() {
		while(!isKill){
			doingHeartbeat();
			try {
				Thread.sleep(HEARTBEAT_INTERVAL);
			} catch (InterruptedException e) {
				Log.e(TAG, "TimeCube heartbeat exception!");
				e.printStackTrace();
				// Restores the interrupt flag that sleep cleared, and leaves the loop without
				// waiting for stop.
				Thread.currentThread().interrupt();
				break;
			}
		}	
	}
	
	public void stop(){
		isKill = true;
	}
	public void restartLogin(){
		SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE); 
		String account = sp.getString("ACCOUNT", "");
		String password = sp.getString("PASSWORD", "");
		
		ZKLoginAPI.login(context, account, password,
				new QueryListCallback<ZKCompanyDetailInfo>() {

					@Override
					public void done(Map<String, Object> params,
							List<ZKCompanyDetailInfo> resultList, IZKException e) {
					}
				});
	}
}
