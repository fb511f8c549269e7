/*
 * Holds preference keys and Wi-Fi input rules. An input filter strips emoji-like characters from
 * typed text, and two length checks measure the SSID in UTF-8 bytes and the password in chars.
 */
package com.dranolix.timecubeapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.dranolix.timecubeapp.channel.ChannelControl;

import java.nio.charset.Charset;

/**
 * 常量与 Wi-Fi 输入规则
 */
public class Constants {
    /** 上次定位的纬度、经度（偏好键） */
    public static final String GPS_PRE_LAT = "gps_pre_lat";
    public static final String GPS_PRE_LNG = "gps_pre_lng";

    /** WPA 密码 8~63 个字符，SSID 1~32 字节；设备名前还要加上 "MG-" */
    public static final int MIN_WIFI_PWD_LENGTH = 8;
    public static final int MAX_WIFI_PWD_LENGTH = 63;
    /**
     * Subtracts the length of the prefix and its dash, which are joined in front of the user's
     * name, from the 32-byte SSID limit, so the full name still fits.
     */
    public static final int MAX_WIFI_SSID_BYTES = 32 - (ChannelControl.WIRELESSAPSSID + "-").length();

    /** 过滤 emoji 等补充平面字符 */
    public static final InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL) {
                    sb.append(c);
                }
            }
            // Returning null keeps the typed text as it is, with its spans; otherwise the filtered
            // copy replaces it. An emoji is stored as two surrogate chars and is dropped, so 'a',
            // emoji, 'b' becomes 'ab'.
            return sb.length() == end - start ? null : sb;
        }
    };

    public static boolean checkWifiSSIDLength(String ssid) {
        // Null and empty both give 0 bytes and fail; a Chinese character counts as 3 UTF-8 bytes.
        int bytes = ssid == null ? 0 : ssid.getBytes(Charset.forName("UTF-8")).length;
        return bytes > 0 && bytes <= MAX_WIFI_SSID_BYTES;
    }

    public static boolean checkWifiPwdLength(String pwd) {
        return pwd != null && pwd.length() >= MIN_WIFI_PWD_LENGTH && pwd.length() <= MAX_WIFI_PWD_LENGTH;
    }
}
