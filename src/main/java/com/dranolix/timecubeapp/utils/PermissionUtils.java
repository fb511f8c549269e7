/*
 * Checks a set of runtime permissions and asks the system only for those not yet granted, so a
 * caller pairs checkAppPermission with its onRequestPermissionsResult handling for the same
 * requestCode.
 */
package com.dranolix.timecubeapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtils {
    public static final String[] appPermission = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] TakeCameraPermission = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CallPhonePermission = {Manifest.permission.CALL_PHONE};

    /**
     * @return true 表示有权限未授予，已发出申请（结果在 onRequestPermissionsResult 中）
     */
    public static boolean checkAppPermission(Activity activity, String[] permissions, int requestCode) {
        // Collects only the missing permissions, so ones already granted are not shown in the
        // system prompt again.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // If everything is granted, or the array is empty, there is nothing to ask for and the
        // caller can go on at once.
        if (denied.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return true;
    }
}
