/*
 * Groups the task classes for single device operations, each a BaseUUAsyncTask whose
 * doInBackground makes one device call through UdkInterface. bindDev connects on its own and
 * bypasses the device-mode check, stores the device on success and shows its own result toast
 * instead of the shared error handling. TestConnect tries the gateway with a given password and
 * port and saves them on success. changeWifiInfo, rebootWifi, wifiCheckIn and UpdateAdmin first go
 * through checkAndConnect and return a failure value when it fails. Every class here shows the
 * dialog; rebootWifi alone keeps the connection open afterwards.
 */
package com.dranolix.timecubeapp.task;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.commonInterface.DeviceOperateCallback;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.coreservice.UdkHelper;

public class UUAsyncTask {

	private static final String TAG = "UUAsyncTask";

	/**
	 * 绑定设备信息
	 */
	public static class bindDev extends BaseUUAsyncTask<Void,Void,Boolean>{
		private String pin;
		private String pwd;
		private int ret;
		private static final String TAG = "bindDev";

		public bindDev(Context context,String udkPin,String pwd) {
			super(context);
			setIsShowDialog(true);
			this.pin = udkPin;
			this.pwd = pwd;
			// Base error handling is skipped because onPostExecute below shows its own success or
			// error toast.
			setIgnoreError(true);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isSucceed = false;
			UuDevice uuDevice = UuDeviceBusiness.getCurrentDevice();
			// Connects directly instead of through checkAndConnect, so binding works outside
			// device mode and for unbound devices, and the base handle field is not updated.
			if (!UdkHelper.isConnect()) {
				long handle = UdkInterface.connect(uuDevice);
				if (handle==0){
					// ret is still 0 on this path, so onPostExecute looks up the message for 0 and
					// then for the last error if 0 maps to none.
					return isSucceed;
				}
			}
			ZKLog.d(TAG, uuDevice.toString());
			ret = UdkInterface.bindDev(uuDevice,pin,pwd);
			ZKLog.d(TAG, uuDevice.toString());
			// -2011 is accepted like a non-negative code, so the device row is saved and the task
			// reports success.
			if (ret >= 0||ret==-2011) {
				DBManager<UuDevice,String> dbManager = new DBManager<>(getContext(),UuDevice.class);
				dbManager.insertOrReplace(uuDevice);
			}
			isSucceed = ret >= 0 || ret==-2011;
			return isSucceed;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			ZKLog.d(TAG, "onPostExecute: ret=" + ret);
			if (aBoolean) {
				ZKTools.toastShow(R.string.bindSucceed);
			}else{
				int id = UuDeviceBusiness.getErrorStringId(ret);
				// -1 means ret has no message, so the last error reported by UdkHelper is used
				// instead.
				if (id==-1){
					id = UuDeviceBusiness.getErrorStringId(UdkHelper.getLastError());
				}
				ZKTools.toastShow(id);
			}
		}
	}

	/**
	 * 测试设备连接
	 */
	public static class TestConnect extends BaseUUAsyncTask<Void, Void, Boolean> {

		private static final String TAG = "Connect";
		private int port;
		private String pwd;

		public TestConnect(Context context, String pwd, int port) {
			super(context);
			setIsShowDialog(true);
			this.pwd = pwd;
			this.port = port;
		}
		public TestConnect(Context context, UuDevice uuDevice) {
			this(context,uuDevice.getUdkPwd(),uuDevice.getUdkPort());
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			ZKLog.d(TAG, "doInBackground: start");
			// Connects to the gateway address with the given password and port rather than with
			// the stored device settings. The current device is updated only when this succeeds.
			long handle = UdkInterface.connect(UuDeviceBusiness.getGateway(), pwd, port);
			if (handle != 0) {
				UuDevice uuDevice = UuDeviceBusiness.getCurrentDevice();
				uuDevice.setUdkPort(port);
				uuDevice.setUdkPwd(pwd);
				UuDeviceBusiness.updateUuDevice(uuDevice);
			}
			// Disconnects whatever the outcome. The base onPostExecute also calls
			// disconnectInOtherThread afterwards, because isNeedDisconnect stays true.
			UdkHelper.disconnect();
			return handle != 0;
		}

		/**
		 * The callback may be null. It gets the result on the UI thread after the base class has
		 * closed the dialog, disconnected and handled errors.
		 */
		public static void testConnect(Context context,UuDevice uuDevice,final DeviceOperateCallback callback){
			new TestConnect(context,uuDevice){
				@Override
				protected void onPostExecute(Boolean aBoolean) {
					super.onPostExecute(aBoolean);
					if (callback!=null){
						callback.operateFinish(aBoolean);
					}
				}
			}.execute();
		}
	}

	/**
	 * 修改wifi名称和密码
	 */
	public static class changeWifiInfo extends BaseUUAsyncTask<Void, Void, Boolean> {

		private static final String TAG = "changeWifiInfo";
		private String wifiName;
		private String wifiPwd;

		public changeWifiInfo(Context context, @Nullable String wifiName, @Nullable String wifiPwd) {
			super(context);
			ZKLog.d(TAG, "changeWifiInfo: name=" + wifiName);
			setIsShowDialog(true);
			this.wifiName = wifiName;
			this.wifiPwd = wifiPwd;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (!checkAndConnect()) {
				return false;
			}
			boolean isSucceed = false;
			// Empty or null fields are skipped. When both are given, true is returned only if
			// both the SSID and the password changes succeed.
			if (wifiName != null && wifiName.length() > 0) {
				isSucceed = UdkInterface.setWifiSSID(wifiName);
			}
			if (wifiPwd != null && wifiPwd.length() > 0) {
				// Example: a name is given but setWifiSSID fails, so nameOk is false and the
				// result is false even if the password change succeeds. The password is still
				// sent.
				boolean nameOk = isSucceed || wifiName == null || wifiName.length() == 0;
				isSucceed = UdkInterface.setWifiPwd(wifiPwd) && nameOk;
			}
			// Returns false when both fields are null or empty, because no call is made.
			return isSucceed;
		}
	}

	/**
	 * 重启wifi模块
	 */
	public static class rebootWifi extends BaseUUAsyncTask<Void, Void, Boolean> {

		public rebootWifi(Context context) {
			super(context);
			setIsShowDialog(true);
			// The connection is left open after the reboot request; the base onPostExecute skips
			// disconnecting.
			setIsNeedDisconnect(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The reboot is attempted only when checkAndConnect succeeds.
			return checkAndConnect() && UdkInterface.rebootWifiModule();
		}
	}

	/**
	 * wifi打卡
	 */
	public static class wifiCheckIn extends BaseUUAsyncTask<Void, Void, String> {
		private static final String TAG = "wifiCheckIn";
		private String checkInTime;

		public wifiCheckIn(Context context) {
			super(context);
			setIsShowDialog(true);
		}

		@Override
		protected String doInBackground(Void... params) {
			if (!checkAndConnect()) {
				// A failed connection yields an empty string, while the device call's own result
				// is passed through as returned.
				return "";
			}
			checkInTime = UdkInterface.wifiCheckIn(getDevice());
			return checkInTime;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Also logs true when the connection failed, since checkInTime is then never assigned.
			ZKLog.d(TAG, "onPostExecute: checkIn Result" + (checkInTime == null));
		}
	}

	/**
	 * 判断当前登录用户是否为管理员
	 */
	public static class UpdateAdmin extends BaseUUAsyncTask<Void, Void, Boolean>{

		private static final String TAG = "UpdateAdmin";

		public UpdateAdmin(Context context) {
			super(context);
			setIsShowDialog(true);
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			if (!checkAndConnect()) {
				return false;
			}
			ZKLog.d(TAG, "doInBackground: "+getDevice().toString());
			int ret = UdkInterface.getRight(getDevice());
			ZKLog.d(TAG, "doInBackground: "+getDevice().toString());
			// isAdmin is read only after getRight returns a non-negative code.
			return ret >= 0 && getDevice().isAdmin();
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if (!aBoolean) {
				// The not-admin toast appears only when this task made a new connection. With an
				// existing connection isConnectSucceed stays false, and a failed connection gives
				// no toast either.
				if (isConnectSucceed()){
					ZKTools.toastShow(R.string.notAdmin);
				}
			}
		}
	}

}
