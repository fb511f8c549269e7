package com.quanetia.android.tool;

/**
 * 定位区域
 */
public class ZKLocationUtils {
    /** 1：高德（国内），2：Google */
    public static int mArea = 1;
}
