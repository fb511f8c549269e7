/*
 * Callback that receives a request's result wrapped in a ZKResponseEntity, or the exception on
 * failure.
 */
package com.dranolix.android.api.callback;

import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;

/**
 * 以ZKResponseEntity返回结果的回调
 * 
 */
public interface ObjectCallback2<T> {
    void done(ZKResponseEntity<T> result, IZKException e);
}
