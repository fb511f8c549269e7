/*
 * Forgot-password screen that loads the fixed password-reset URL in a WebView with JavaScript
 * enabled. Links inside the page open in the same WebView. The page can call onChangePwdSuccess
 * through the object registered as "modifyPwdControl", which finishes the screen. The overridden
 * finish also hides the keyboard and finishes each activity held in the inherited mActLists.
 */
package com.dranolix.timecubeapp.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.utils.UrlConstant;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {
    public static final String TAG = ForgetPasswordActivity.class.getName();
    private WebView mWebView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.action_forget_password),getString(R.string.prompt_return));
        initView();
        AppManager.getInstance().addActivity(this);
    }

    public void initView(){
        mWebView = (WebView) contentView.findViewById(R.id.forget_pwd_webView);
        String url = UrlConstant.FORGET_PASSWORD;
        Log.v(TAG, "url:" + url);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of passing the link to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The page's script reaches WebAppInterface under the JavaScript name "modifyPwdControl".
        mWebView.addJavascriptInterface(new WebAppInterface(),"modifyPwdControl");
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The title bar's back area closes the screen through the overridden finish, so the
            // keyboard and mActLists cleanup also run.
            case R.id.left_layout:
                finish();
                break;
        }
    }

    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when no view has focus; the resulting exception is
            // swallowed and the keyboard call is skipped.
            imm.hideSoftInputFromWindow(ForgetPasswordActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void finish() {
        super.finish();
        hideSoftKeyboard();

        // Each activity in the inherited mActLists is finished as well, so leaving this screen
        // closes those too.
        int listLength = mActLists.size();
        if (mActLists != null && listLength >0 ){
            for (int i=0;i<listLength;i++){
                Activity act = mActLists.get(i);
                act.finish();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    public class WebAppInterface{
        @JavascriptInterface
        public void onChangePwdSuccess(){
            // Called by the page's script after the password change succeeds; it closes this
            // screen and the activities in mActLists through finish.
            Log.v(TAG,"onChangePwdSuccess.");
            finish();
        }
    }
}
