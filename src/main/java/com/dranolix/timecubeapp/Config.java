/*
 * Holds process-wide settings in static fields: the field-location and attendance configs start as
 * defaults and can be reassigned at run time, next to fixed broadcast action strings and sex
 * codes.
 */
package com.dranolix.timecubeapp;

import com.dranolix.android.api.synchronization.meta.AttSettingConfig;
import com.dranolix.android.api.synchronization.meta.LocConfig;

/**
 * 运行时配置：服务器下发的外勤与考勤设置，广播动作，常量
 */
public class Config {
    /** 外勤定位配置，服务器下发后覆盖 */
    public static LocConfig LOC_CONFIG = new LocConfig();
    /** 考勤设置，服务器下发前用默认值 */
    public static AttSettingConfig AttSettingConfig = new AttSettingConfig();
    /** 是否有定位任务 */
    public static boolean IS_LOC = false;
    /** 环形图内圈半径比例 */
    public static final float INNER_DOUNT_RADIO = 0.6f;

    /**
     * Action strings for the app's broadcasts; a sender and its receiver must use the same value.
     */
    public static final String MESSAGE_FILTER = "com.dranolix.timecubeapp.MESSAGE";
    public static final String LOCATION_IPC_FILTER = "com.dranolix.timecubeapp.LOCATION";

    public static final int SEX_MAN = 1;
    public static final int SEX_WOMEN = 2;
}
