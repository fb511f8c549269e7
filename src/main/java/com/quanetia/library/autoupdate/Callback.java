/*
 * Called on the main thread by AnyVersion.onChecked: onVersion for a newer version, noUpdate
 * otherwise.
 */
package com.quanetia.library.autoupdate;

/**
 * 检查结果回调（主线程）
 */
public interface Callback
{
    void onVersion(Version version);

    void noUpdate(Version version);
}
