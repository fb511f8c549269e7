/*
 * Shows the service agreement by loading UrlConstant.SERVICE_AGREEMENT in a WebView. It uses the
 * layout and WebView id that getLayoutId names. Back finishes this screen, and the overridden
 * finish also closes each activity in the inherited mActLists.
 */
package com.dranolix.timecubeapp.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.utils.UrlConstant;

public class ServiceAgreementActivity extends BaseActivity {

	public static final String TAG = ServiceAgreementActivity.class.getName();

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleAndReturnText(getString(R.string.service_agreement),
				getString(R.string.prompt_return));

		// onCreate never inflates contentView here, so it must already hold a layout containing
		// forget_pwd_webView when initView runs.
		initView();
		AppManager.getInstance().addActivity(this);
	}

	public void initView() {
		mWebView = (WebView) contentView.findViewById(R.id.forget_pwd_webView);
		mWebView.loadUrl(UrlConstant.SERVICE_AGREEMENT);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.left_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Closes this screen and then every activity in mActLists with it.
		super.finish();
		int listLength = mActLists.size();
		if (mActLists != null &&  listLength> 0) {
			for (int i = 0; i < listLength; i++) {
				Activity act = mActLists.get(i);
				act.finish();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_forget_password;
	}
}
