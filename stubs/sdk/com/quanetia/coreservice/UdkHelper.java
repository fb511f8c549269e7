/*
 * Stand-in for the UU attendance device library (com.quanetia.coreservice, not served by any
 * registry): only the members the app calls. A device is not rebuilt: this is one plain device
 * that answers at whatever address the phone's Wi-Fi gateway is. It keeps its own enrolled users
 * (pin, name, department, password, right), the phone bound to each hardware id, its Wi-Fi name
 * and password, and the punches it records at check-in; its reports are computed from those
 * punches, as text in the form the app parses. Everything lives in memory for the process.
 */
package com.quanetia.coreservice;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UdkHelper {

    public static final int TCP = 1;

    /** the open link, 0 when none; the app clears it itself after a Wi-Fi reboot */
    public static volatile long handle;

    private static final int ERR_NO_CONNECTION = -203;
    private static final int ERR_NO_USER = -2001;
    private static final int ERR_REFUSED = -2008;
    private static final int ERR_NOT_BOUND = -2009;
    private static final int ERR_WRONG_PWD = -2010;
    private static final int ERR_ALREADY_BOUND = -2011;
    private static final int ERR_NOT_ADMIN = -2014;
    private static final int ERR_BAD_PARAM = -2015;

    private static final int DEFAULT_PORT = 4370;

    /** the shift of every working day, minutes of the day: 09:00-12:00 and 13:00-18:00 */
    private static final int[][] ZONES = {{9 * 60, 12 * 60}, {13 * 60, 18 * 60}};
    private static final int DAY_MIN = 8 * 60;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static Device sDevice;
    private static long sNextHandle = 1;
    private static volatile int sLastError;

    private static class User {
        String pin, name, department, pwd;
        int right;

        User(String pin, String name, String department, String pwd, int right) {
            this.pin = pin;
            this.name = name;
            this.department = department;
            this.pwd = pwd;
            this.right = right;
        }
    }

    /** the device's own state */
    private static class Device {
        final Map<String, User> users = new LinkedHashMap<>();
        /** hardware id of a phone -> pin of the user it is bound to */
        final Map<String, String> bindings = new HashMap<>();
        /** pin -> punch times (ms) */
        final Map<String, List<Long>> punches = new HashMap<>();
        String commPwd = "";
        String wifiSsid = "MG-Office";
        String wifiPwd = "12345678";

        Device() {
            // the users enrolled at the device's keypad
            add(new User("1", "Li Ming", "Management", "1234", 1));
            add(new User("2", "Wang Fang", "Sales", "5678", 0));
            add(new User("3", "Zhao Lei", "Engineering", "", 0));
        }

        void add(User user) {
            users.put(user.pin, user);
        }
    }

    private static Device device() {
        if (sDevice == null) {
            sDevice = new Device();
        }
        return sDevice;
    }

    public static synchronized long connect(int proto, String ip, int port, int timeoutMs, String pwd) {
        sLastError = 0;
        if (proto != TCP || ip == null || ip.length() == 0 || "0.0.0.0".equals(ip)
                || (port != 0 && port != DEFAULT_PORT) || !device().commPwd.equals(pwd == null ? "" : pwd)) {
            return fail(ERR_NO_CONNECTION);
        }
        handle = sNextHandle++;
        return handle;
    }

    public static boolean isConnect() {
        return handle != 0;
    }

    public static synchronized void disconnect() {
        handle = 0;
    }

    public static int getLastError() {
        return sLastError;
    }

    public static void cleanLastError() {
        sLastError = 0;
    }

    /** "WirelessAPSSID=name" or "WirelessAPPasswd=pwd" */
    public static synchronized int setDeviceParam(String param) {
        sLastError = 0;
        if (!isConnect()) {
            return fail(ERR_NO_CONNECTION);
        }
        int eq = param == null ? -1 : param.indexOf('=');
        if (eq < 0) {
            return fail(ERR_BAD_PARAM);
        }
        String key = param.substring(0, eq);
        String value = param.substring(eq + 1);
        if ("WirelessAPSSID".equals(key) && value.length() > 0 && value.getBytes(UTF8).length <= 32) {
            device().wifiSsid = value;
        } else if ("WirelessAPPasswd".equals(key) && value.length() >= 8 && value.length() <= 63) {
            device().wifiPwd = value;
        } else {
            return fail(ERR_BAD_PARAM);
        }
        return 0;
    }

    /** "module=wifi" restarts the Wi-Fi module under its set name and password; the link drops */
    public static synchronized int udkResetDeviceExt(String param) {
        sLastError = 0;
        if (!isConnect()) {
            return fail(ERR_NO_CONNECTION);
        }
        if (!"module=wifi".equals(param)) {
            return fail(ERR_BAD_PARAM);
        }
        handle = 0;
        return 0;
    }

    public static int mobileAtt(int op, String params, byte[] buf) {
        return mobileAtt(op, params, buf, null);
    }

    /**
     * 1 right of the bound user, 2 bind this phone, 3 check in, 4 own report, 5 company report
     * (type=1: the company's work-hour figures, open to every bound user). Replies are written into
     * buf, NUL-padded; len[0] gets their length. Returns that length, or an error code below 0.
     */
    public static synchronized int mobileAtt(int op, String params, byte[] buf, int[] len) {
        sLastError = 0;
        if (!isConnect()) {
            return fail(ERR_NO_CONNECTION);
        }
        Map<String, String> p = parse(params);
        Device device = device();
        String hwid = p.get("hwid");
        String reply;
        if (op == 1) {
            User user = hwid == null ? null : device.users.get(device.bindings.get(hwid));
            if (user == null) {
                return fail(ERR_NOT_BOUND);
            }
            reply = userReply(user);
        } else if (op == 2) {
            String pin = p.get("pin");
            if (hwid == null || hwid.length() == 0 || pin == null) {
                return fail(ERR_REFUSED);
            }
            User user = device.users.get(pin);
            if (user == null) {
                return fail(ERR_NO_USER);
            }
            if (!md5(user.pwd).equals(p.get("pwd"))) {
                return fail(ERR_WRONG_PWD);
            }
            if (pin.equals(device.bindings.get(hwid))) {
                return fail(ERR_ALREADY_BOUND);
            }
            device.bindings.put(hwid, pin);
            reply = userReply(user);
        } else if (op >= 3 && op <= 5) {
            String pin = p.get("pin");
            if (hwid == null || pin == null || !pin.equals(device.bindings.get(hwid))) {
                return fail(ERR_NOT_BOUND);
            }
            User user = device.users.get(pin);
            if (user == null) {
                return fail(ERR_NO_USER);
            }
            if (!md5(user.pwd).equals(p.get("pwd"))) {
                return fail(ERR_WRONG_PWD);
            }
            if (op == 3) {
                long now = System.currentTimeMillis();
                List<Long> own = device.punches.get(pin);
                if (own == null) {
                    own = new ArrayList<>();
                    device.punches.put(pin, own);
                }
                own.add(now);
                reply = "time=" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now);
            } else {
                Calendar start = day(p.get("start"));
                Calendar end = day(p.get("end"));
                if (start == null || end == null) {
                    return fail(ERR_BAD_PARAM);
                }
                List<User> of = new ArrayList<>();
                if (op == 4) {
                    of.add(user);
                } else if (user.right == 1 || "1".equals(p.get("type"))) {
                    of.addAll(device.users.values());
                } else {
                    return fail(ERR_NOT_ADMIN);
                }
                reply = report(device, of, start, end, p.get("start"), p.get("end"));
            }
        } else {
            return fail(ERR_BAD_PARAM);
        }
        byte[] bytes = reply.getBytes(UTF8);
        if (bytes.length > buf.length) {
            return fail(ERR_BAD_PARAM);
        }
        System.arraycopy(bytes, 0, buf, 0, bytes.length);
        for (int i = bytes.length; i < buf.length; i++) {
            buf[i] = 0;
        }
        if (len != null) {
            len[0] = bytes.length;
        }
        if (op == 4 || op == 5) {
            UdkService.downloaded(handle, op, bytes.length);
        }
        return bytes.length;
    }

    private static int fail(int code) {
        sLastError = code;
        return code;
    }

    private static String userReply(User user) {
        return "pin=" + user.pin + ",name=" + user.name + ",right=" + user.right;
    }

    private static Map<String, String> parse(String params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (String part : params.split(",")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    map.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
        }
        return map;
    }

    /** 16 hex digits from the middle of the MD5, as the app sends passwords */
    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.substring(8, 24);
        } catch (Exception e) {
            return "";
        }
    }

    private static Calendar day(String yyyyMMdd) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setLenient(false);
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(yyyyMMdd));
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A summary line per user, then a line per user and day: a day with punches (they pair up into
     * the stretches worked; late and early leave are the shift's minutes before the first and
     * after the last punch; a single punch is a missing punch), or a past working day without any
     * (absent).
     */
    private static String report(Device device, List<User> users, Calendar start, Calendar end,
                                 String startText, String endText) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String today = dayFormat.format(System.currentTimeMillis());
        StringBuilder summary = new StringBuilder("pin,name,department,stdWorkHour,realWorkHour,stdAttDay,"
                + "realAttDay,repStartDate,repEndDate,overTimeHour,absentDay,cmpEmpNum");
        StringBuilder detail = new StringBuilder("pin,name,attExptDate,att1stTZ,att2ndTZ,attOtTZ,"
                + "lateMin,leaveMin,OtMin,absentMin");
        for (User user : users) {
            Map<String, List<Integer>> byDay = new HashMap<>();
            List<Long> own = device.punches.get(user.pin);
            if (own != null) {
                for (long t : own) {
                    Calendar at = Calendar.getInstance();
                    at.setTimeInMillis(t);
                    String d = dayFormat.format(t);
                    if (!byDay.containsKey(d)) {
                        byDay.put(d, new ArrayList<Integer>());
                    }
                    byDay.get(d).add(at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
                }
            }
            int stdDays = 0, realDays = 0, worked = 0, ot = 0, absentDays = 0;
            for (Calendar c = (Calendar) start.clone(); !c.after(end); c.add(Calendar.DAY_OF_MONTH, 1)) {
                String d = dayFormat.format(c.getTime());
                int weekday = c.get(Calendar.DAY_OF_WEEK);
                boolean workday = weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
                if (workday) {
                    stdDays++;
                }
                List<Integer> punches = byDay.get(d);
                String z1 = "", z2 = "", zOt = "";
                int late = 0, leave = 0, otMin = 0, absent = 0;
                if (punches != null) {
                    Collections.sort(punches);
                    realDays++;
                    int in = punches.get(0);
                    int out = punches.get(punches.size() - 1);
                    if (punches.size() == 1) {
                        z1 = zone(in, in);
                        absent = DAY_MIN;
                    } else {
                        // punches pair up: the first stretch worked, then the second one
                        z1 = zone(punches.get(0), punches.get(1));
                        worked += shift(punches.get(0), punches.get(1));
                        if (punches.size() >= 4) {
                            z2 = zone(punches.get(2), punches.get(3));
                            worked += shift(punches.get(2), punches.get(3));
                        }
                        int[] after = {ZONES[1][1], 24 * 60};
                        otMin = overlap(in, out, after);
                        zOt = otMin == 0 ? "" : zone(after[0], out);
                        ot += otMin;
                        late = shift(0, in);
                        leave = shift(out, 24 * 60);
                    }
                } else if (workday && d.compareTo(today) < 0) {
                    absent = DAY_MIN;
                    absentDays++;
                } else {
                    continue;
                }
                detail.append("\r\n").append(user.pin).append(',').append(user.name).append(',').append(d)
                        .append(',').append(z1).append(',').append(z2).append(',').append(zOt)
                        .append(',').append(late).append(',').append(leave).append(',').append(otMin)
                        .append(',').append(absent);
            }
            summary.append("\r\n").append(user.pin).append(',').append(user.name).append(',')
                    .append(user.department).append(',').append(hours(stdDays * DAY_MIN)).append(',')
                    .append(hours(worked)).append(',').append(stdDays).append(',').append(realDays)
                    .append(',').append(startText).append(',').append(endText).append(',').append(ot)
                    .append(',').append(absentDays).append(',').append(device.users.size());
        }
        return summary + "\n\t\r" + detail;
    }

    private static int overlap(int from, int to, int[] zone) {
        return Math.max(0, Math.min(to, zone[1]) - Math.max(from, zone[0]));
    }

    /** minutes of the shift between from and to */
    private static int shift(int from, int to) {
        return overlap(from, to, ZONES[0]) + overlap(from, to, ZONES[1]);
    }

    /** "HHmm-HHmm" */
    private static String zone(int from, int to) {
        return String.format(Locale.US, "%02d%02d-%02d%02d", from / 60, from % 60, to / 60, to % 60);
    }

    /** "h:mm" */
    private static String hours(int minutes) {
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }
}
