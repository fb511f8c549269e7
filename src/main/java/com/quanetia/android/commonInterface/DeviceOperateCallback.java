package com.quanetia.android.commonInterface;

/**
 * 设备操作结束的回调
 */
public interface DeviceOperateCallback {

    /** isSucceed：操作是否成功 */
    void operateFinish(boolean isSucceed);
}
