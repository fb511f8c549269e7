/*
 * Chooses what AnyVersion.onChecked does with a newer version: Dialog shows VersionDialog,
 * Broadcast sends ACTION_NEW_VERSION, Callback only calls the Callback.
 */
package com.quanetia.library.autoupdate;

/**
 * 发现新版本后的通知方式：弹出对话框、发广播（VersionReceiver 收到）或回调
 */
public enum NotifyStyle
{
    Dialog, Broadcast, Callback
}
