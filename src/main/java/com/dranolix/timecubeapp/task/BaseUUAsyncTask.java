/*
 * Runs a device operation off the UI thread and wraps it in shared set-up and clean-up steps.
 * Before the work starts it can show a dialog. After the result arrives it cancels that dialog,
 * disconnects on another thread unless told not to, and passes errors to UuAbnormalBusiness unless
 * told to ignore them. Subclasses call checkAndConnect inside doInBackground, and checkAndConnect
 * records the connection handle and whether a new connection succeeded. The setters must be called
 * before execute, because onPreExecute and onPostExecute read these flags.
 */
package com.dranolix.timecubeapp.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dranolix.timecubeapp.activity.uudevice.UuAbnormalBusiness;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.database.UuDevice;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.coreservice.UdkHelper;

public class BaseUUAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private static final String TAG = "BaseUUAsyncTask";
	/**
	 * Defaults to true, so every task disconnects after its result unless a subclass turns this
	 * off.
	 */
	private boolean isNeedDisconnect = true;
	private boolean isShowDialog;
	private Context mContext;
	private long handle;
	private boolean ignoreError;
	private boolean isConnectSucceed;
	private UuDevice mDevice;

	public BaseUUAsyncTask(Context context) {
		mContext = context;
		// The handle is read when the task is built and replaced when checkAndConnect makes a
		// new connection.
		handle = UdkHelper.handle;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShowDialog) {
			// When the dialog is enabled, the context must be an Activity, or this cast throws
			// ClassCastException.
			ZKCustomDialogUtils.show((Activity) mContext,0);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (isShowDialog) {
			ZKCustomDialogUtils.cancelTry();
		}
		if (isNeedDisconnect) {
			UdkInterface.disconnectInOtherThread();
		}
		if (!ignoreError) {
			handleUuError();
		}
	}

	/**
	 * 处理 错误码
	 */
	protected void handleUuError(){
		UuAbnormalBusiness.handleError(mContext, getDevice());
	}

	@Override
	protected Result doInBackground(Params... params) {
		// The base task does no work and yields null; subclasses override this method.
		return null;
	}

	/**
	 * Returns false without connecting when the app is not in device mode or the device is
	 * unbound. An existing connection is reused and counts as success, but isConnectSucceed is
	 * left false then, so it reports only a connection made by this call.
	 */
	public boolean checkAndConnect() {
		boolean isSucceed = false;
		if (UuDeviceBusiness.isDeviceMode()&&!getDevice().isUnbind()) {
			if (!UdkHelper.isConnect()) {
				long newHandle = UdkInterface.connect(getDevice());
				// A handle of 0 means the connection failed, and the stored handle is kept.
				isConnectSucceed = newHandle!=0;
				if (isConnectSucceed) {
					handle = newHandle;
				}
				isSucceed = isConnectSucceed;
			} else {
				isSucceed = true;
			}
		}
		return isSucceed;
	}

	public UuDevice getDevice(){
		// Falls back to UuDeviceBusiness' current device when mDevice is null, so every call may
		// look the device up again.
		return mDevice==null?UuDeviceBusiness.getCurrentDevice():mDevice;
	}
	public long getHandle() {
		return handle;
	}

	public Context getContext() {
		return mContext;
	}

	public void setIsShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public void setIgnoreError(boolean ignoreError) {
		this.ignoreError = ignoreError;
	}

	public void setIsNeedDisconnect(boolean isNeedDisconnect) {
		this.isNeedDisconnect = isNeedDisconnect;
	}

	public boolean isConnectSucceed() {
		return isConnectSucceed;
	}
}
