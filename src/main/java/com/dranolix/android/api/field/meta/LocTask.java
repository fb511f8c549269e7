package com.dranolix.android.api.field.meta;

/**
 * 描述：外勤任务
 */
public class LocTask {
	//外勤点名称
	private String locName;
	//任务时间
	private String time;
	//外勤点地址
	private String address;
	
	
}
