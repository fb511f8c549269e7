/*
 * Shows an About line whose layout text gets the app version appended, and closes when the return
 * area is tapped. The version string comes from the PackageManager entry for this app's own
 * package.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.quanetia.android.tool.ZKLog;

public class SystemSettingActivity extends BaseActivity {
	private static final String TAG = SystemSettingActivity.class.getName();
	private TextView mAboutText;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_system_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setIsShowWarnText(false);

		initView();
	}
	
	private void initView(){
		setTitleAndReturnText(getString(R.string.title_sys_settings), getString(R.string.action_settings));
		mAboutText = (TextView) findViewById(R.id.system_setting_about_text);
		// The version is appended to the text already set in the layout rather than replacing it.
		mAboutText.setText(mAboutText.getText()+getVersionNameAndVersionCode());
	}
	
	/**
	 * 获取版本名称和版本号，以括号包围
	 */
	private String getVersionNameAndVersionCode(){
		// The result is "(" + versionName label + name + " " + versionCode label + code + ")",
		// e.g. name 2.1 and code 21 give "(<name label>2.1 <code label>21)".
		StringBuilder result = new StringBuilder();
		result.append("(");
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = getString(R.string.versionName)+packageInfo.versionName;
        	String versionCode = getString(R.string.versionCode)+packageInfo.versionCode;
			result.append(versionName).append(" ").append(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			ZKLog.e(TAG, Log.getStackTraceString(e));
		} finally {
			// The return sits in finally, so a missing package still yields a string, "()", after
			// the error is logged.
			result.append(")");
			return result.toString();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.left_layout:
			finish();
			break;
		}
	}
}
