/*
 * Drives the e-mail activation step of sign-up: on creation it posts a "send" registration step,
 * then has the activation e-mail sent, then polls the server every two seconds until the address
 * reports "registered". postRegStep, sendEmail and beginPollRegStatus run as a callback chain,
 * each starting the next only when the previous request succeeds; any failure shows a
 * single-button error dialog instead. mTimer is shared by the chain and the lifecycle methods:
 * pausing stops polling, resuming restarts it, and destroying drops it. Once the status is
 * "registered", the activity opens RegisterSuccessActivity and finishes itself.
 */
package com.dranolix.timecubeapp.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterEmailActivateActivity extends BaseActivity {

    public static final String TAG = RegisterEmailActivateActivity.class.getName();
    private Button mResendEmailBtn;
    private String mEmail;
    /**
     * Delay before the first poll, in milliseconds.
     */
    private int mDelayTime = 1000;
    /**
     * Interval between polls, in milliseconds, so with the delay above polls run at about 1 s, 3
     * s, 5 s and so on after the timer starts.
     */
    private int mPeriod = 2000;
    /**
     * Non-null means polling has been started; onPause cancels it but keeps the reference so
     * onResume can tell that polling should restart.
     */
    private Timer mTimer;
    /**
     * Stays true for the automatic send from onCreate and becomes false once the resend button is
     * pressed, so only resends confirm success with a dialog.
     */
    private boolean mIsFirstSend = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(
                R.layout.activity_register_email_activate, null);
        setContentView(contentView);
        // The address is used by all three server calls: the step post, the send and the status
        // poll.
        mEmail = getIntent().getStringExtra("email");
        initView();
        setTitleAndReturnText(contentView, getString(R.string.title_activity_register),getString(R.string.title_activity_register));
        // Starts the step/send/poll chain as soon as the screen is built.
        postRegStep();
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // polling stopped in onPause (e.g. while the user reads the activation mail) goes on
        if (mTimer != null) {
            beginPollRegStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            // Nulling the timer as well as cancelling it stops a later onResume from restarting
            // polling.
            mTimer = null;
        }
    }

    public void initView() {
        mResendEmailBtn = (Button)findViewById(R.id.resend_email_btn);
    }

    public void goRegisterSuccess() {
        Intent intent = new Intent(this, RegisterSuccessActivity.class);
        // The address is passed under the "phone" key, which is the key RegisterSmsActivity also
        // uses when it opens RegisterSuccessActivity.
        intent.putExtra("phone",mEmail);
        startActivity(intent);
        finish();
    }


    public void sendEmail(){
        UserService.getInstance().sendEmail(getApplicationContext(),mEmail
                ,new OperateCallback() {
                    @Override
                    public void done(Map<String, Object> params, IZKException e) {
                        // Closes the wait dialog that postRegStep opened before the first request.
                        ZKCustomDialogUtils.cancel();
                        DialogInfo info = new DialogInfo();
                       if(e==null){
                           if(!mIsFirstSend){
                               info.setmDialogMessage(getString(R.string.send_success));
                               info.setmSingleText(getString(R.string.action_close));
                               info.setmDialogStyle(1);
                               ZKCustomDialogUtils.show(RegisterEmailActivateActivity.this,info);
                           }
                            // Polling starts only after a successful send, so a failed send leaves
                            // the screen idle until the user resends.
                            beginPollRegStatus();
                       }else{
                           info.setmDialogMessage(getString(R.string.send_fail));
                           info.setmSingleText(getString(R.string.action_close));
                           info.setmDialogStyle(1);
                           ZKCustomDialogUtils.show(RegisterEmailActivateActivity.this,info);
                       }
                    }
                });
    }

    // post the "send" registration step, then send the activation e-mail
    public void postRegStep(){
        ZKCustomDialogUtils.show(RegisterEmailActivateActivity.this, 0);
        // Stops any running poll while a new e-mail is requested; sendEmail restarts it on
        // success.
        if (mTimer != null) mTimer.cancel();
        // The -1L id and the company-account flag from shared preferences go with the "send" step;
        // only success moves on to sendEmail.
        UserService.getInstance().postRegStep(getApplicationContext(), -1L, SharePreferencesManager.isRegComAccount(this),
                mEmail, "send", new OperateCallback() {
                    @Override
                    public void done(Map<String, Object> params, IZKException e) {
                        if(e==null){
                            sendEmail();
                        }else{
                            ZKCustomDialogUtils.cancel();
                            DialogInfo info = new DialogInfo();
                            info.setmDialogMessage(getString(R.string.send_fail));
                            info.setmSingleText(getString(R.string.action_close));
                            info.setmDialogStyle(1);
                            ZKCustomDialogUtils.show(RegisterEmailActivateActivity.this,info);
                        }
                    }
                });
    }


    // get reg status
    public void beginPollRegStatus(){
        if (mTimer != null) mTimer.cancel();
        // A cancelled java.util.Timer cannot schedule tasks again, so each (re)start builds a
        // fresh Timer rather than reusing the old one.
        mTimer=new Timer();
        TimerTask mTask=new TimerTask(){
            @Override
            public void run(){
                pollRegStatus();
            }
        };
        mTimer.schedule(mTask,mDelayTime,mPeriod);
    }

    public void pollRegStatus(){
        UserService.getInstance().pollRegStatus(getApplicationContext(),mEmail,new OperateCallback(){
            @Override
            public void done(Map<String,Object>params,IZKException e){
                if(e==null){
                    if(params!=null){
                        String status=params.get("status").toString();
                        Log.d(TAG,"pollRegStatus done="+status+",e="+("activated".equals(status)));
                    // Only the "registered" status ends polling; every other status, a null params
                    // map or an error leaves the timer running for the next tick.
                    if("registered".equals(status)){
                        mTimer.cancel();
                        goRegisterSuccess();
                    }
                }
            }
            }
        });
    }




    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.resend_email_btn:
                // Marks this as a resend so the success dialog appears, then reruns the whole
                // step-and-send chain.
                mIsFirstSend = false;
                postRegStep();
                break;

            case R.id.left_layout:
                finish();
                break;

            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;

            default:
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_register_email_activate;
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path goes through here, including the back arrow and the move to the success
        // screen, so each one also calls AppManager.exitWithoutActivity with LoginActivity.
        AppManager.getInstance().exitWithoutActivity(LoginActivity.class);
    }
}
