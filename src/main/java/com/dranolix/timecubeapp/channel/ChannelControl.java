/*
 * Holds this build's server URL prefixes, each passed once through ZKTimeCubeHelper.serverUrl when
 * the class initialises, and the wireless access-point SSID. initChanneletting copies these values
 * into ZKTimeCubeHelper and ZKTool.
 */
package com.dranolix.timecubeapp.channel;

import com.dranolix.android.api.ZKTimeCubeHelper;
import com.quanetia.android.tool.ZKTool;

public class ChannelControl {

	public static String CHENGUANG_PACKAGENAME="com.dranolix.chenguang";

	public static String	WIRELESSAPSSID = "MG";

	public static String webUrlPrefix = ZKTimeCubeHelper.serverUrl("http://webportal.example/");

	public static String urlPrefix = ZKTimeCubeHelper.serverUrl("http://service.example/");

	public static void initChanneletting() {
		ZKTimeCubeHelper.initUrl(urlPrefix, webUrlPrefix);
		ZKTool.WIRELESSAPSSID = WIRELESSAPSSID;
	}

}
