package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;

import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.coreservice.UdkHelper;

/**
 * Reports the device library's last error after a device task. When the device no longer knows
 * this phone's binding (the phone unbound, the user removed, the password changed) the user is
 * sent to bind again; any other known error is shown as a toast.
 */
public class UuAbnormalBusiness {

    private static final String TAG = "UuAbnormalBusiness";

    public static void handleError(Context context, UuDevice device) {
        int code = UdkHelper.getLastError();
        UdkHelper.cleanLastError();
        ZKLog.d(TAG, "handleError: " + code);
        if ((code == -2001 || code == -2010 || code == -2009) && device != null && !device.isUnbind()) {
            BindUuDeviceActivity.start(context, true);
        } else {
            int id = UuDeviceBusiness.getErrorStringId(code);
            if (id != -1) {
                ZKTools.toastShow(id);
            }
        }
    }
}
