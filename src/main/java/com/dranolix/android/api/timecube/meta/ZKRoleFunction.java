package com.dranolix.android.api.timecube.meta;

/**
 * 角色下的一项功能
 */
public class ZKRoleFunction {
}
