/*
 * Wraps the static UdkHelper calls used to talk to an attendance device over TCP: connecting,
 * setting device parameters as "key=value" strings, and running numbered mobileAtt operations.
 * Operation requests are comma-separated "key=value" strings built by getAttParameters, and text
 * replies are parsed back into UuDevice fields, a check-in time string or a UuDeviceReportForm.
 * Apart from connect, the calls take no handle argument, so they act on whatever connection
 * UdkHelper currently holds. rebootWifiModule clears UdkHelper.handle on success, so later calls
 * see no open handle.
 */
package com.dranolix.timecubeapp.task;

import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dranolix.android.api.util.filelog.FileLogUtil;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.channel.ChannelControl;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.dranolix.timecubeapp.utils.Constants;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.coreservice.UdkHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class UdkInterface {
	
	private static final String TAG = "UdkInterface";
	
	/**
	 * Return code that bindDev treats as "already bound" rather than as a failure, even though it
	 * is negative.
	 */
	public static final int BINDED = -2011;
	
	
	
	/**
	 * 连接目标ip
	 * @param ip : 某个ip地址
	 * @param pwd : 连接密码
	 * @param port : 通讯端口
	 */
	public static long connect(String ip, String pwd , int port) {
		// A null password becomes an empty string before it reaches the native call; 3000 is
		// passed as the timeout argument.
		if (pwd == null) {
			pwd = "";
		}
		
		return UdkHelper.connect(UdkHelper.TCP , ip, port, 3000, pwd);
	}

	public static long connect(UuDevice uuDevice) {
		// The device address is the gateway of the phone's current network, and port and password
		// come from the stored device.
		String ip = UuDeviceBusiness.getGateway();	// 连接到RS80 的AP wifi
		return connect(ip, uuDevice.getUdkPwd(), uuDevice.getUdkPort());
	}

	/**
	 * 检查是否和RS80 建立连接
	 */
	public static boolean checkNet(String ip, String pwd, int port){
		long handle = connect(ip, pwd, port);
		// A zero handle counts as a failed connection.
		return handle != 0;
	}

	/**
	 * 设置RS80 的wifi名称
	 */
	public static boolean setWifiSSID(String ssid) {
		boolean bRet = false;
		
		if(ssid != null)
		{
			// The SSID written is the channel prefix, a dash, then the given name, so "abc"
			// becomes WIRELESSAPSSID + "-abc"; a null name is rejected without calling the device.
			int ret = UdkHelper.setDeviceParam("WirelessAPSSID=" + ChannelControl.WIRELESSAPSSID +"-" + ssid);
			if(ret >= 0)
			{
				bRet = true;
			} 
		}
		return bRet;
	}
	
	/**
	 * 设置RS80 的wifi密码
	 */
	public static boolean setWifiPwd(String pwd) {
		boolean bRet = false;
		// The password is sent only if Constants.checkWifiPwdLength accepts it; any non-negative
		// reply counts as success.
		if(Constants.checkWifiPwdLength(pwd))
		{
			int ret = UdkHelper.setDeviceParam("WirelessAPPasswd="+pwd);
			if(ret >=0)
			{
				bRet = true;
			} 
		}
		return bRet;
	}
	
	

	public static int bindDev(UuDevice uuDevice, String pin, String pwd) {
		String md5Pwd = UuDeviceBusiness.getMD5(pwd);
		// The hardware id here is the stable Build-based hash, and it is stored on the device on
		// success, so later requests reuse it.
		String hwId = getUniqueIDFromBuilder();
		String parameters = getAttParameters(hwId, pin, md5Pwd);

		byte[] buffer = new byte[2048];
		FileLogUtil.writeLogtoSdcard(TAG, "mobileAtt:before");
		int ret = UdkHelper.mobileAtt(2, parameters, buffer);
		FileLogUtil.writeLogtoSdcard(TAG, "mobileAtt:after");
		FileLogUtil.writeLogtoSdcard(TAG, "mobileAtt:" + ret);
		ZKLog.d(TAG, "bindDev: ret: " + ret);

		// When already bound, the reply buffer is not parsed: the pin doubles as the name, right
		// is forced to 1, and ret stays -2011.
		if (ret == BINDED) {
			// already bind
            uuDevice.setBindPin(pin);
            uuDevice.setBindName(pin);
            uuDevice.setBindPwd(md5Pwd);
            uuDevice.setRight(1);
            uuDevice.setBindHwId(hwId);
		} else if (ret < 0) {
            // Other negative codes return at once and leave uuDevice unchanged.
            return ret;
		} else {
			try {
				ZKLog.d(TAG, "bindDev: " + ZKTool.getHexString(buffer, true));
				String data = new String(buffer).trim();
				ZKLog.d(TAG, "bindDev: buffer: " + data);
				// Expects "pin=P,name=N,right=R"; a short reply or non-numeric right throws, is
				// caught, and the method returns -1 with fields possibly half-set.
				String[] datas = data.split(",");
				ZKLog.d(TAG, uuDevice.toString());
				uuDevice.setBindPin(datas[0].replace("pin=", ""));
				uuDevice.setBindName(datas[1].replace("name=", ""));
				uuDevice.setBindPwd(md5Pwd);
				uuDevice.setRight(Integer.parseInt(datas[2].replace("right=", "")));
				uuDevice.setBindHwId(hwId);

				ZKLog.d(TAG, uuDevice.toString());
			} catch (Exception e) {
				ZKLog.e(TAG, "bindDev: decode error", e);
				ret = -1;
			}
		}

		return ret;
	}

	public static int getRight (UuDevice uuDevice) {
		String parameters = "hwid=" + uuDevice.getBindHwId();

		byte[] buffer = new byte[2048];

		// Operation 1 needs only the stored hardware id; on a good reply the pin, name and right
		// are refreshed while the stored password and id are kept.
		int ret = UdkHelper.mobileAtt(1, parameters, buffer);
		ZKLog.d(TAG, "getRight: ret: " + ret);

		 if (ret >= 0) {
			String data = new String(buffer).trim();
			ZKLog.d(TAG, "getRight: buffer: " + data);
			try {
				String[] datas = data.split(",");
				ZKLog.d(TAG, uuDevice.toString());
				uuDevice.setBindPin(datas[0].replace("pin=", ""));
				uuDevice.setBindName(datas[1].replace("name=", ""));
				uuDevice.setRight(Integer.parseInt(datas[2].replace("right=", "")));

				ZKLog.d(TAG, uuDevice.toString());
			} catch (Exception e) {
				ZKLog.e(TAG, "bindDev: decode error", e);
				ret = -1;
			}
		 }

		return ret;
	}
	
	/**
	 * 重启RS80 wifi模块
	 */
	public static boolean rebootWifiModule() {
		boolean bRet = false;
		
		String params ="module=wifi";
		int ret = UdkHelper.udkResetDeviceExt(params); // restart wifi module
		if (ret >= 0) {
			// On success UdkHelper.handle is zeroed so the old connection is no longer treated as
			// open.
			UdkHelper.handle = 0;
		}
		bRet = ret >= 0;
		
		return bRet;
	}

	public static String wifiCheckIn(UuDevice uuDevice) {
		byte[] buffer = new byte[1024];
		String param = getAttParameters(uuDevice);

		int ret = UdkHelper.mobileAtt(3, param, buffer);
		ZKLog.d(TAG, "wifiCheckIn: ret= " + ret);

		String time = null;

		if (ret >= 0) {
			String data = new String(buffer).trim();
			try {
				ZKLog.d(TAG, "wifiCheckIn: data= " + data);
				// Characters 5-8, 9-10 and 11-12 are joined with dots and 13-18 with colons,
				// giving "yyyy.MM.dd-HH:mm:ss"; a reply shorter than 19 characters throws, is
				// caught, and null is returned.
				String date = data.substring(5, 9) + "." + data.substring(9, 11) + "." + data.substring(11, 13);
				String timeStr = data.substring(13, 15) + ":" + data.substring(15, 17) + ":" + data.substring(17, 19);
				ZKLog.d(TAG, "wifiCheckIn: date= " + date);
				ZKLog.d(TAG, "wifiCheckIn: time= " + timeStr);
				time = date + "-" + timeStr;
			} catch (Exception e) {
				ZKLog.e(TAG, "wifiCheckIn: time trans error", e);
			}
		}

		return time;
	}

	private static String getHwId() {
		// Combines the phone's Wi-Fi MAC with the current time, so each call yields a different
		// id.
		String hwId = UuDeviceBusiness.getWifiMAC() +   // 使用手机wifi mac　地址
				"-" + System.currentTimeMillis();

		ZKLog.d(TAG, "getHdId: " + hwId);
		return hwId;
	}

	public static String getUniqueIDFromBuilder() {

		// Hashes fixed Build fields, so the result is the same on every call for one phone.
		return UuDeviceBusiness.getMD5(
				Build.ID +
						Build.DISPLAY +
						Build.DEVICE +
						Build.MANUFACTURER  +
						Build.BRAND  +
						Build.MODEL +
						Build.SERIAL);
	}

	private static String getAttParameters(UuDevice uuDevice) {
		ZKLog.d(TAG, "getAttParameters: " + uuDevice.toString());
		String hwId = null;	// RS80 need
		// With no stored hardware id, a fresh time-based id is made per request and not saved to
		// the device.
		if (uuDevice.getBindHwId() == null || uuDevice.getBindHwId().length() == 0) {
			hwId = getHwId();
		} else {
			hwId = uuDevice.getBindHwId();
		}

		return getAttParameters(hwId, uuDevice.getBindPin(), uuDevice.getBindPwd());
	}

	private static String getAttParameters(String hwid, String bindPin, String bindPwd) {
		// Any null part yields an empty string instead of a partial parameter list.
		if (hwid == null || bindPin == null || bindPwd == null) {
			return "";
		} else {
			return "hwid=" + hwid + ","
					+ "pin=" + bindPin + ","
					+ "pwd=" + bindPwd;
		}
	}

	/**
	 * 即包含上一个ervery 字段
	 */
	public static UuDeviceReportForm getPersonalAllForm(UuDevice uuDevice, String start, String end) {
		return getPersonalForm(uuDevice, start, end, 1);
	}

	/**
	 * 个人界限
	 */
	public static UuDeviceReportForm getPersonalForm(UuDevice uuDevice, String start, String end ) {
		return getPersonalForm( uuDevice,  start,  end, 0);
	}

	public static UuDeviceReportForm getCompanyForm(UuDevice uuDevice, String start, String end ) {
		return getCompanyForm( uuDevice,  start,  end, 0);
	}

	public static UuDeviceReportForm getCompanyInfoForm(UuDevice uuDevice, String start, String end ) {
		return getCompanyForm( uuDevice,  start,  end, 1);
	}

	public static UuDeviceReportForm getPersonalForm(UuDevice uuDevice, String start, String end, int type) {
		UuDeviceReportForm f = null;
		if (uuDevice != null && uuDevice.getBindPin() != null ) {
			// Example: "hwid=H,pin=P,pwd=W,start=S,end=E,th=" with ",type=1" appended when type is
			// non-zero; "th" is always sent empty.
			String param = getAttParameters(uuDevice) + "," +
					"start=" + start + "," +
					"end=" + end + "," +
					"th=";
			if (type != 0)
				param += ",type=" + type;

			f = getReportForm(4, param);
		}
		return f;
	}

	public static UuDeviceReportForm getCompanyForm(UuDevice uuDevice, String start, String end, int type) {
		UuDeviceReportForm f = null;
		if (uuDevice != null && uuDevice.getBindPin() != null ) {
			String param = getAttParameters(uuDevice) + "," +
					"start=" + start + "," +
					"end=" + end + "," +
					"th=";
			// Unlike the personal form, only type 1 is forwarded; any other type is sent without a
			// type field.
			if (type == 1)
				param += ",type=1";

			f = getReportForm(5, param);
		}
		return f;
	}

	/**
	 * 返回报表
	 */
	public static  UuDeviceReportForm getReportForm(int mobileOp, String param) {
		UuDeviceReportForm f = null;
		ZKLog.d(TAG, "getReportForm: param" + param);
		// A 2 MiB buffer; bufferLength goes in as its capacity and is read back as the length to
		// decode.
		byte[] buffer = new byte[1024*1024*2];
		int[] bufferLength=new int[1];
		bufferLength[0]=buffer.length;
		int ret = UdkHelper.mobileAtt(mobileOp, param , buffer, bufferLength);

		if (ret >= 0) {

			try {
				String data = new String(buffer, 0, bufferLength[0]).trim();
				// Sections are separated by the three-character sequence "\n\t\r": the first holds
				// summary rows, the second, if present, detail rows.
				String[] dataList = data.split("\n\t\r");
				if (dataList.length < 1) {
					return f;
				}

				ZKLog.d(TAG, "getReportForm: " + dataList[0]);
				String summaryJson = transformPull2Json(dataList[0]);
				List<UuSummaryData> uuSummaryDataList = JSON.parseArray(summaryJson, UuSummaryData.class);

				List<UuDetailData> uuDetailDataList;
				if (dataList.length > 1) {
					String detailJson = transformPull2Json(dataList[1]);
					uuDetailDataList = JSON.parseArray(detailJson, UuDetailData.class);
				} else {
					uuDetailDataList = new ArrayList<>();
				}
				f = new UuDeviceReportForm(uuSummaryDataList,  uuDetailDataList);
			} catch (Exception e) {
				// Any parse failure is logged and the method returns null, the same as a failed
				// device call.
				ZKLog.e(TAG, "getReportForm: decode data error", e);
			}
		}

		return f;
	}


	public static String transformPull2Json(String data) {
		// Lines are split on CRLF; the first line supplies the field names, and every line equal
		// to it is skipped.
		String dataList[] = data.split("\r\n");
		String fieldNames[] = dataList[0].split(",");

		StringBuilder sb = new StringBuilder("[");
		for (String dataUnit : dataList) {
			if (! dataUnit.equals(dataList[0])) {
				// The negative limit keeps trailing empty fields, so "1," gives two items; rows
				// with more fields than the header are dropped, shorter rows only fill the first
				// names.
				String item[] = dataUnit.split(",", -2);
				if (item.length <= fieldNames.length) {
					sb.append("{");
					for (int i = 0; i < item.length; ++i) {
						// Backslashes and double quotes are escaped inside values; field names are
						// written as is, without quotes.
						sb.append(fieldNames[i]).append(":\"").append(item[i].replace("\\", "\\\\").replace("\"", "\\\"")).append("\",");
					}
					sb.deleteCharAt(sb.length() - 1);
					sb.append("},");
				}
			}
		}
		// delete the last comma
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}

		sb.append("]");
		ZKLog.d(TAG, sb.toString());

		return sb.toString();
	}


	public static void disconnectInOtherThread() {
		// Disconnecting runs on a new thread so the caller does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "run: disconnect device");
				UdkHelper.disconnect();
			}
		}).start();
	}

	public static boolean ping() {
		boolean result = false;
		// Clears UdkHelper's last error before checking internet access.
		UdkHelper.cleanLastError();
        ZKLog.d(TAG, "ping: ");
		Process p = null;
		try {
			String ip = "www.apple.com";// ping 的地址，可以换成任何一种可靠的外网
			// One echo request with a two-second deadline; exit status 0 means a reply arrived,
			// any other status or exception gives false.
			p = Runtime.getRuntime().exec("ping -c 1 -w 2 " + ip);// ping网址1次

			int status = p.waitFor();
            ZKLog.d(TAG, "ping: status" + status);
			if (status == 0) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			ZKLog.e(TAG, "ping: ", e);
		} finally {
			if (p != null) {
				// The process is destroyed in every case, including after an exception.
				p.destroy();
			}
		}

		return result;
	}

}
