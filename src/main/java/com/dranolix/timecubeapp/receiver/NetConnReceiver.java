/*
 * Reacts to connectivity broadcasts by first checking whether a mobile or Wi-Fi network reports
 * connected. If one does and UuDeviceBusiness.isWifiConnected also returns true, it runs
 * UdkInterface.ping on a new thread and stores the result in the static LocService.isConnected
 * flag. When neither network is connected, only a log line is written and the flag keeps its old
 * value.
 */
package com.dranolix.timecubeapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.services.LocService;
import com.dranolix.timecubeapp.task.UdkInterface;

public class NetConnReceiver extends BroadcastReceiver {

    private static final String TAG = NetConnReceiver.class.getSimpleName();
    private static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";



    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive netcon");

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Each network info is checked on its own; on a device with no mobile radio, getNetworkInfo
        // for mobile can return null and the Wi-Fi info alone decides.
        if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            Log.d(TAG, "isConnected 1" );
            if(UuDeviceBusiness.isWifiConnected()) {
                Log.d(TAG, "isConnected 2" );

                // The ping runs on its own thread so onReceive, which Android calls on the main
                // thread, returns without waiting. The flag is written later from that thread, so
                // readers can see the previous value until the ping finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LocService.isConnected = UdkInterface.ping();
                        Log.d(TAG, "isConnected change" + LocService.isConnected);
                    }
                }).start();

            }
        } else{
            Log.d(TAG, "onReceive netcon ok" );
        }
    }
}
