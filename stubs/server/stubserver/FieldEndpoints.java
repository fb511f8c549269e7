/*
 * Server replacement (stubs/server): field work: punches, location tasks and tracks (legwork/*), and clocking in by location (att/preSignCard), computed from its own state.
 *
 * State: the location tasks (started from field.json), the field punches and the track points
 * the app uploads (plus the seeded tracks of field.json).
 * - A task runs on the weekdays of its cycleOffset (0 = Monday ... 6 = Sunday) from "from" to
 *   "to", since its creation; its startTime and endTime are those of the day it runs today, or of
 *   the next day it runs.
 * - A day's track of an employee is the points uploaded that day, in time order: the first is the
 *   start (locFlag 1, event 10); on a past day the last is the end (locFlag 2); the others are
 *   locFlag 9 with event 4 (stop) when within the point's range of the point before, else 3
 *   (move); a point uploaded with event -1 (exception) keeps it.
 * - The day's status on a task: no point in the task's time is an empty track (1); a gap longer
 *   than two upload intervals (locConfig.pushGpsMins) between the task's start, the points and its
 *   end (or now) is an incomplete track (3); else a normal track (0); a day without a task is
 *   "no task" (5). Its distance is the length of the day's track, in km.
 * - Clocking in by location is accepted within attSettings.gpsAttValidRange metres of the
 *   company and recorded as a punch of the attendance area ("gps"); farther it is refused with
 *   code 0000123. A field punch is recorded there too ("field").
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

public class FieldEndpoints {
    /** the refusal of a clock-in by location (ZKStatusCode.PRE_SIGN_FAIL_CODE) */
    static final String PRE_SIGN_FAIL = "0000123";
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_EMPTY = 1;
    private static final int STATUS_NOT_FULL = 3;
    private static final int STATUS_NO_TASK = 5;

    /** location tasks: locTaskId, taskName, cmpId, locName, locLatitude, locLongtitude, from, to, cycleOffset, empIds, ... */
    public final List<JSONObject> tasks = new ArrayList<>();
    /** field punches: empId, cmpId, locTaskId, reason, photo, coorWeft, coorLongitude, address, commitDate */
    public final List<JSONObject> punches = new ArrayList<>();
    /** track points as uploaded: empId, cmpId, locTaskId, localTime, locLatitude, locLongtitude, locRange, ... */
    public final List<JSONObject> points = new ArrayList<>();

    private final StubServer mServer;
    private final ServerState mState;

    FieldEndpoints(StubServer server) {
        mServer = server;
        mState = server.state;
        seed();
        server.on("att/preSignCard", this::preSignCard);
        server.on("m/apiv1/legwork/outsidePunch", this::outsidePunch);
        server.on("m/apiv1/legwork/queryPunch", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (int i = punches.size() - 1; i >= 0; i--) {
                if (punches.get(i).getString("empId").equals(call.params.getString("empId"))) {
                    rows.add(myField(punches.get(i)));
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("commitDate")).reversed());
            return page(rows, call.params.getIntValue("curPage"), call.params.getIntValue("pageSize"), null);
        });
        server.on("m/apiv1/legwork/locemplist", call -> {
            JSONArray list = new JSONArray();
            JSONObject emp = mState.findEmployee(call.params.getString("empId"));
            for (JSONObject task : tasks) {
                if (emp != null && task.getJSONArray("empIds").contains(emp.getString("empId"))) {
                    JSONObject row = new JSONObject();
                    row.put("e2lId", task.getString("locTaskId") + "-" + emp.getString("empId"));
                    row.put("cTime", task.getLongValue("createTimestamp"));
                    row.put("empId", emp.getString("empId"));
                    row.put("deptId", emp.getString("deptId"));
                    row.put("firstName", emp.getString("name"));
                    row.put("deptName", deptName(emp));
                    row.put("taskName", task.getString("taskName"));
                    row.put("locTaskId", task.getString("locTaskId"));
                    list.add(row);
                }
            }
            JSONObject results = new JSONObject();
            results.put("empLocTaskList", list);
            return ok(results);
        });
        // by task id, or the company's tasks page by page
        server.on("m/apiv1/legwork/retLocTask", call -> {
            String locTaskId = call.params.getString("locTaskId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject task : tasks) {
                if (locTaskId != null ? locTaskId.equals(task.getString("locTaskId"))
                        : task.getString("cmpId").equals(call.params.getString("cmpId"))) {
                    rows.add(fieldTask(task));
                }
            }
            return locTaskId != null ? page(rows, 1, 0, "employeeList")
                    : page(rows, call.params.getIntValue("curPage"), call.params.getIntValue("pageSize"), "employeeList");
        });
        // each employee of the task on each day of the range the task runs, newest day first
        server.on("m/apiv1/legwork/locreport/list", call -> {
            JSONObject task = task(call.params.getString("locTaskId"));
            List<JSONObject> rows = new ArrayList<>();
            if (task != null) {
                long first = AttendanceEndpoints.dayStart(call.params.getLongValue("startDate"));
                for (long day = AttendanceEndpoints.dayStart(call.params.getLongValue("endDate")); day >= first; day = AttendanceEndpoints.dayStart(day - DAY / 2)) {
                    if (runsOn(task, day)) {
                        for (Object empId : task.getJSONArray("empIds")) {
                            rows.add(empFieldTask(mState.findEmployee((String) empId), task, day));
                        }
                    }
                }
            }
            return page(rows, 1, 0, "dataSourceList");
        });
        server.on("m/apiv1/legwork/track/upload", call -> {
            JSONObject point = new JSONObject();
            long now = System.currentTimeMillis();
            point.put("id", String.valueOf(points.size() + 1));
            point.put("empId", call.params.getString("empId"));
            point.put("cmpId", call.params.getString("cmpId"));
            point.put("locTaskId", call.params.getString("locTaskId"));
            point.put("localTime", call.params.getLongValue("localTime"));
            point.put("serverTime", now);
            point.put("locName", call.params.getString("locName"));
            point.put("locRange", call.params.getIntValue("locRange"));
            point.put("originalEventType", call.params.getIntValue("eventType"));
            point.put("locLatitude", call.params.getDoubleValue("locLatitude"));
            point.put("locLongtitude", call.params.getDoubleValue("locLongtitude"));
            point.put("dataFlag", 1);
            point.put("createTimestamp", now);
            point.put("updateTimestamp", now);
            points.add(point);
            JSONObject results = new JSONObject();
            JSONObject task = task(point.getString("locTaskId"));
            if (task != null) {
                results.put("locTask", fieldTask(task));
            }
            return ok(results);
        });
        server.on("m/apiv1/legwork/track/query", call -> {
            JSONArray track = new JSONArray();
            track.addAll(track(call.params.getString("empId"), AttendanceEndpoints.dayStart(call.params.getLongValue("trackTimestamp"))));
            JSONObject results = new JSONObject();
            results.put("trackList", track);
            JSONObject reply = ok(results);
            reply.getJSONObject("payload").put("totalRecords", track.size());
            return reply;
        });
        // the employee's tasks of the day (or one row "no task")
        server.on("m/apiv1/legwork/historyTrack/day", call -> {
            JSONObject emp = mState.findEmployee(call.params.getString("empId"));
            long day = AttendanceEndpoints.dayStart(call.params.getLongValue("startDate"));
            List<JSONObject> rows = new ArrayList<>();
            if (emp != null) {
                for (JSONObject task : tasks) {
                    if (task.getJSONArray("empIds").contains(emp.getString("empId")) && runsOn(task, day)) {
                        rows.add(empFieldTask(emp, task, day));
                    }
                }
                if (rows.isEmpty()) {
                    rows.add(empFieldTask(emp, null, day));
                }
            }
            return page(rows, 1, 0, "dataSourceList");
        });
        server.on("m/apiv1/legwork/taskSite/query", call -> {
            JSONObject task = task(call.params.getString("locTaskId"));
            JSONObject results = new JSONObject();
            if (task != null) {
                results.put("locTask", fieldTask(task));
            }
            return ok(results);
        });
        // the employee's latest point, with its distance from its task's place (m)
        server.on("m/apiv1/legwork/empSite/query", call -> {
            JSONObject latest = null;
            for (JSONObject point : points) {
                if (point.getString("empId").equals(call.params.getString("empId"))
                        && (latest == null || point.getLongValue("localTime") >= latest.getLongValue("localTime"))) {
                    latest = point;
                }
            }
            JSONArray list = new JSONArray();
            if (latest != null) {
                JSONObject site = (JSONObject) latest.clone();
                JSONObject task = task(latest.getString("locTaskId"));
                site.put("createTime", latest.getLongValue("createTimestamp"));
                site.put("eventType", latest.getIntValue("originalEventType"));
                site.put("locDistance", task == null ? 0 : (int) distance(latest.getDoubleValue("locLatitude"),
                        latest.getDoubleValue("locLongtitude"), task.getDoubleValue("locLatitude"), task.getDoubleValue("locLongtitude")));
                list.add(site);
            }
            JSONObject results = new JSONObject();
            results.put("empSiteList", list);
            return ok(results);
        });
        // every day the employee's tasks ran, newest first, page by page
        server.on("m/apiv1/legwork/historyTrackMobile/query", call -> {
            JSONObject emp = mState.findEmployee(call.params.getString("empId"));
            List<JSONObject> rows = new ArrayList<>();
            if (emp != null) {
                long first = Long.MAX_VALUE;
                for (JSONObject task : tasks) {
                    if (task.getJSONArray("empIds").contains(emp.getString("empId"))) {
                        first = Math.min(first, AttendanceEndpoints.dayStart(task.getLongValue("createTimestamp")));
                    }
                }
                for (long day = AttendanceEndpoints.dayStart(System.currentTimeMillis()); day >= first; day = AttendanceEndpoints.dayStart(day - DAY / 2)) {
                    for (JSONObject task : tasks) {
                        if (task.getJSONArray("empIds").contains(emp.getString("empId")) && runsOn(task, day)) {
                            rows.add(empFieldTask(emp, task, day));
                        }
                    }
                }
            }
            return page(rows, call.params.getIntValue("curPage"), call.params.getIntValue("pageSize"), "dataSourceList");
        });
    }

    /** Tasks and tracks of field.json, their days counted back from today. */
    private void seed() {
        JSONObject data = ServerState.load("field.json");
        long today = AttendanceEndpoints.dayStart(System.currentTimeMillis());
        for (Object o : data.getJSONArray("tasks")) {
            JSONObject task = (JSONObject) o;
            long created = daysBefore(today, task.getIntValue("sinceDays"));
            task.put("createTimestamp", created);
            task.put("updateTimestamp", created);
            tasks.add(task);
        }
        for (Object o : data.getJSONArray("tracks")) {
            JSONObject seed = (JSONObject) o;
            JSONObject emp = mState.findEmployee(seed.getString("empId"));
            long day = daysBefore(today, seed.getIntValue("daysAgo"));
            JSONArray path = seed.getJSONArray("path");
            long every = seed.getIntValue("every") * MINUTE;
            long start = day + minutes(path.getJSONArray(0).getString(0)) * MINUTE;
            long end = day + minutes(path.getJSONArray(path.size() - 1).getString(0)) * MINUTE;
            for (long time = start; time <= end; time += every) {
                // the path's leg this time falls in, and the position along it
                int leg = 0;
                while (leg < path.size() - 2 && day + minutes(path.getJSONArray(leg + 1).getString(0)) * MINUTE <= time) {
                    leg++;
                }
                JSONArray a = path.getJSONArray(leg);
                JSONArray b = path.getJSONArray(leg + 1);
                long ta = day + minutes(a.getString(0)) * MINUTE;
                long tb = day + minutes(b.getString(0)) * MINUTE;
                double f = tb == ta ? 1 : (double) (time - ta) / (tb - ta);
                JSONObject point = new JSONObject();
                point.put("id", String.valueOf(points.size() + 1));
                point.put("empId", emp.getString("empId"));
                point.put("cmpId", emp.getString("cmpId"));
                point.put("locTaskId", seed.getString("locTaskId"));
                point.put("localTime", time);
                point.put("serverTime", time);
                point.put("locName", "");
                point.put("locRange", 30);
                point.put("originalEventType", 10);
                point.put("locLatitude", a.getDoubleValue(1) + (b.getDoubleValue(1) - a.getDoubleValue(1)) * f);
                point.put("locLongtitude", a.getDoubleValue(2) + (b.getDoubleValue(2) - a.getDoubleValue(2)) * f);
                point.put("dataFlag", 1);
                point.put("createTimestamp", time);
                point.put("updateTimestamp", time);
                points.add(point);
            }
        }
    }

    // ---- clocking in

    private JSONObject preSignCard(StubServer.Call call) {
        JSONObject settings = mState.settings.getJSONObject("attSettings");
        double lat = call.params.getDoubleValue("coorWeft");
        double lng = call.params.getDoubleValue("coorLongitude");
        double distance = distance(lat, lng, mState.company.getDoubleValue("coorWeft"), mState.company.getDoubleValue("coorLongitude"));
        int range = settings.getIntValue("gpsAttValidRange");
        if (distance > range) {
            JSONObject results = new JSONObject();
            results.put("allowDelay", settings.getIntValue("allowDelayMins"));
            results.put("allowEarly", settings.getIntValue("prePunchTime"));
            JSONObject payload = new JSONObject();
            payload.put("dataFmt", 1);
            payload.put("results", results);
            return StubServer.reply(PRE_SIGN_FAIL, "You are " + Math.round(distance) + " m from the company, outside its "
                    + range + " m range", payload);
        }
        long now = System.currentTimeMillis();
        mServer.area(AttendanceEndpoints.class).addPunch(call.params.getString("empId"), call.params.getString("cmpId"), now, "gps");
        JSONObject results = new JSONObject();
        results.put("uid", String.valueOf(now));
        results.put("approveStatus", 1);
        return ok(results);
    }

    private JSONObject outsidePunch(StubServer.Call call) {
        JSONObject punch = new JSONObject();
        long now = System.currentTimeMillis();
        for (String key : new String[]{"empId", "cmpId", "locTaskId", "reason", "photo", "address"}) {
            punch.put(key, call.params.getString(key));
        }
        punch.put("coorWeft", call.params.getDoubleValue("coorWeft"));
        punch.put("coorLongitude", call.params.getDoubleValue("coorLongitude"));
        punch.put("commitDate", now);
        punch.put("approveStatus", 1);
        punches.add(punch);
        mServer.area(AttendanceEndpoints.class).addPunch(punch.getString("empId"), punch.getString("cmpId"), now, "field");
        JSONObject reply = ok(null);
        reply.getJSONObject("payload").put("approveStatus", punch.getIntValue("approveStatus"));
        return reply;
    }

    // ---- rows

    private JSONObject myField(JSONObject punch) {
        JSONObject emp = mState.findEmployee(punch.getString("empId"));
        JSONObject row = new JSONObject();
        row.put("name", emp == null ? "" : emp.getString("name"));
        row.put("gender", emp == null ? 0 : emp.getIntValue("gender"));
        row.put("empPhotoUrl", emp == null ? "" : emp.getString("headPortrait"));
        row.put("empId", punch.getString("empId"));
        row.put("reason", punch.getString("reason"));
        row.put("approveStatus", punch.getIntValue("approveStatus"));
        row.put("photoUrl", punch.getString("photo"));
        row.put("coorWeft", punch.getDoubleValue("coorWeft"));
        row.put("coorLongitude", punch.getDoubleValue("coorLongitude"));
        row.put("commitDate", punch.getLongValue("commitDate"));
        row.put("address", punch.getString("address"));
        return row;
    }

    /** A task as the app's FieldTask, its times those of today or of the next day it runs. */
    private JSONObject fieldTask(JSONObject task) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"locTaskId", "taskName", "cmpId", "cycleType", "cycleOffset", "locName"}) {
            row.put(key, task.getString(key));
        }
        for (String key : new String[]{"isRemindPunch", "isLoc", "isPush2pic"}) {
            row.put(key, task.getIntValue(key));
        }
        row.put("id", task.getString("locTaskId"));
        row.put("locLatitude", task.getDoubleValue("locLatitude"));
        row.put("locLongtitude", task.getDoubleValue("locLongtitude"));
        row.put("empNum", task.getJSONArray("empIds").size());
        long day = AttendanceEndpoints.dayStart(System.currentTimeMillis());
        for (int i = 0; i < 7 && !runsOn(task, day); i++) {
            day = AttendanceEndpoints.dayStart(day + DAY + DAY / 2);
        }
        row.put("startTime", day + minutes(task.getString("from")) * MINUTE);
        row.put("endTime", day + minutes(task.getString("to")) * MINUTE);
        row.put("createTimestamp", task.getLongValue("createTimestamp"));
        row.put("updateTimestamp", task.getLongValue("updateTimestamp"));
        return row;
    }

    /** An employee's day on a task (null: a day without a task), as the app's EmpFieldTask. */
    private JSONObject empFieldTask(JSONObject emp, JSONObject task, long day) {
        List<JSONObject> track = track(emp.getString("empId"), day);
        JSONObject row = new JSONObject();
        row.put("empId", emp.getString("empId"));
        row.put("userName", emp.getString("name"));
        row.put("deptName", deptName(emp));
        row.put("empPhotoPath", emp.getString("headPortrait"));
        row.put("innerDate", day);
        row.put("startTime", task == null ? day : day + minutes(task.getString("from")) * MINUTE);
        double metres = 0;
        for (int i = 1; i < track.size(); i++) {
            metres += distance(track.get(i - 1).getDoubleValue("locLatitude"), track.get(i - 1).getDoubleValue("locLongtitude"),
                    track.get(i).getDoubleValue("locLatitude"), track.get(i).getDoubleValue("locLongtitude"));
        }
        row.put("locDistance", new BigDecimal(metres / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue());
        row.put("locDistanceUnit", "km");
        int status = task == null ? STATUS_NO_TASK : status(task, day, track);
        row.put("locTaskId", task == null ? null : task.getString("locTaskId"));
        row.put("taskStatus", status);
        row.put("taskStatusView", status == STATUS_NORMAL ? "Normal track" : status == STATUS_EMPTY ? "No track"
                : status == STATUS_NOT_FULL ? "Incomplete track" : "No task");
        return row;
    }

    private int status(JSONObject task, long day, List<JSONObject> track) {
        long from = day + minutes(task.getString("from")) * MINUTE;
        long to = Math.min(day + minutes(task.getString("to")) * MINUTE, System.currentTimeMillis());
        long gap = 2 * mState.settings.getJSONObject("locConfig").getIntValue("pushGpsMins") * MINUTE;
        long last = from;
        boolean any = false;
        for (JSONObject point : track) {
            long time = point.getLongValue("localTime");
            if (time >= from && time <= to) {
                if (time - last > gap) {
                    return STATUS_NOT_FULL;
                }
                last = time;
                any = true;
            }
        }
        if (!any) {
            return STATUS_EMPTY;
        }
        return to - last > gap ? STATUS_NOT_FULL : STATUS_NORMAL;
    }

    /** The employee's points of the day in time order, with their track flags and events. */
    private List<JSONObject> track(String empId, long day) {
        List<JSONObject> track = new ArrayList<>();
        for (JSONObject point : points) {
            long time = point.getLongValue("localTime");
            if (point.getString("empId").equals(empId) && time >= day && time < AttendanceEndpoints.dayStart(day + DAY + DAY / 2)) {
                track.add((JSONObject) point.clone());
            }
        }
        track.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("localTime")));
        boolean past = AttendanceEndpoints.dayStart(day + DAY + DAY / 2) <= System.currentTimeMillis();
        for (int i = 0; i < track.size(); i++) {
            JSONObject point = track.get(i);
            if (i == 0) {
                point.put("locFlag", 1);
                point.put("eventType", 10);
            } else if (i == track.size() - 1 && past) {
                point.put("locFlag", 2);
                point.put("eventType", 10);
            } else {
                JSONObject before = track.get(i - 1);
                double moved = distance(before.getDoubleValue("locLatitude"), before.getDoubleValue("locLongtitude"),
                        point.getDoubleValue("locLatitude"), point.getDoubleValue("locLongtitude"));
                point.put("locFlag", 9);
                point.put("eventType", point.getIntValue("originalEventType") == -1 ? -1
                        : moved <= Math.max(point.getIntValue("locRange"), 1) ? 4 : 3);
            }
            point.put("startTimestamp", track.get(0).getLongValue("localTime"));
            point.put("endTimestamp", track.get(track.size() - 1).getLongValue("localTime"));
        }
        return track;
    }

    // ---- helpers

    private JSONObject task(String locTaskId) {
        for (JSONObject task : tasks) {
            if (task.getString("locTaskId").equals(locTaskId)) {
                return task;
            }
        }
        return null;
    }

    private String deptName(JSONObject emp) {
        for (Object o : mState.departments) {
            JSONObject dept = (JSONObject) o;
            if (dept.getString("deptId").equals(emp.getString("deptId"))) {
                return dept.getString("name");
            }
        }
        return "";
    }

    /** Whether the task runs on this day: created by then, and the day's weekday (0 = Monday) in its cycle. */
    private static boolean runsOn(JSONObject task, long day) {
        if (day < AttendanceEndpoints.dayStart(task.getLongValue("createTimestamp"))) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        String weekday = String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        for (String offset : task.getString("cycleOffset").split(",")) {
            if (offset.trim().equals(weekday)) {
                return true;
            }
        }
        return false;
    }

    private static long daysBefore(long dayStart, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTimeInMillis();
    }

    /** "HH:mm" as minutes of the day */
    private static int minutes(String hm) {
        String[] parts = hm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** metres between two points (haversine) */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
