/*
 * Button handlers for ZKCustomDialogUtils; each default just closes the shared dialog, so an
 * override that skips super leaves it open.
 */
package com.quanetia.android.dialog.entity;

import com.quanetia.android.dialog.ZKCustomDialogUtils;

/**
 * 对话框按钮回调；默认关闭对话框，子类覆盖后可先调用 super
 */
public class DialogCallback {

    /** 单按钮 */
    public void onSingle() {
        ZKCustomDialogUtils.cancel();
    }

    /** 右按钮 */
    public void onPositive() {
        ZKCustomDialogUtils.cancel();
    }

    /** 左按钮 */
    public void onNegative() {
        ZKCustomDialogUtils.cancel();
    }
}
