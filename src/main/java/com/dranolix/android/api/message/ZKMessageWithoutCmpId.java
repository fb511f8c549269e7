/*
 * Carries the same message envelope as ZKMessage, without the company id: agent, interface
 * version, language, system id, time zone, session ids and platform around a ZKPayload. The
 * constructors chain down to the nine-argument one, filling what they omit with null. The static
 * constants supply agent, system, version, language and time zone values.
 */
package com.dranolix.android.api.message;

import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.util.LocaleHelper;

/**
 * 兼容以前不带cmpId的Agent标识：/iot 、/ZK、 /webatt
 */
public class ZKMessageWithoutCmpId {
    //IOT  智能设备的统一标识
    public static final String AGENT_IOT = "iot";
    //Web客户端的标识 包含 考勤管理  和个人中心的标识
    public static final String AGENT_WEB_ATT = "webatt";
    //智能服务的标识
    public static final String AGENT_ZK = "ZK";
    /**
     * AGENT_IOT and TIMECUBE_CLOUD_SYS_ID hold the same strings as the constants of the same names
     * in ZKMessage.
     */
    public static final String TIMECUBE_CLOUD_SYS_ID = "timecube";

    /**
     * These are computed when this class is first initialised, separately from ZKMessage's copies;
     * both read the same helpers, but each class keeps the value it saw at its own first load.
     */
    public static final String INTERFACE_VERSION = ZKTimeCubeHelper.getLatestInterfaceVersion();
    public static final String CURRENT_LANGUAGE_CODE_WITH_COUNTRY = LocaleHelper.getCurrentLanguageWithCountry();
    public static final String CURRENT_TIMEZONE_ID = LocaleHelper.getCurrentTimeZoneID();

    private String agent;
    private String intfVer;
    private String lang;
    private ZKPayload payload;
    private String sessionId;
    private String sid;
    private String sys;
    private String tz;

    /**
     * 类型：String
     * 说明：客户端类型
     */
    private String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Leaves sessionId, sid and platform null. There is no no-argument constructor, so every
     * instance is built through one of these constructors.
     */
    public ZKMessageWithoutCmpId(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload) {
        this(agent, intfVer, lang, sys, tz, payload, null);
    }

    public ZKMessageWithoutCmpId(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload, String sessionId) {
        this(agent, intfVer, lang, sys, tz, payload, sessionId, null,null);
    }
    /**
     * Differs from the seven-argument sessionId form only in the order of its String and ZKPayload
     * parameters. A call that passes null in both of those slots is therefore ambiguous to the
     * compiler and needs a cast on one of them.
     */
    public ZKMessageWithoutCmpId(String agent, String intfVer, String lang, String sys, String tz, String platform, ZKPayload payload) {
        this(agent, intfVer, lang, sys, tz, payload, null, null,platform);
    }

    /**
     * This is the only place the fields are assigned at construction, and every shorter
     * constructor delegates here.
     */
    public ZKMessageWithoutCmpId(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload, String sessionId, String sid, String platform) {
        this.agent = agent;
        this.intfVer = intfVer;
        this.lang = lang;
        this.sys = sys;
        this.tz = tz;
        this.payload = payload;
        this.sessionId = sessionId;
        this.sid = sid;
        this.platform = platform;
    }

    public String getAgent() {
        return agent;
    }

    public String getIntfVer() {
        return intfVer;
    }

    public String getLang() {
        return lang;
    }

    public ZKPayload getPayload() {
        return payload;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSid() {
        return sid;
    }

    public String getSys() {
        return sys;
    }

    public String getTz() {
        return tz;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setIntfVer(String intfVer) {
        this.intfVer = intfVer;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPayload(ZKPayload payload) {
        this.payload = payload;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }


    @Override
    public String toString() {
        // The text starts with ZKMessage{, so log output reads like ZKMessage's without the cmpId
        // entry, and platform is not printed.
        return "ZKMessage{" +
                "agent='" + agent + '\'' +
                ", intfVer='" + intfVer + '\'' +
                ", lang='" + lang + '\'' +
                ", payload=" + payload +
                ", sessionId='" + sessionId + '\'' +
                ", sid='" + sid + '\'' +
                ", sys='" + sys + '\'' +
                ", tz='" + tz + '\'' +
                '}';
    }
}
