/*
 * Single-method callback that reports completion of a controller operation by passing a
 * ZKException to done.
 */
package com.dranolix.timecubeapp.services;

import com.dranolix.timecubeapp.utils.ZKException;

public interface ControllerCallback {
    void done(ZKException exception);
}
