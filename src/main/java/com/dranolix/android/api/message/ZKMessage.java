/*
 * Models the envelope of a request message: agent, interface version, language, system id, time
 * zone, session ids, company id and platform around a ZKPayload. A chain of constructors fills any
 * omitted trailing arguments with null and ends in the ten-argument constructor. The no-argument
 * constructor plus the setters builds the same object step by step instead. Static constants give
 * ready values for the agent, system id, version, language and time zone fields.
 */
package com.dranolix.android.api.message;

import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.util.LocaleHelper;

public class ZKMessage {

    public static final String AGENT_MOBILE_ANDROID = "app_android";
    public static final String AGENT_IOT = "iot";
    public static final String TIMECUBE_CLOUD_SYS_ID = "timecube";

    /**
     * These three values are computed once, when the class is first initialised, from
     * ZKTimeCubeHelper and LocaleHelper, so a locale or time zone change after that is not
     * reflected in them.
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
    /** 企业ID */
    private String cmpId;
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
     * Leaves every field null, and the setters fill them afterwards.
     */
    public ZKMessage() {
    }

    /**
     * Delegates with sessionId, sid, cmpId and platform all set to null.
     */
    public ZKMessage(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload) {
        this(agent, intfVer, lang, sys, tz, payload, null, null);
    }

    /**
     * Works like the six-argument form but keeps sessionId, while sid, cmpId and platform stay
     * null.
     */
    public ZKMessage(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload, String sessionId) {
        this(agent, intfVer, lang, sys, tz, payload, sessionId, null);
    }

    public ZKMessage(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload, String sessionId, String sid) {
        this(agent, intfVer, lang, sys, tz, payload, sessionId, sid, null, null);
    }

    /**
     * Every other argument-taking constructor ends here, so this is the only place that assigns
     * fields at construction.
     */
    public ZKMessage(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload, String sessionId, String sid, String cmpId, String platform) {
        this.agent = agent;
        this.intfVer = intfVer;
        this.lang = lang;
        this.sys = sys;
        this.tz = tz;
        this.payload = payload;
        this.sessionId = sessionId;
        this.sid = sid;
        this.cmpId = cmpId;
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

    public String getCmpId() {
        return cmpId;
    }

    public void setCmpId(String cmpId) {
        this.cmpId = cmpId;
    }

    @Override
    public String toString() {
        // platform is not included in the text. cmpId prints without quotes while the other
        // strings are quoted, so a null appears as null or as 'null' depending on the field.
        return "ZKMessage{" +
                "agent='" + agent + '\'' +
                ", intfVer='" + intfVer + '\'' +
                ", lang='" + lang + '\'' +
                ", payload=" + payload +
                ", sessionId='" + sessionId + '\'' +
                ", sid='" + sid + '\'' +
                ", sys='" + sys + '\'' +
                ", tz='" + tz + '\'' +
                ", cmpId=" + cmpId +
                '}';
    }
}
