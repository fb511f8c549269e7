/*
 * Shows the parameters of one device, passed in as a serialized extra, and lets the user edit its
 * Wi-Fi name and password through DeviceInfoInputActivity. That screen sends the edits to the
 * device itself; here the returned values are only displayed. Once checkChange sees a change, the
 * reboot action appears at the top right and runs UUAsyncTask.rebootWifi. initView runs first
 * because fillData writes into the rows it looks up.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.channel.ChannelControl;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.task.UUAsyncTask;
import com.dranolix.timecubeapp.utils.Constants;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.widget.SettingItemArrow;

public class DeviceParamsActivity extends UUBaseActivity implements View.OnClickListener {

    private static final String TAG = "DeviceParamsActivity";
    /**
     * Request codes that tell the two DeviceInfoInputActivity results apart in onActivityResult.
     */
    private static final int REQUEST_COD_EDIT_NAME = 667;
    private static final int REQUEST_COD_EDIT_PWD = 668;

    private Context mContext;
    private UuDevice mDevice;
    private SettingItemArrow mDeviceName;
    private SettingItemArrow mDevicePwd;
    /**
     * Starts empty so that checkChange ignores the password until a new one comes back.
     */
    private String newPwd = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
        fillData();
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            // The key must match the one written by start.
            mDevice = (UuDevice) getIntent().getExtras().getSerializable("UuDevice");
        } else {
            finish();
        }
    }

    public static void start(Context context, UuDevice uuDevice) {
        Intent intent = new Intent(context, DeviceParamsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("UuDevice", uuDevice);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initView() {
        setTitleAndReturnText(getString(R.string.deviceManager), "");
        setRightLayout(getString(R.string.uuRebootDevice));
        // Hidden until checkChange detects an edit.
        setRightLayoutVisibility(View.GONE);

        mDeviceName = (SettingItemArrow) findViewById(R.id.uu_set_deviceName);
        mDevicePwd = (SettingItemArrow) findViewById(R.id.uu_set_devicePwd);
        mDeviceName.setOnClickListener(this);
        mDevicePwd.setOnClickListener(this);

    }


    private void fillData() {
        mDeviceName.setDescriptionText(mDevice.getSSID());
        // The real password is not shown; a fixed mask is displayed instead.
        mDevicePwd.setDescriptionText("********");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:  //重启wifi设备
                String ans = mDeviceName.getDescriptionText() + "---" + mDevicePwd.getDescriptionText();
                ZKLog.d(TAG, "onClick: save" + ans);
                rebootWifi();
                break;
            case R.id.uu_set_deviceName: // 输入设备名
                // The leading WIRELESSAPSSID prefix and its hyphen are removed before editing, so
                // the user edits only the rest of the name; the pattern is anchored with ^, so
                // only a prefix at the start is removed.
                DeviceInfoInputActivity.startEditName(mContext, REQUEST_COD_EDIT_NAME,
                        mDeviceName.getDescriptionText().replaceFirst("^" + ChannelControl.WIRELESSAPSSID + "-", ""));
                break;
            case R.id.uu_set_devicePwd: // 输入设备密码
                // The password editor always starts empty.
                DeviceInfoInputActivity.startEditPwd(mContext, REQUEST_COD_EDIT_PWD, "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COD_EDIT_NAME:
                if (resultCode == RESULT_OK) {
                    mDeviceName.setDescriptionText(data.getStringExtra(DeviceInfoInputActivity.KEY_RESULT));
                    checkChange();
                }
                break;
            case REQUEST_COD_EDIT_PWD:
                if (resultCode == RESULT_OK) {
                    newPwd = data.getStringExtra(DeviceInfoInputActivity.KEY_RESULT);
                    String pwdShow = "";
                    // One asterisk per character, so an 8-character password shows as eight
                    // asterisks.
                    for (int i = 0; i < newPwd.length(); i++) {
                        pwdShow += "*";
                    }
                    mDevicePwd.setDescriptionText(pwdShow);
                    checkChange();
                }
                break;
            default:
                break;
        }
    }

    private void checkChange() {
        // The button appears if the name differs from the device SSID or a new password of at
        // least MIN_WIFI_PWD_LENGTH came back; nothing here hides it again.
        if (!mDeviceName.getDescriptionText().equals(mDevice.getSSID()) ||
                (newPwd != null && newPwd.length() >= Constants.MIN_WIFI_PWD_LENGTH)) {
            setRightLayoutVisibility(View.VISIBLE);
        }
    }

    private void rebootWifi() {
        new UUAsyncTask.rebootWifi(mContext) {
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                ZKLog.d(TAG, "rebootWifi: " + aBoolean);
                // Both outcomes are shown in a toast; only success closes the screen.
                ZKTools.toastShow(aBoolean ? R.string.uuRebootSucceed : R.string.uuRebootFailed);
                if (aBoolean) {
                    finish();
                }
            }
        }.execute();
    }

}
