/*
 * Builds the portal page addresses once, at class load, by appending page names to the channel's
 * web prefix.
 */
package com.dranolix.timecubeapp.utils;

import com.dranolix.timecubeapp.channel.ChannelControl;

/**
 * 网页地址（门户网站）
 */
public class UrlConstant {
    public static final String FORGET_PASSWORD = ChannelControl.webUrlPrefix + "forgetPassword.html";
    public static final String SERVICE_AGREEMENT = ChannelControl.webUrlPrefix + "serviceAgreement.html";
}
