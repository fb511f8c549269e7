/*
 * Lets the user bind the currently connected device by entering a PIN and an optional password.
 * onCreate reads the current device from UuDeviceBusiness and builds the views only when one
 * exists, and the device's SSID is shown as its name. The bind button runs UUAsyncTask.bindDev off
 * the UI thread, and the screen closes only when that task reports true. start shows a toast
 * chosen by the caller before it opens the screen.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.task.UUAsyncTask;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.tool.ZKLog;

public class BindUuDeviceActivity extends UUBaseActivity {

    private static final String TAG = "BindUuDeviceActivity";
    private EditText mUserPin;
    private EditText mUserPwd;
    private TextView mDevName;

    private Context mContext;
    private UuDevice mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setTitleAndReturnText(getString(R.string.uuBindPin), "");
        getData();
        // initView dereferences mDevice, so this return prevents a crash when there is no device
        // while the finish requested in getData takes effect.
        if (mDevice == null) {
            return;
        }
        initView();
    }

    public void getData() {
        mDevice = UuDeviceBusiness.getCurrentDevice();
        // finish() only schedules the close and does not stop onCreate, so onCreate checks mDevice
        // before calling initView.
        if (mDevice == null) {
            finish();
        }
    }

    public void initView() {
        mDevName = (TextView) findViewById(R.id.uu_dev_name);
        mUserPin = (EditText) findViewById(R.id.uu_user_pin);
        mUserPwd = (EditText) findViewById(R.id.uu_user_pwd);
        ZKLog.d(TAG, "initView: device" + mDevice.toString());
        if (mDevice.getSSID() != null) {
            // Double quotes are stripped for display, so "\"Office\"" shows as Office.
            mDevName.setText(mDevice.getSSID().replace("\"", ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;
            case R.id.release_bind_btn:
                bindDevice();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_uu_device;
    }

    private void bindDevice() {
        String pin = mUserPin.getText().toString().trim();
        String pwd = mUserPwd.getText().toString().trim();
        // Only the PIN is required; the password is sent trimmed, even when it is empty.
        if (pin.length() == 0) {
            ZKTools.toastShow(R.string.inputPin);
        } else {
            ZKLog.d(TAG, "bindDevice: pin: " + pin);
            new UUAsyncTask.bindDev(mContext,pin,pwd){
                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    ZKLog.d(TAG, "onPostExecute: " + aBoolean);
                    // On false the screen stays open so the user can correct the input.
                    if(aBoolean)
                        finish();
                }
            }.execute();
        }
    }

    public static void start(Context context, boolean isUserChange) {

        // isUserChange true shows the bind-again message, otherwise the device-unbound message.
        int uuDeviceUnbind = isUserChange ? R.string.bindAgain : R.string.uuDeviceUnbind;
        ZKTools.toastShow(uuDeviceUnbind);
        context.startActivity(new Intent(context, BindUuDeviceActivity.class));
    }
}
