/*
 * Runs the SMS-captcha step of registration. On entry it sends a captcha to the phone or email
 * passed in and starts a one-second Timer whose ticks are posted to a Handler, which counts down
 * on screen and then offers a resend button. The next button is enabled only while the required
 * fields are filled. Pressing it verifies the captcha and, for company accounts, then the agent
 * code, before opening the next screen with the phone number and, for company accounts, the
 * agent's web URL.
 */
package com.dranolix.timecubeapp.activity.register;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.models.AgentInfo;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKLog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterSmsCaptchaActivity extends BaseActivity {

	public static final String TAG = RegisterSmsCaptchaActivity.class.getName();

	private EditText mSmsCaptchaEdit;
	/**
	 * Shown and required only when SharePreferencesManager.isRegComAccount is true; otherwise it
	 * is hidden.
	 */
	private EditText mAgentcodEdit; //代理ID输入框

	private Button mSmsCaptchaBtn;

	private Button mResendSms;
	private TextView mSmsCaptchaCountdownText;
	private RelativeLayout mResendWarnLayout;

	/*存储电话号码*/
	private String mPhone;

	private Context mContext;

	Timer mTimer;
	/**
	 * Tick interval in milliseconds for mTimer; the countdown shows one step per tick.
	 */
	private int mPeriod = 1000; // 1s

	public static final int COUNTDOWNTIME = 60;
	/**
	 * Written by the timer thread on each tick and reset to COUNTDOWNTIME by requestSmsCaptcha.
	 */
	private int mCountdownTime;
	public static final int SMSCAPTCHACOUNTDOWN = 1001;
	/**
	 * Counts postRegStep attempts; postRegStep stops retrying once this reaches five.
	 */
	private int postCount = 0;

	/**
	 * Built on the thread that creates the activity, so ticks posted from the Timer thread are
	 * handled there and can update views. With COUNTDOWNTIME 60 it shows 60, 59 … 0, and the next
	 * tick (arg1 -1, about 61 s in) cancels the timer and swaps the warning for the resend button.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SMSCAPTCHACOUNTDOWN:
				if (msg.arg1 < 0) {
					mTimer.cancel();
					mSmsCaptchaCountdownText.setText("0");
					mResendWarnLayout.setVisibility(View.GONE);
					mResendSms.setVisibility(View.VISIBLE);
				} else {
					mSmsCaptchaCountdownText.setText(String.valueOf(msg.arg1));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_register_smscaptcha, null);
		mContext = this;
		setContentView(contentView);

		// The captcha is sent to this value, and it is passed on to the next screen as "phone".
		mPhone = getIntent().getStringExtra("phoneOrEmail");

		initView();
		// The captcha is sent as soon as the screen opens, before any user action.
		requestSmsCaptcha();
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void initView() {

		mSmsCaptchaEdit = (EditText) findViewById(R.id.smscaptcha_edit);
		mAgentcodEdit = (EditText)findViewById(R.id.agentcod_edit);

		// Enables the next button only for non-empty captcha text, and for company accounts only
		// if the agent code is non-empty too. mSmsCaptchaBtn is looked up further down, but these
		// listeners run only on later edits, so it is set by then.
		mSmsCaptchaEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (SharePreferencesManager.isRegComAccount(RegisterSmsCaptchaActivity.this)) {

					if ((s.toString().length() > 0) && (!TextUtils.isEmpty(mAgentcodEdit.getText().toString()))) {
						mSmsCaptchaBtn.setEnabled(true);
					} else {
						mSmsCaptchaBtn.setEnabled(false);
					}
				} else {
					if (s.toString().length() > 0) {
						mSmsCaptchaBtn.setEnabled(true);
					} else {
						mSmsCaptchaBtn.setEnabled(false);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// Mirrors the captcha watcher from the agent-code side. This field is hidden for
		// non-company accounts, so it is only edited when both fields are required.
		mAgentcodEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ((s.toString().length() > 0) && (!TextUtils.isEmpty(mSmsCaptchaEdit.getText().toString()))) {
					mSmsCaptchaBtn.setEnabled(true);
				} else {
					mSmsCaptchaBtn.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		if (SharePreferencesManager.isRegComAccount(this)) {
			mAgentcodEdit.setVisibility(View.VISIBLE);
		} else {
			mAgentcodEdit.setVisibility(View.GONE);
		}

		mSmsCaptchaBtn = (Button) findViewById(R.id.smscaptcha_btn);
		mSmsCaptchaCountdownText = (TextView) findViewById(R.id.smscaptcha_countdown_text);

		mResendSms = (Button) findViewById(R.id.resend_sms_btn);
		mResendWarnLayout = (RelativeLayout) findViewById(R.id.resend_warn_layout);

		setTitleAndReturnText(contentView, getString(R.string.title_activity_register),
				getString(R.string.title_activity_register));

	}

	/**
	 * Restarts the countdown at COUNTDOWNTIME with a fresh Timer firing immediately, then every
	 * mPeriod ms. On resend the previous Timer has already been cancelled by the handler, because
	 * the resend button is shown only at that point.
	 */
	public void requestSmsCaptcha() {
		mCountdownTime = COUNTDOWNTIME;

		//定时器
		mTimer = new Timer();
		TimerTask mTask = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = SMSCAPTCHACOUNTDOWN;
				message.arg1 = mCountdownTime;
				mCountdownTime--;
				mHandler.sendMessage(message);
			}
		};

		mTimer.schedule(mTask, 0, mPeriod);

		// The countdown runs whether or not the SMS was sent. A failed send shows the error.
		UserService.getInstance().sendSMSCaptcha(getApplicationContext(), mPhone, new OperateCallback() {

			@Override
			public void done(Map<String, Object> results, IZKException exception) {
				if (exception != null) {
					DialogInfo dialogInfo = new DialogInfo();
					dialogInfo.setmDialogMessage(exception.getMessage().toString());
					dialogInfo.setmSingleText(getString(R.string.action_close));
					dialogInfo.setmDialogStyle(1);
					ZKCustomDialogUtils.show(RegisterSmsCaptchaActivity.this, dialogInfo);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_register, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.smscaptcha_btn:
			verifySmsCaptcha();
			break;
		case R.id.resend_sms_btn:
			requestSmsCaptcha();
			// Hides the resend button again until the new countdown runs out.
			mResendWarnLayout.setVisibility(View.VISIBLE);
			mResendSms.setVisibility(View.GONE);
			break;
		case R.id.left_layout:
			finish();
			break;
		// Close button of the error dialogs built with setmSingleText.
		case R.id.dialog_button_single:
			ZKCustomDialogUtils.cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * Disables the button and shows a progress dialog while the request runs. Each outcome in the
	 * callback removes the dialog and re-enables the button, except the company-account branch.
	 * That branch returns early and leaves the button disabled for verifyAgentCode, whose callback
	 * re-enables it.
	 */
	private void verifySmsCaptcha() {
		String smsCaptcha = mSmsCaptchaEdit.getText().toString();
		mSmsCaptchaBtn.setEnabled(false);

		ZKCustomDialogUtils.show(this, 0);

		UserService.getInstance().verifySmsCaptcha(getApplicationContext(), mPhone, smsCaptcha,
				new OperateCallback() {

					@Override
					public void done(Map<String, Object> results, IZKException exception) {
						ZKCustomDialogUtils.cancel();
						if (exception == null) {
							if (SharePreferencesManager.isRegComAccount(RegisterSmsCaptchaActivity.this)) {
								verifyAgentCode();
								return;
							} else {
								// Stops the countdown so no more ticks arrive after moving on;
								// this activity itself is not finished.
								if (mTimer != null) {
									mTimer.cancel();
								}
								goNextActivity("");
							}
						} else {
							DialogInfo dialogInfo = new DialogInfo();
							dialogInfo.setmDialogMessage(exception.getMessage().toString());
							dialogInfo.setmSingleText(getString(R.string.action_close));
							dialogInfo.setmDialogStyle(1);
							ZKCustomDialogUtils.show(RegisterSmsCaptchaActivity.this, dialogInfo);
						}

						mSmsCaptchaBtn.setEnabled(true);
						mSmsCaptchaBtn.setText(R.string.action_next);
					}
				});
	}

	/**
	 * Only reached after a successful captcha check for a company account. It proceeds only if
	 * there is no exception and the response code is "00000000". The payload is then read as
	 * AgentInfo and its web URL is handed to the next screen. Any other code shows the response
	 * message instead.
	 */
	private void verifyAgentCode() {
		String agentCode = mAgentcodEdit.getText().toString();
		mSmsCaptchaBtn.setEnabled(false);

		ZKCustomDialogUtils.show(this, 0);

		UserService.getInstance().verifyAgentCode(getApplicationContext(), agentCode, AgentInfo.class,
				new ObjectCallback2() {
					@Override
					public void done(ZKResponseEntity responseEntity, IZKException exception) {

						ZKCustomDialogUtils.cancel();
						if (exception == null && "00000000".equals(responseEntity.getCode())) {
							if (mTimer != null) {
								mTimer.cancel();
							}
							AgentInfo mEntity = (AgentInfo) responseEntity.getPayload().getResults();
							goNextActivity(mEntity.getAgentWebUrl());
						} else {
							// a refused code arrives without an exception, with the server's message
							DialogInfo dialogInfo = new DialogInfo();
							dialogInfo.setmDialogMessage(exception == null ? responseEntity.getMessage() : exception.getMessage().toString());
							dialogInfo.setmSingleText(getString(R.string.action_close));
							dialogInfo.setmDialogStyle(1);
							ZKCustomDialogUtils.show(RegisterSmsCaptchaActivity.this, dialogInfo);
						}

						mSmsCaptchaBtn.setEnabled(true);
						mSmsCaptchaBtn.setText(R.string.action_next);
					}
				});
	}

	@TargetApi(13)
	public void showProgress(final boolean show) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_register_smscaptcha;
	}

	/**
	 * Each call increments postCount before posting; a failure retries while postCount < 5.
	 * Example: attempts 1 to 4 fail and retry, attempt 5 sets postCount to 5, so a fifth failure
	 * stops with no sixth try.
	 */
	private void postRegStep() {
		ZKLog.d(TAG, "postRegStep: ");

		postCount ++;
		UserService.getInstance().postRegStep(getApplicationContext(), -1, true, mPhone, "send", new OperateCallback() {
			@Override
			public void done(Map<String, Object> results, IZKException exception) {
				if (exception == null) {
					ZKLog.d(TAG, "done: add account succeed");
				} else {
					ZKLog.d(TAG, "done: add account failed");

					if (postCount < 5) {
						postRegStep();
					}
				}
			}
		});
	}

	/**
	 * Company accounts go to RegComAccountActivity with the agent URL under "url"; others go to
	 * RegisterSmsActivity, and url is ignored. Both receive the phone under "phone".
	 */
	private void goNextActivity(String url) {
		Intent intent = null;
		if (SharePreferencesManager.isRegComAccount(this)) {
			intent = new Intent(mContext, RegComAccountActivity.class);
			intent.putExtra("url", url);
		} else {
			intent = new Intent(mContext, RegisterSmsActivity.class);
		}

		intent.putExtra("phone", mPhone);
		startActivity(intent);
	}
}
