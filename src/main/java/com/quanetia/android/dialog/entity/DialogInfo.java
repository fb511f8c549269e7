/*
 * Plain holder that ZKCustomDialogUtils reads when it builds a prompt dialog. Values are copied
 * into the views at show time, so later changes to an instance do not affect a dialog already on
 * screen.
 */
package com.quanetia.android.dialog.entity;

import android.content.Context;

/**
 * 对话框内容：标题、消息、按钮文字和样式（1 单按钮，2 双按钮，3 双按钮交给宿主的 onDialogClick，4 密码输入）
 */
public class DialogInfo {
    private static Context mContext;

    private String mDialogTitle;
    private String mDialogMessage;
    private String mSingleText;
    private String mLeftText;
    private String mRightText;
    /**
     * Set as the right button's tag (except in style 4), so a host onClick can tell which dialog
     * sent the click.
     */
    private String mTag;
    /**
     * Falls back to the single-button style when a caller never sets one.
     */
    private int mDialogStyle = 1;

    public DialogInfo() {
    }

    /** 单按钮对话框 */
    public DialogInfo(Context context, int titleId, String message, int singleTextId) {
        // Resolves the ids right away, so the context must be able to load these strings; the left
        // and right texts stay null.
        mDialogTitle = context.getString(titleId);
        mDialogMessage = message;
        mSingleText = context.getString(singleTextId);
        mDialogStyle = 1;
    }

    public static void setmContext(Context context) {
        mContext = context;
    }

    public String getmDialogTitle() {
        return mDialogTitle;
    }

    public void setmDialogTitle(String mDialogTitle) {
        this.mDialogTitle = mDialogTitle;
    }

    public String getmDialogMessage() {
        return mDialogMessage;
    }

    public void setmDialogMessage(String mDialogMessage) {
        this.mDialogMessage = mDialogMessage;
    }

    public String getmSingleText() {
        return mSingleText;
    }

    public void setmSingleText(String mSingleText) {
        this.mSingleText = mSingleText;
    }

    public String getmLeftText() {
        return mLeftText;
    }

    public void setmLeftText(String mLeftText) {
        this.mLeftText = mLeftText;
    }

    public String getmRightText() {
        return mRightText;
    }

    public void setmRightText(String mRightText) {
        this.mRightText = mRightText;
    }

    public String getmTag() {
        return mTag;
    }

    public void setmTag(String mTag) {
        this.mTag = mTag;
    }

    public int getmDialogStyle() {
        return mDialogStyle;
    }

    public void setmDialogStyle(int mDialogStyle) {
        this.mDialogStyle = mDialogStyle;
    }
}
