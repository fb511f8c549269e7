/*
 * Shows the user's bound company (logo, name, id, creator job number) from the static fields of
 * UserService and lets the user unbind it. Tapping the release button opens a password dialog, and
 * that dialog's buttons come back through the same onClick. When the confirm button's tag holds an
 * EditText whose text matches the password saved under "PASSWORD", realeaseBindCompony asks
 * ComponyService to end the user–company relationship. On success the location service is stopped,
 * all managed activities are finished and LoginActivity is started; on failure the server's
 * message is shown in a one-button dialog.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.ComponyService;
import com.dranolix.timecubeapp.services.LocService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKTool;

import java.util.List;
import java.util.Map;

/**
 * 解绑企业
 */

public class RealeaseBindComponyActivity extends BaseActivity {

    private static final String TAG = RealeaseBindComponyActivity.class.getSimpleName();
    /**
     * Each view is looked up once in initView and filled from UserService; mCmpLogo also receives
     * the logo image in onCreate.
     */
    private ImageView mCmpLogo;
    private TextView mCmpName;
    private TextView mCmpId;
    private TextView mEmpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.bind_compony), getString(R.string.action_settings));
        initView();
        // The logo is loaded only when ZKTool.checkStringNull does not flag the URL, so the
        // layout's default image stays for a missing logo.
        if (!ZKTool.checkStringNull(UserService.companyLogo)) {
            ImageLoader.getInstance().displayImage(UserService.companyLogo, mCmpLogo);
        }
    }

    /**
     * Reads UserService once when the screen is created, so later changes to those fields are not
     * reflected until the activity is recreated.
     */
    public void initView() {
        mCmpLogo = (ImageView) findViewById(R.id.cmp_logo);
        mCmpName = (TextView) findViewById(R.id.cmp_name);
        mCmpId = (TextView) findViewById(R.id.cmp_id);
        mEmpId = (TextView) findViewById(R.id.emp_id);

        mCmpName.setText(UserService.companyName);
        // Appending "" turns the id into text, so setText(CharSequence) is used and never the int
        // overload that treats its argument as a string resource id.
        mCmpId.setText(UserService.companyId + "");
        // The placeholder text shows only when no creator job number is set.
        mEmpId.setText(TextUtils.isEmpty(UserService.creatorJobNumber) ? getString(R.string.str_unbind_empid) : UserService.creatorJobNumber);
    }

    /**
     * Runs only after a successful unbind, so the user must bind again through LoginActivity.
     */
    public void goToBindPage() {

        Intent startLocationServiceIntent = new Intent(this, LocService.class);
        // The location service is stopped before the activities close, so it does not keep running
        // for a company the user has just left.
        this.stopService(startLocationServiceIntent);

        //关掉activity,并且跳转到绑定界面
        AppManager.getInstance().finishAllActivity(false);
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
    }

    /**
     * 解绑企业
     */
    public void realeaseBindCompony() {
        // Style 0 is the loading indicator; the callback cancels it whether the request succeeds
        // or fails.
        ZKCustomDialogUtils.show(this, 0);
        try {
            // Sends the current user id and company id; list is not read, and only e decides the
            // outcome.
            ComponyService.getInstance().terminateRelationship(getApplicationContext(), UserService.timeCubeUserId, UserService.companyId, new QueryListCallback<Long>() {
                @Override
                public void done(Map<String, Object> params, List<Long> list, IZKException e) {
                    ZKCustomDialogUtils.cancel();
                    if (e == null) {
                        goToBindPage();
                    } else {
                        DialogInfo dialogInfo = new DialogInfo();
                        // The failure dialog uses style 1 with a single close button, which
                        // onClick dismisses through dialog_button_single.
                        dialogInfo.setmDialogMessage(e.getMessage().toString());
                        dialogInfo.setmSingleText(getString(R.string.action_close));
                        dialogInfo.setmDialogStyle(1);
                        ZKCustomDialogUtils.show(RealeaseBindComponyActivity.this, dialogInfo);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while the request is being issued are caught here; failures
            // reported by the server arrive as e in the callback.
            com.dranolix.android.api.util.Log.e("Exception", "Exception=" + e.getMessage());
        }
    }

    /**
     * Opens the style 4 two-button dialog titled with the password prompt; its cancel and OK
     * buttons return to this activity's onClick as dialog_button_left and dialog_button_right.
     */
    public void inputPwdDialog() {


        //输入框对象
        EditText inputPwd = new EditText(this);

        // The class and variation flags together give a single-line text field with masked
        // characters.
        inputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputPwd.setFocusable(true);

        //自定义的dialog
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setmDialogTitle(getString(R.string.write_password));
        dialogInfo.setmLeftText(getString(R.string.action_cancel));
        dialogInfo.setmRightText(getString(R.string.action_ok));
        dialogInfo.setmDialogStyle(4);
        ZKCustomDialogUtils.show(this, dialogInfo, 4);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.release_bind_btn:
                DataAnalyticsHelper.logEvent("绑定企业-解绑企业", true);
                inputPwdDialog();
                break;
            case R.id.left_layout: //返回键
                finish();
                break;
            case R.id.dialog_button_left: //取消
                ZKCustomDialogUtils.cancel();
                break;
            case R.id.dialog_button_right: //确认解除绑定企业
                ZKCustomDialogUtils.cancel();
                // The saved password is read again on each confirm and is "" when nothing is
                // stored.
                String pwd = SharePreferencesManager.getStringExtra(this.getApplicationContext(),"PASSWORD", "");
                // If the button carries no tag, the dialog just closes and no check or unbind
                // happens.
                if(v.getTag()!=null) {
                    EditText editText = (EditText) v.getTag();
                    String inputStr = editText.getText().toString();
                    // The comparison is exact and case-sensitive; any mismatch shows the unbind
                    // error message instead of calling the server.
                    if (inputStr != null && inputStr.equals(pwd)) {
                        realeaseBindCompony();
                    } else {
                        DialogInfo dialogInfo = new DialogInfo();
                        dialogInfo.setmDialogMessage(getString(R.string.uuBindError2010));
                        dialogInfo.setmSingleText(getString(R.string.action_close));
                        dialogInfo.setmDialogStyle(1);
                        ZKCustomDialogUtils.show(this, dialogInfo);
                    }
                }
                break;
            // Dismisses the one-button message dialog, whether it came from a wrong password or a
            // failed unbind.
            case R.id.dialog_button_single://取消
                ZKCustomDialogUtils.cancel();
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_realease_bind_compony;
    }
}
