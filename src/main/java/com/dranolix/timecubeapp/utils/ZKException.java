/*
 * A checked exception that carries only a message for app-level errors.
 */
package com.dranolix.timecubeapp.utils;

/**
 * 应用层异常
 */
public class ZKException extends Exception {
    public ZKException(String message) {
        super(message);
    }
}
