/*
 * Company-account registration screen that opens the registration web page in a WebView for the
 * phone number passed in the intent. The page reaches this activity through the object registered
 * as "regControl". onCreateAccount saves the returned username and password to shared preferences
 * and switches the return text to the login label. After that, back navigation calls
 * AppManager.exitWithoutActivity with LoginActivity instead of just finishing, and
 * onResisterSuccess makes that same call directly. finish also hides the keyboard and finishes the
 * activities in mActLists.
 */
package com.dranolix.timecubeapp.activity.register;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.dranolix.android.api.timecube.meta.ZKComRegResult;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.tool.ZKTool;

public class RegComAccountActivity extends BaseActivity {
    private final static String TAG = "RegComAccountActivity";

    private WebView mWebView;
    private String mPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.regist), getString(R.string.regist));
        mPhone = getIntent().getStringExtra("phone");
        // The Base64 form of the phone is only written to the log, once as text and once as hex.
        String base64 = Base64.encodeToString(mPhone.getBytes(), Base64.NO_WRAP);
        ZKLog.d(TAG, "onCreate2: "+base64);
        ZKLog.d(TAG, "onCreate2: "+ZKTool.getHexString(base64.getBytes(), true));
        String address = getIntent().getStringExtra("url");
        String phone = getIntent().getStringExtra("phone");
        // replace applies only to the literal path, because the method call binds tighter than +;
        // the "url" extra is prefixed afterwards. For example, phone +123 becomes account=%2B123
        // after Uri.encode.
        initView(address+"/register.html?lang=zh_CN&step=3&iscompany=true&account=(account)&agent=zk".replace("(account)",Uri.encode(phone)));
        AppManager.getInstance().addActivity(this);
    }

    public void initView(String url){
        ZKLog.d(TAG, "initView: url---"+url);
        // The view id comes from activity_forget_password, which getLayoutId returns for this
        // screen as well.
        mWebView = (WebView) contentView.findViewById(R.id.forget_pwd_webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            // Loading the URL here and returning true keeps page navigation inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.addJavascriptInterface(new WebAppInterface(this),"regControl");
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_layout:
                goBack();
                break;
        }
    }

    private void goBack() {
        // The return text also records state: it equals the login label only after onCreateAccount
        // has received a parsed result.
        String title = getReturnText();
        if (title != null && title.equals(getString(R.string.login))) {
            AppManager.getInstance().exitWithoutActivity(LoginActivity.class);
        } else {
            finish();
        }
    }

    /**
     * 实现WebView 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        // Hardware back does the same as the title back button, so the WebView's own history is
        // never stepped back.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, evt);
    }

    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(RegComAccountActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void finish() {
        super.finish();
        hideSoftKeyboard();

        // The activities in the inherited mActLists are finished along with this one.
        int listLength = mActLists.size();
        if (mActLists != null && listLength > 0) {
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

    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }


        /** Save the account created by the web page */
        @JavascriptInterface
        public void onCreateAccount(String toast) {
            ZKLog.d(TAG, "showToast: "+toast);
            // Parses the page's JSON string into ZKComRegResult; if the result is null, nothing is
            // stored and the return text stays as it was.
            ZKComRegResult result = JSON.parseObject(toast, ZKComRegResult.class);
            ZKLog.d(TAG, "onCreateAccount: "+result);
            if (result != null) {
                SharePreferencesManager.saveAccount(RegComAccountActivity.this, result.getUsername());
                SharePreferencesManager.savePwd(RegComAccountActivity.this, result.getPassword());
                // JavaScript interface methods run off the UI thread, so the view change is posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RegComAccountActivity.this.setReturnText(getString(R.string.login));
                    }
                });
            }
        }

        @JavascriptInterface
        public void onResisterSuccess() {
            ZKLog.d(TAG, "onResisterSuccess");
            // Called by the page when registration completes and hands over to AppManager with
            // LoginActivity.
            AppManager.getInstance().exitWithoutActivity(LoginActivity.class);
        }
    }
}
