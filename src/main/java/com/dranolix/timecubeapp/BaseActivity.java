/*
 * Base for screens that share a title bar and a warning strip. onCreate inflates the layout from
 * getLayoutId, sets it as the content view and binds the title bar views into protected fields,
 * which the setters then change. Overloads taking a root view rebind the fields to that view
 * first, so later calls without a root act on the views last bound. Clicks wired to onClick land
 * here, where the left title area closes the screen.
 */
package com.dranolix.timecubeapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类：inflate getLayoutId() 为 contentView；布局里 include 的 title_bar 提供标题、返回文字、右侧按钮和提示条。
 * 点击事件（布局的 android:onClick="onClick" 和对话框按钮）进入 onClick，子类扩展时先调用 super。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Root of the inflated layout; setWarnText and hideWarnText search only under it.
     */
    protected View contentView;
    protected TextView mTitleText;
    protected TextView mReturnText;
    protected RelativeLayout mRightLayout;
    protected TextView mRightText;
    protected ImageView mRightImg;
    /** 需要一并关闭的页面 */
    protected List<Activity> mActLists = new ArrayList<>();
    private boolean mIsShowWarnText = true;

    /**
     * Subclasses return the layout resource. It must include the title bar ids, or the title
     * setters act on null fields.
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(contentView);
        bindTitleBar(contentView);
    }

    /**
     * findViewById returns null for ids missing under root, so the fields for absent views become
     * null.
     */
    private void bindTitleBar(View root) {
        mTitleText = (TextView) root.findViewById(R.id.title_text);
        mReturnText = (TextView) root.findViewById(R.id.return_text);
        mRightLayout = (RelativeLayout) root.findViewById(R.id.right_layout);
        mRightText = (TextView) root.findViewById(R.id.right_text);
        mRightImg = (ImageView) root.findViewById(R.id.right_img);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }

    public void setTitleAndReturnText(String title, String returnText) {
        setTitleAndReturnText(contentView, title, returnText);
    }

    /**
     * Because the fields are rebound to root, later calls such as setReturnText also change views
     * under root.
     */
    public void setTitleAndReturnText(View root, String title, String returnText) {
        bindTitleBar(root);
        mTitleText.setText(title);
        mReturnText.setText(returnText);
    }

    public void setReturnText(String returnText) {
        mReturnText.setText(returnText);
    }

    public String getReturnText() {
        return mReturnText.getText().toString();
    }

    /** 右侧显示文字 */
    public void setRightLayout(String text) {
        setRightLayout(contentView, text);
    }

    public void setRightLayout(View root, String text) {
        bindTitleBar(root);
        mRightLayout.setVisibility(View.VISIBLE);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(text);
    }

    /** 右侧显示图片 */
    public void setRightImg(int resId) {
        // Does not rebind, so it uses whichever root was bound last.
        mRightLayout.setVisibility(View.VISIBLE);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageResource(resId);
    }

    public void setRightLayoutVisibility(int visibility) {
        mRightLayout.setVisibility(visibility);
    }

    public void hiddenRightLayout() {
        mRightLayout.setVisibility(View.GONE);
    }

    /** false：页面不显示模式提示条 */
    public void setIsShowWarnText(boolean isShow) {
        // showWarnText does not read this flag; it is exposed only through isShowWarnText.
        mIsShowWarnText = isShow;
        if (!isShow) {
            hideWarnText();
        }
    }

    public boolean isShowWarnText() {
        return mIsShowWarnText;
    }

    /** true：显示“UU 模式”提示，false：隐藏 */
    public void showWarnText(boolean isShow) {
        if (isShow) {
            setWarnText(getString(R.string.prompt_when_detect_uu));
        } else {
            hideWarnText();
        }
    }

    public void setWarnText(String text) {
        ((TextView) contentView.findViewById(R.id.base_warn_text)).setText(text);
        // Unlike hideWarnText, this assumes the layout contains both the warn text and the warn
        // layout views.
        contentView.findViewById(R.id.base_warn_layout).setVisibility(View.VISIBLE);
    }

    public void hideWarnText() {
        View warnLayout = contentView.findViewById(R.id.base_warn_layout);
        // Layouts without the warn strip are tolerated here.
        if (warnLayout != null) {
            warnLayout.setVisibility(View.GONE);
        }
    }
}
