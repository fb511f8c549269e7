/*
 * Base class for the device screens: on each resume, if the screen shows warning text, it warns
 * when the phone is not in device mode and hides the warning otherwise.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.widget.RelativeLayout;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;

public abstract class UUBaseActivity extends BaseActivity {

    public RelativeLayout mRightLayout;

    @Override
    protected void onResume() {
        super.onResume();
        if (isShowWarnText()) {
            if (!UuDeviceBusiness.isDeviceMode()) {
                setWarnText(getString(R.string.prompt_when_detect_non_uu));
            } else {
                hideWarnText();
            }
        }
    }
}
