/*
 * Static helpers for an attendance app that checks in by joining a device's Wi-Fi hotspot.
 * isDeviceMode decides from the active network and SSID whether the phone is on such a hotspot.
 * getCurrentDevice matches the connected BSSID to a stored UuDevice. wifiCheckInBusiness chains
 * these checks: it sends the user to Wi-Fi settings, to binding, or on to the asynchronous
 * check-in, whose result is shown in a dialog. The transform methods fold per-day attendance rows
 * into hour totals or day counts.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.text.format.Formatter;

import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TimecubeApplication;
import com.dranolix.timecubeapp.channel.ChannelControl;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.task.UUAsyncTask;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogCallback;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKLog;

import java.security.MessageDigest;
import java.util.List;

public class UuDeviceBusiness {

  public static final String TAG_IS_JUMP_SYS_WIFI = "tag_is_jump_sys_wifi";

  private static final String TAG = "UuDeviceBusiness";

  /**
   * 当前连接的WiFi是否为设备热点(SSID 包含设备前缀)
   */
  public static boolean isDeviceMode() {
    // False unless Wi-Fi is the active network, so a leftover Wi-Fi connection info is ignored
    // while mobile data is active.
    boolean disDevice = false;
    if (isWifiConnected()) {
      WifiInfo wifiInfo = getWifiInfo();
      Log.d(TAG, "isDeviceMode() " + (wifiInfo != null && wifiInfo.getSSID()
          .contains(ChannelControl.WIRELESSAPSSID + "-")));
      // contains() rather than equals() lets the quoted SSID Android reports still match the
      // device prefix followed by a dash.
      disDevice = wifiInfo != null && wifiInfo.getSSID()
          .contains(ChannelControl.WIRELESSAPSSID + "-");
    }
    return disDevice;
  }

  /**
   * 跳转到系统WiFi设置页面
   */
  public static void jump2SysWifi(Context context) {
    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    context.startActivity(intent);
  }

  /**
   * 获取当前连接设备,并更新SSID
   */
  public static UuDevice getCurrentDevice() {
    WifiInfo wifiInfo = getWifiInfo();
    ZKLog.d(TAG, "getCurrentDevice: " + wifiInfo);
    // Devices are keyed by BSSID, and the connection info is assumed non-null here.
    UuDevice uuDevice = DBMulManager.getUuDeviceByMac(wifiInfo.getBSSID());
    // The stored SSID is kept without quotes, so the reported SSID is unquoted before comparing;
    // otherwise every call would rewrite the row.
    if (uuDevice != null && !uuDevice.getSSID().equals(wifiInfo.getSSID().replace("\"", ""))) {
      uuDevice.setSSID(wifiInfo.getSSID().replace("\"", ""));
      DBManager<UuDevice, String> mDB = new DBManager<>(TimecubeApplication
          .getContext(), UuDevice.class);
      mDB.update(uuDevice);
    }
    // An unknown BSSID yields a fresh UuDevice built from current Wi-Fi info that is not saved
    // here; updateUuDevice is the path that persists one.
    if (uuDevice == null) {
      uuDevice = new UuDevice(getWifiInfo());
    }
    return uuDevice;
  }

  public static void updateUuDevice(UuDevice device){
    DBManager<UuDevice, String> mDB = new DBManager<>(TimecubeApplication
        .getContext(), UuDevice.class);
    // insertOrReplace lets the same call save a new device or overwrite an existing row with the
    // same key.
    mDB.insertOrReplace(device);
  }

  /**
   * 获取无线连接管理器
   */
  public static WifiManager getWifiManager() {
    //获取wifi服务
    return (WifiManager) TimecubeApplication.getContext().getSystemService(Context.WIFI_SERVICE);
  }

  /**
   * 获取无线连接信息
   */
  public static WifiInfo getWifiInfo() {
    return getWifiManager().getConnectionInfo();
  }

  /**
   * 判断无线是否连接
   */
  public static boolean isWifiConnected() {
    ConnectivityManager connectivityManager = (ConnectivityManager) TimecubeApplication
        .getContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo info = connectivityManager.getActiveNetworkInfo();
      return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
    return false;
  }

  /**
   * Returns 16 lowercase hex characters, or an empty string if the digest fails; the input is
   * encoded with the platform default charset.
   */
  public static String getMD5(String val) {
    String md5Val = "";
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(val.getBytes());
      byte[] m = md5.digest();//计算摘要
      StringBuilder sb = new StringBuilder();
      for (byte aM : m) {
        // Java bytes are signed, so negatives are shifted into 0..255 and padded to two hex
        // digits, giving 32 characters: byte -1 becomes 255 and "ff", and byte 5 becomes "05".
        int i = aM;
        if (i < 0) {
          i += 256;
        }
        if (i < 16) {
          sb.append("0");
        }
        sb.append(Integer.toHexString(i));
      }
      // Keeps only characters 8 through 23 of the 32-character hex digest.
      md5Val = sb.toString().substring(8, 24);

    } catch (Exception e) {
      ZKLog.e(TAG, "getMD5: error", e);
    }
    return md5Val;
  }

  public static String getWifiMAC() {
    String MAC = getWifiInfo().getBSSID();
    ZKLog.d(TAG, "getWifiMAC: " + MAC);
    return MAC;
  }

  /**
   * Maps binding error codes to message resources; any other code returns -1, so callers must
   * check for -1 before resolving it as a string.
   */
  public static int getErrorStringId(int errorCode) {
    int ret;
    switch (errorCode) {
      case -2008:
        ret = R.string.uuBindError2008;
        break;
      case -2009:
        ret = R.string.uuBindError2009;
        break;
      case -2010:
        ret = R.string.uuBindError2010;
        break;
      case -2011:
        ret = R.string.uuBindError2011;
        break;
      case -2012:
        ret = R.string.uuBindError2012;
        break;
      case -2013:
        ret = R.string.uuBindError2013;
        break;
      case -2014:
        ret = R.string.uuBindError2014;
        break;
      case -2015:
        ret = R.string.uuBindError2015;
        break;
      case -2001:
        ret = R.string.uuBindError2001;
        break;
      case -203:
        //无法连接服务器
        ret = R.string.cannotBuildConn;
        break;
      default:
        ZKLog.d(TAG, "getErrorStringId: null" + errorCode);
        ret = -1;
        break;
    }
    return ret;
  }

  /**
   * 无线打卡签到
   */
  public static void wifiCheckIn(final Context context) {
    ZKLog.d(TAG, "wifiCheckIn: start");
    new UUAsyncTask.wifiCheckIn(context) {
      @Override
      protected void onPostExecute(String s) {

        super.onPostExecute(s);
        // A non-empty result is taken as the check-in time and substituted into the message with
        // the bound pin and SSID.
        if (s != null && s.length() > 0) {
          UuDevice uuDevice = getCurrentDevice();

          String resultText = getString(R.string.uuWifiCheckInResult);
          resultText = resultText.replace("(pin)", uuDevice.getBindPin().trim())
              .replace("(time)", s)
              .replace("(SSID)", uuDevice.getSSID());
          DialogInfo dialogInfo = new DialogInfo(context, R.string.wifiCheckInSucceed, resultText,
              R.string.ok);
          ZKCustomDialogUtils.show(context, dialogInfo, new DialogCallback());

        } else if (!isDeviceMode()) {
          checkChangeWifi(context, 0);
        }
      }
    }.execute();
  }

  /**
   * wifi 获取网关地址
   */
  public static String getGateway() {
    WifiManager wm = (WifiManager) TimecubeApplication.getContext().getSystemService(Context
        .WIFI_SERVICE);
    DhcpInfo di = wm.getDhcpInfo();
    // DhcpInfo holds the gateway as an int, which is formatted into dotted IPv4 text.
    String gateWay = Formatter.formatIpAddress(di.gateway);
    ZKLog.d(TAG, "getGateway: " + gateWay);
    return gateWay;
  }

  /**
   * 开始垂垂码考勤
   */
  public static void wifiCheckInBusiness(final Context context) {
    // The order matters: the hotspot is checked first, because getCurrentDevice looks the device
    // up by the connected BSSID.
    if (!isDeviceMode()) {
      checkChangeWifi(context, 0);
    } else {
      UuDevice mUuDevice = getCurrentDevice();
      Log.d(TAG, mUuDevice.toString());
      // An unbound device opens the binding screen instead of checking in.
      if (mUuDevice.isUnbind()) {
        ZKTools.toastShow(R.string.uuDeviceUnbind);
        context.startActivity(new Intent(context, BindUuDeviceActivity.class));
      } else {
        ZKLog.d(TAG, "wifiCheckInBusiness: start check in");
        wifiCheckIn(context);
      }
    }
  }

  public static boolean isBindWifi() {
    UuDevice mUuDevice = getCurrentDevice();
    // True only when the current device has a non-empty bind pin; an unknown BSSID gives a new
    // device, whose pin decides the result.
    return mUuDevice != null && mUuDevice.getBindPin() != null && mUuDevice
        .getBindPin().length() > 0;
  }

  public static void checkChangeWifi(final Context context, @StringRes int title) {
    ZKCustomDialogUtils.cancelTry();
    DialogInfo info = new DialogInfo();
    // A title of 0 means no custom title and falls back to the check-in failed text.
    info.setmDialogTitle(title==0?getString(R.string.wifiCheckInFailed):getString(title));
    info.setmDialogMessage(getString(R.string.prompt_when_detect_non_uu));
    info.setmRightText(getString(R.string.connect));
    info.setmLeftText(getString(R.string.closed));
    info.setmDialogStyle(2);
    ZKCustomDialogUtils.show(context, info, new DialogCallback() {
      @Override
      public void onPositive() {
        super.onPositive();
        // Only the positive button opens the system Wi-Fi settings; the left button just closes
        // the dialog.
        jump2SysWifi(context);
      }
    });
  }

  public static String getString(@StringRes int r) {
    return TimecubeApplication.getContext().getString(r);
  }

  public static ZKTime5MyAtt transformForm(List<UuDetailData> data) {
    ZKTime5MyAtt myAtt;
    if (data == null) {
      ZKLog.d(TAG, "transformForm: null data");
      myAtt = null;
    } else {
      myAtt = new ZKTime5MyAtt();
      // Sums minutes over all rows and converts each total to hours, so rows late 30 and 45
      // minutes give 75 / 60f = 1.25 late hours.
      int lateIn = 0, earlyOut = 0, ot = 0, absence = 0, pcErr = 0;
      for (UuDetailData datum : data) {
        lateIn += datum.getLateMin();
        earlyOut += datum.getLeaveMin();
        ot += datum.getOtMin();
        // Absent minutes count as absence when the day is flagged absenteeism, otherwise as
        // punch-card error.
        if (datum.isAbsenteeism()) {
          absence += datum.getAbsentMin();
        } else if (datum.getAbsentMin() != 0) {
          pcErr += datum.getAbsentMin();
        }
      }
      myAtt.setTotalLateInHours(lateIn / 60f);
      myAtt.setTotalEarlyOutHours(earlyOut / 60f);
      myAtt.setTotalOtHours(ot / 60f);
      myAtt.setTotalAbsenceHours(absence / 60f);
      myAtt.setPunchCardErrorHours(pcErr / 60f);
    }
    return myAtt;
  }

  public static ZKTime5AllAtt transformFormTimes(List<UuDetailData> data) {
    ZKTime5AllAtt allAtt;
    if (data == null) {
      ZKLog.d(TAG, "transformFormTimes: null data");
      allAtt = null;
    } else {
      allAtt = new ZKTime5AllAtt();
      int lateIn = 0, earlyOut = 0, ot = 0, absence = 0, pcErr = 0;
      for (UuDetailData datum : data) {
        // Counts rows with a non-zero value rather than minutes, so late minutes of 0, 10 and 5
        // give 2 late times.
        lateIn += datum.getLateMin() == 0 ? 0 : 1;
        earlyOut += datum.getLeaveMin() == 0 ? 0 : 1;
        ot += datum.getOtMin() == 0 ? 0 : 1;
        // A day flagged absenteeism counts as one absence even if its absent minutes are zero; an
        // unflagged day with absent minutes counts as one punch-card error.
        if (datum.isAbsenteeism()) {
          absence += 1;
        } else if (datum.getAbsentMin() != 0) {
          pcErr += 1;
        }
      }
      allAtt.setLateInTimes(lateIn);
      allAtt.setEarlyOutTimes(earlyOut);
      allAtt.setTotalOtTimes(ot);
      allAtt.setAbsenceTimes(absence);
      allAtt.setPunchCardErrorTimes(pcErr);
    }
    return allAtt;
  }
}
