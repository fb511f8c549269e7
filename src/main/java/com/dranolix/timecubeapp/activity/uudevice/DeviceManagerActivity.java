/*
 * Lists the devices saved in the local database and shows which device Wi-Fi is connected to.
 * While the screen is resumed, a connectivity broadcast receiver keeps the connected label
 * current, and the list is reloaded from DBManager on each resume. Tapping the connected device
 * leads to the bind screen, or to the parameter screen after UUAsyncTask.UpdateAdmin succeeds. The
 * swipe action disconnects Wi-Fi, and the top-right image opens the system Wi-Fi settings.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.UuDeviceAdapter;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.task.UUAsyncTask;
import com.quanetia.android.tool.ZKLog;

public class DeviceManagerActivity extends UUBaseActivity implements View.OnClickListener {

    private static final String TAG = "DeviceManagerActivity";
    private SwipeLayout mSwipeLayout;
    private TextView mConnectedDevice;
    private Context mContext;
    private UuDeviceAdapter mDeviceAdapter;
    private DBManager<UuDevice, String> dbManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setTitleAndReturnText(getString(R.string.deviceManager), "");
        initView();
        updateConnected(false);
        // dbManager must exist before loadTempDevice reads from it; onResume relies on it as well.
        dbManager = new DBManager<>(mContext, UuDevice.class);

        loadTempDevice();
    }

    /**
     * 更新界面wifi连接状态，返回当前是否连接
     */
    private boolean updateConnected(boolean isForceClean) {
        // With isForceClean the label is set to unconnected without asking UuDeviceBusiness;
        // otherwise the current device's SSID is shown when Wi-Fi is connected.
        boolean mIsConnected;
        if (isForceClean) {
            mConnectedDevice.setText(R.string.unConnected);
            mIsConnected = false;
        } else {
            mConnectedDevice.setText(UuDeviceBusiness.isWifiConnected() ? UuDeviceBusiness.getCurrentDevice().getSSID() : getString(R.string.unConnected));
            // Connectivity is queried again here, separately from the label text above.
            mIsConnected = UuDeviceBusiness.isWifiConnected();
        }
        return mIsConnected;
    }

    private void initView() {
        ImageView rightImg = (ImageView) findViewById(R.id.top_layout).findViewById(R.id.right_img);
        rightImg.setImageResource(R.drawable.uu_connect_wifi);
        rightImg.setVisibility(View.VISIBLE);
        mDeviceAdapter = new UuDeviceAdapter(this);
        ((ListView) findViewById(R.id.listView_boundDevice)).setAdapter(mDeviceAdapter);
        mConnectedDevice = (TextView) findViewById(R.id.UU_connectedDevice);
        mConnectedDevice.setOnClickListener(this);
        mSwipeLayout = (SwipeLayout) findViewById(R.id.uu_connected_swipeLayout);
        findViewById(R.id.uu_connected_disconnect).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                Log.d(TAG, "onClick: ");
                UuDeviceBusiness.jump2SysWifi(mContext);
                break;
            case R.id.UU_connectedDevice:  //修改设备的参数
                ZKLog.d(TAG, "onClick: modify device");
                editWifi();
                break;
            case R.id.uu_connected_disconnect:  //断开设备连接
                disconnected();
                break;
        }
    }

    private void editWifi() {
        // Outside device mode the edit is refused through checkChangeWifi with the operate-failed
        // message.
        if (!UuDeviceBusiness.isDeviceMode()) {
            UuDeviceBusiness.checkChangeWifi(mContext, R.string.uu_operateFailed);
        } else {
            UuDevice device = UuDeviceBusiness.getCurrentDevice();
            // An unbound device must be bound first; false selects the device-unbound toast in
            // BindUuDeviceActivity.start.
            if (device.isUnbind()) {
                BindUuDeviceActivity.start(mContext, false);
            } else {
                new UUAsyncTask.UpdateAdmin(mContext) {
                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        if (aBoolean) {
                            // The device is fetched again after the task instead of reusing the
                            // local variable.
                            DeviceParamsActivity.start(mContext, UuDeviceBusiness.getCurrentDevice());
                        }
                    }
                }.execute();
            }
        }
    }

    private void disconnected() {
        // The swipe row is closed before disconnecting so that the disconnect action is hidden
        // again.
        if (mSwipeLayout != null) mSwipeLayout.close();
        WifiManager manager = UuDeviceBusiness.getWifiManager();
        if (manager != null && manager.disconnect()) {
            // The label is cleared only when disconnect returns true, without waiting for the
            // connectivity broadcast.
            updateConnected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so the label follows
        // broadcasts only while the screen is in the foreground.
        registerWifiState();
        loadTempDevice();
        updateConnected(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the exception is logged instead of crashing the screen.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            ZKLog.e(TAG, "onPause: ", e);
        }
    }

    private void loadTempDevice() {
        // Replaces the adapter's data with every device row in the database.
        mDeviceAdapter.refreshData(dbManager.loadAll());
    }


    //网络状态监听
    private void registerWifiState() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ZKLog.d(TAG, "onReceive: " + intent.getAction());
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    updateConnected(false);
                    break;
                default:
                    break;
            }
        }
    };
}
