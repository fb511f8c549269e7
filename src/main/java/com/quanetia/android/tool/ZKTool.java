/*
 * String checks, hex formatting, dip-to-pixel conversion and a pinyin initial lookup that encodes
 * a non-ASCII first character as GB2312 and finds its code in a table of start codes.
 */
package com.quanetia.android.tool;

import android.content.Context;

import java.nio.charset.Charset;

/**
 * 通用工具
 */
public class ZKTool {
    /** UU 考勤机热点名的前缀，由渠道设置 */
    public static String WIRELESSAPSSID = "MG";

    /** GB2312 一级汉字按拼音首字母分区的起始区位码 */
    private static final int[] GB_LETTER_START = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCDDA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};

    public static boolean checkStringNull(String str) {
        return str == null || str.length() == 0;
    }

    /** 长度在 [min, max] 之内 */
    public static boolean checkInputNumber(String str, int min, int max) {
        return str != null && str.length() >= min && str.length() <= max;
    }

    public static String getHexString(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking stops sign extension, so byte -1 prints as "ff" and every byte gives exactly
            // two digits.
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static int dip2px(Context context, double dip) {
        // Adding 0.5 rounds positive results to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return 首字的拼音首字母 "A".."Z"（字母原样大写），其它为 "#"
     */
    public static String getPinYinFirstLetter(String str) {
        if (checkStringNull(str)) {
            return "#";
        }
        char c = str.charAt(0);
        if (c < 0x80) {
            char upper = Character.toUpperCase(c);
            return upper >= 'A' && upper <= 'Z' ? String.valueOf(upper) : "#";
        }
        byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (gb.length < 2) {
            return "#";
        }
        // Joins the two bytes high byte first, so 0xAB and 0xCD become 0xABCD.
        int code = ((gb[0] & 0xff) << 8) | (gb[1] & 0xff);
        if (code < GB_LETTER_START[0] || code > 0xD7F9) {
            return "#";
        }
        int letter = 25;
        // Scans down from index 25 to the first start code not above code; that index is the
        // offset from 'A', and where neighbouring entries are equal the scan stops at the higher
        // index.
        while (letter > 0 && code < GB_LETTER_START[letter]) {
            letter--;
        }
        return String.valueOf((char) ('A' + letter));
    }
}
