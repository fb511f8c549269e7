/*
 * Server replacement (stubs/server): attendance statistics, records and the work-hour rank
 * (attendance/*, the attendance log of the mock host), computed from the punches it holds and the approved
 * requests of RequestEndpoints.
 *
 * Work schedule: Monday to Friday, 09:00-12:00 and 13:00-18:00 (8 hours, the same shift as the
 * device stand-in's); no holidays. For each working day of an employee:
 * - punches are the punches held here plus the punch times of approved re-clock requests;
 * - approved leave, business trips and going out count the shift minutes they cover (subType 5,
 *   10, 8); those minutes are not late, early or absent;
 * - with two punches or more the first is the clock-in (late: uncovered shift minutes before it,
 *   subType 2, else 0) and the last the clock-out (early: uncovered shift minutes after it, once
 *   the day's shift is over, subType 3, else 1); the day's work is the shift minutes between them;
 * - once the shift is over, a single punch is a punch error (subType 99) and no punch is an
 *   absence (subType 7), each for the uncovered shift minutes;
 * - approved overtime counts its minutes on the day it starts, working day or not (subType 4);
 * - on Saturdays and Sundays punches are only clock-in and clock-out.
 * Hour totals are minutes / 60, counts are numbers of such events. The mock GET carries no body:
 * it answers for the employee of the latest session, for this month.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

public class AttendanceEndpoints {
    /** the shift of a working day, minutes of the day */
    static final int[][] ZONES = {{9 * 60, 12 * 60}, {13 * 60, 18 * 60}};
    static final int DAY_MINUTES = 8 * 60;
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final String MOCK = "mobile-app-backend-mock/";

    /** Every punch the server holds: empId, cmpId, time (ms), source ("gps", "field", "device"). */
    public final List<JSONObject> punches = new ArrayList<>();

    private final StubServer mServer;
    private final ServerState mState;

    /** One event of an employee's day, subType as the app's attendance types. */
    static final class Event {
        JSONObject emp;
        long day;
        int subType;
        int minutes;
        long punch;
        long start;
        long end;
        String title;
    }

    /** One day of an employee: its events and the shift minutes worked. */
    static final class Day {
        long start;
        int worked;
        final List<Event> events = new ArrayList<>();
    }

    AttendanceEndpoints(StubServer server) {
        mServer = server;
        mState = server.state;
        seed();
        server.on("m/apiv1/attendance/myStatistics", call -> {
            long[] month = month(call.params.getString("yearMonth"));
            if (month == null) {
                return fail("E1ATT001", "yearMonth is not a month");
            }
            return ok(myStatistics(employee(call), month));
        });
        server.on("m/apiv1/attendance/queryAllAttStatistics", call -> {
            long[] month = month(call.params.getString("yearMonth"));
            if (month == null) {
                return fail("E1ATT001", "yearMonth is not a month");
            }
            return ok(allStatistics(cmpId(call), month));
        });
        server.on("m/apiv1/attendance/personalAttStatisticsByType",
                call -> ok(detailPage(events(employee(call), range(call)), call)));
        server.on("m/apiv1/attendance/queryAllAttStatisticsByType",
                call -> ok(detailPage(companyEvents(cmpId(call), range(call)), call)));
        // two shapes on one URL: the attendance log (startTime, an id cursor) and the field punches (curPage)
        server.on("m/apiv1/attendance/queryPersonalAttLogs", call -> call.params.containsKey("startTime")
                ? ok(logPage(events(employee(call), range(call)), call)) : fieldPunches(call));
        server.on("m/apiv1/attendance/queryNearestWeekWork", call -> {
            long attDate = call.params.getLongValue("attDate");
            int days = call.params.getIntValue("pageSize");
            return ok(nearestDays(employee(call), attDate == 0 ? System.currentTimeMillis() : attDate, days == 0 ? 7 : days));
        });
        server.on("m/apiv1/attendance/queryYesterdayWorkRank", call -> {
            long[] month = month(call.params.getString("yearMonth"));
            if (month == null) {
                return fail("E1ATT001", "yearMonth is not a month");
            }
            List<JSONObject> ranks = ranks(cmpId(call), month);
            JSONObject reply = page(ranks, call.params.getIntValue("curPage"), call.params.getIntValue("pageSize"), null);
            JSONObject results = new JSONObject();
            results.put("monthWorkRankList", reply.getJSONObject("payload").remove("results"));
            reply.getJSONObject("payload").put("results", results);
            return reply;
        });

        // the mock host's GET (no body): the latest session's employee, this month
        mock("Att.QueryPersonalAttLogs", () -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Event e : events(mockUser(), thisMonth())) {
                rows.add(log(e));
            }
            return page(rows, 1, rows.size(), null);
        });
    }

    /** Records a punch (clocking in by location, a field punch, ...). */
    public void addPunch(String empId, String cmpId, long time, String source) {
        JSONObject punch = new JSONObject();
        punch.put("empId", empId);
        punch.put("cmpId", cmpId);
        punch.put("time", time);
        punch.put("source", source);
        punches.add(punch);
    }

    /**
     * Seed punches from attendance.json for the working days of last month and of this month
     * before today: each employee's usual "day" (clock-in and clock-out), or on the n-th working
     * day of the month the punches listed under "n" in "days" (none: absent, one: punch error).
     */
    private void seed() {
        JSONObject data = ServerState.load("attendance.json");
        long today = dayStart(System.currentTimeMillis());
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(today);
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.add(Calendar.MONTH, -1);
        for (Object o : data.getJSONArray("employees")) {
            JSONObject seed = (JSONObject) o;
            JSONObject emp = mState.findEmployee(seed.getString("empId"));
            int n = 0;
            int month = -1;
            for (Calendar day = (Calendar) from.clone(); day.getTimeInMillis() < today; day.add(Calendar.DAY_OF_MONTH, 1)) {
                if (day.get(Calendar.MONTH) != month) {
                    month = day.get(Calendar.MONTH);
                    n = 0;
                }
                if (!workday(day.getTimeInMillis())) {
                    continue;
                }
                n++;
                JSONArray times = seed.getJSONObject("days").containsKey(String.valueOf(n))
                        ? seed.getJSONObject("days").getJSONArray(String.valueOf(n)) : seed.getJSONArray("day");
                for (Object t : times) {
                    String[] hm = ((String) t).split(":");
                    long time = day.getTimeInMillis() + (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * MINUTE;
                    addPunch(emp.getString("empId"), emp.getString("cmpId"), time, "gps");
                }
            }
        }
    }

    // ---- the days and their events

    static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static boolean workday(long dayStart) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
    }

    private static boolean inShift(int minute) {
        for (int[] zone : ZONES) {
            if (minute >= zone[0] && minute < zone[1]) {
                return true;
            }
        }
        return false;
    }

    /** shift minutes in [from, to) (minutes of the day) that are not covered */
    private static int shiftMinutes(int from, int to, boolean[] covered) {
        int minutes = 0;
        for (int m = Math.max(from, 0); m < Math.min(to, 24 * 60); m++) {
            minutes += inShift(m) && (covered == null || !covered[m]) ? 1 : 0;
        }
        return minutes;
    }

    private static int minuteOf(long time, long dayStart) {
        return (int) Math.max(0, Math.min(24 * 60, (time - dayStart) / MINUTE));
    }

    /** the approved requests of an employee */
    private List<JSONObject> approved(JSONObject emp) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : mServer.area(RequestEndpoints.class).requests) {
            if (r.getIntValue("approveStatus") == 1 && emp.getString("empId").equals(r.getString("empId"))) {
                list.add(r);
            }
        }
        return list;
    }

    private Day day(JSONObject emp, long dayStart, List<JSONObject> requests, long now) {
        Day day = new Day();
        day.start = dayStart;
        long dayEnd = dayStart + DAY;
        List<Long> times = new ArrayList<>();
        for (JSONObject p : punches) {
            long t = p.getLongValue("time");
            if (emp.getString("empId").equals(p.getString("empId")) && t >= dayStart && t < dayEnd) {
                times.add(t);
            }
        }
        boolean[] covered = new boolean[24 * 60];
        List<Event> covering = new ArrayList<>();
        for (JSONObject r : requests) {
            int type = r.getIntValue("type");
            long start = r.getLongValue("startTime");
            long end = r.getLongValue("endTime");
            if (type == 5) {
                long t = r.getLongValue("punchTime");
                if (t >= dayStart && t < dayEnd) {
                    times.add(t);
                }
            } else if (type == 2 && start >= dayStart && start < dayEnd) {
                int minutes = r.containsKey("totalMinutes") ? r.getIntValue("totalMinutes") : (int) ((end - start) / MINUTE);
                day.events.add(event(emp, dayStart, 4, minutes, 0, start, end, r.getString("title")));
            } else if ((type == 1 || type == 4 || type == 7) && start < dayEnd && end > dayStart && workday(dayStart)) {
                int from = minuteOf(start, dayStart);
                int to = minuteOf(end, dayStart);
                int minutes = shiftMinutes(from, to, covered);
                for (int m = from; m < to; m++) {
                    covered[m] = true;
                }
                if (minutes > 0) {
                    covering.add(event(emp, dayStart, type == 1 ? 5 : type == 4 ? 10 : 8, minutes, 0, start, end, r.getString("title")));
                }
            }
        }
        times.sort(Comparator.naturalOrder());
        if (!workday(dayStart)) {
            // off days: the punches are shown, nothing is late, early or missing
            if (!times.isEmpty()) {
                day.events.add(0, event(emp, dayStart, 0, 0, times.get(0), 0, 0, null));
            }
            if (times.size() >= 2) {
                day.events.add(1, event(emp, dayStart, 1, 0, times.get(times.size() - 1), 0, 0, null));
            }
            return day;
        }
        day.events.addAll(covering);
        boolean over = now >= dayStart + ZONES[ZONES.length - 1][1] * MINUTE;
        int free = shiftMinutes(0, 24 * 60, covered);
        if (times.size() >= 2 || (times.size() == 1 && !over)) {
            long first = times.get(0);
            int late = shiftMinutes(ZONES[0][0], minuteOf(first, dayStart), covered);
            day.events.add(0, event(emp, dayStart, late > 0 ? 2 : 0, late, first, 0, 0, null));
            if (times.size() >= 2) {
                long last = times.get(times.size() - 1);
                int early = over ? shiftMinutes(minuteOf(last, dayStart), ZONES[ZONES.length - 1][1], covered) : 0;
                day.events.add(1, event(emp, dayStart, early > 0 ? 3 : 1, early, last, 0, 0, null));
                day.worked = shiftMinutes(minuteOf(first, dayStart), minuteOf(last, dayStart), null);
            }
        } else if (over && free > 0 && dayStart <= now) {
            long shiftStart = dayStart + ZONES[0][0] * MINUTE;
            long shiftEnd = dayStart + ZONES[ZONES.length - 1][1] * MINUTE;
            day.events.add(times.isEmpty() ? event(emp, dayStart, 7, free, 0, shiftStart, shiftEnd, null)
                    : event(emp, dayStart, 99, free, times.get(0), shiftStart, shiftEnd, null));
        }
        return day;
    }

    private static Event event(JSONObject emp, long day, int subType, int minutes, long punch, long start, long end, String title) {
        Event e = new Event();
        e.emp = emp;
        e.day = day;
        e.subType = subType;
        e.minutes = minutes;
        e.punch = punch;
        e.start = start;
        e.end = end;
        e.title = title;
        return e;
    }

    /** the employee's days in [from, to), up to today */
    private List<Day> days(JSONObject emp, long[] range) {
        List<Day> days = new ArrayList<>();
        if (emp == null) {
            return days;
        }
        long now = System.currentTimeMillis();
        List<JSONObject> requests = approved(emp);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(range[0]));
        for (; c.getTimeInMillis() < range[1] && c.getTimeInMillis() <= now; c.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add(day(emp, c.getTimeInMillis(), requests, now));
        }
        return days;
    }

    private static List<Event> events(List<Day> days) {
        List<Event> events = new ArrayList<>();
        for (Day day : days) {
            events.addAll(day.events);
        }
        return events;
    }

    private List<Event> events(JSONObject emp, long[] range) {
        return events(days(emp, range));
    }

    private List<Event> companyEvents(String cmpId, long[] range) {
        List<Event> events = new ArrayList<>();
        for (JSONObject emp : employees(cmpId)) {
            events.addAll(events(emp, range));
        }
        events.sort(Comparator.comparingLong((Event e) -> e.day).thenComparing(e -> e.emp.getString("jobNumber")));
        return events;
    }

    private static List<Event> ofType(List<Event> events, int subType) {
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            if (e.subType == subType) {
                list.add(e);
            }
        }
        return list;
    }

    /** everything but the normal clock-in and clock-out */
    private static List<Event> abnormal(List<Event> events) {
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            if (e.subType != 0 && e.subType != 1) {
                list.add(e);
            }
        }
        return list;
    }

    // ---- months, employees, sessions

    /** [first day, first day of the next month) of "yyyyMM", or null */
    static long[] month(String yearMonth) {
        if (yearMonth == null || !yearMonth.matches("\\d{6}")) {
            return null;
        }
        int month = Integer.parseInt(yearMonth.substring(4));
        if (month < 1 || month > 12) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(System.currentTimeMillis()));
        c.set(Integer.parseInt(yearMonth.substring(0, 4)), month - 1, 1);
        long start = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        return new long[]{start, c.getTimeInMillis()};
    }

    private static long[] thisMonth() {
        return month(new SimpleDateFormat("yyyyMM", Locale.US).format(System.currentTimeMillis()));
    }

    private static long[] range(StubServer.Call call) {
        return new long[]{call.params.getLongValue("startTime"), call.params.getLongValue("endTime") + 1};
    }

    private static int workdays(long[] range) {
        int days = 0;
        Calendar c = Calendar.getInstance();
        for (c.setTimeInMillis(range[0]); c.getTimeInMillis() < range[1]; c.add(Calendar.DAY_OF_MONTH, 1)) {
            days += workday(c.getTimeInMillis()) ? 1 : 0;
        }
        return days;
    }

    private List<JSONObject> employees(String cmpId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : mState.employees) {
            JSONObject emp = (JSONObject) o;
            if (cmpId != null && cmpId.equals(emp.getString("cmpId"))) {
                list.add(emp);
            }
        }
        return list;
    }

    private JSONObject employee(StubServer.Call call) {
        String empId = call.params.getString("empId");
        return empId == null ? call.user : mState.findEmployee(empId);
    }

    private static String cmpId(StubServer.Call call) {
        String cmpId = call.params.getString("cmpId");
        return cmpId == null ? call.user.getString("cmpId") : cmpId;
    }

    /** the employee of the latest session (sessions are kept in the order they were opened) */
    private JSONObject mockUser() {
        JSONObject user = null;
        for (Map.Entry<String, JSONObject> session : mState.sessions.entrySet()) {
            user = session.getValue();
        }
        return user;
    }

    private void mock(String sid, java.util.function.Supplier<JSONObject> reply) {
        mServer.onPublic(MOCK + sid + ".json", call -> reply.get());
    }

    // ---- replies

    static float hours(int minutes) {
        return BigDecimal.valueOf(minutes).divide(BigDecimal.valueOf(60), 2, RoundingMode.HALF_UP).floatValue();
    }

    private static int minutes(List<Event> events, int subType) {
        int minutes = 0;
        for (Event e : ofType(events, subType)) {
            minutes += e.minutes;
        }
        return minutes;
    }

    private JSONObject myStatistics(JSONObject emp, long[] month) {
        List<Day> days = days(emp, month);
        List<Event> events = events(days);
        int worked = 0;
        for (Day day : days) {
            worked += day.worked;
        }
        JSONObject myTotal = new JSONObject();
        myTotal.put("realHours", hours(worked));
        myTotal.put("normalHours", hours(workdays(month) * DAY_MINUTES));
        JSONObject my = new JSONObject();
        my.put("totalLeaveHours", hours(minutes(events, 5)));
        my.put("totalAbsenceHours", hours(minutes(events, 7)));
        my.put("totalEarlyOutHours", hours(minutes(events, 3)));
        my.put("totalLateInHours", hours(minutes(events, 2)));
        my.put("totalOtHours", hours(minutes(events, 4)));
        my.put("totalOutSizeHours", hours(minutes(events, 8)));
        my.put("punchCardErrorHours", hours(minutes(events, 99)));
        my.put("totalBusinessHours", hours(minutes(events, 10)));
        JSONObject results = new JSONObject();
        results.put("myTotal", myTotal);
        results.put("myStatistics", my);
        return results;
    }

    private JSONObject allStatistics(String cmpId, long[] month) {
        List<Event> events = companyEvents(cmpId, month);
        JSONObject all = new JSONObject();
        all.put("totalLeaveTimes", ofType(events, 5).size());
        all.put("absenceTimes", ofType(events, 7).size());
        all.put("earlyOutTimes", ofType(events, 3).size());
        all.put("lateInTimes", ofType(events, 2).size());
        all.put("outSideTimes", ofType(events, 8).size());
        all.put("totalOtTimes", ofType(events, 4).size());
        all.put("punchCardErrorTimes", ofType(events, 99).size());
        all.put("businessTimes", ofType(events, 10).size());
        JSONObject total = new JSONObject();
        total.put("totoalPersons", employees(cmpId).size());
        total.put("abnormalTimes", abnormal(events).size());
        JSONObject results = new JSONObject();
        results.put("allTotal", total);
        results.put("allStatistics", all);
        return results;
    }

    static String typeName(int subType) {
        switch (subType) {
            case 0: return "Clock in";
            case 1: return "Clock out";
            case 2: return "Late";
            case 3: return "Left early";
            case 4: return "Overtime";
            case 5: return "Leave";
            case 7: return "Absent";
            case 8: return "Going out";
            case 10: return "Business trip";
            default: return "Punch error";
        }
    }

    private static String id(Event e) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(e.day) + "-" + e.emp.getString("empId") + "-"
                + e.subType + "-" + e.punch + "-" + e.start;
    }

    /**
     * One page of events under the app's cursor: after the event whose id is given, otherwise
     * page curPage; results {id of the last event sent, punchEventListCount, punchEventList}.
     */
    private static JSONObject cursorPage(List<Event> events, StubServer.Call call, JSONArray rows,
            java.util.function.Function<Event, JSONObject> toRow) {
        int pageSize = call.params.getIntValue("pageSize") > 0 ? call.params.getIntValue("pageSize") : events.size();
        String id = call.params.getString("id");
        int from = Math.max(0, call.params.getIntValue("curPage") - 1) * pageSize;
        if (id != null && !id.isEmpty()) {
            from = events.size();
            for (int i = 0; i < events.size(); i++) {
                if (id(events.get(i)).equals(id)) {
                    from = i + 1;
                }
            }
        }
        String last = id == null ? "" : id;
        for (int i = from; i < Math.min(events.size(), from + pageSize); i++) {
            rows.add(toRow.apply(events.get(i)));
            last = id(events.get(i));
        }
        JSONObject results = new JSONObject();
        results.put("id", last);
        results.put("punchEventListCount", events.size());
        results.put("punchEventList", rows);
        return results;
    }

    private static JSONObject detailPage(List<Event> events, StubServer.Call call) {
        List<Event> of = ofType(events, call.params.getIntValue("subType"));
        return cursorPage(of, call, new JSONArray(), e -> {
            JSONObject row = new JSONObject();
            row.put("jobNumber", e.emp.getString("jobNumber"));
            row.put("name", e.emp.getString("name"));
            row.put("attDate", new SimpleDateFormat("yyyyMMdd", Locale.US).format(e.day));
            row.put("subType", e.subType);
            row.put("value", e.minutes);
            return row;
        });
    }

    private static JSONObject logPage(List<Event> events, StubServer.Call call) {
        return cursorPage(events, call, new JSONArray(), AttendanceEndpoints::log);
    }

    /** the fields ZKAttSumDetailOfAll/OfPerson and ZKAttendance share */
    private static JSONObject row(Event e) {
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        JSONObject row = new JSONObject();
        row.put("subType", e.subType);
        row.put("attDate", Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(e.day)));
        row.put("startTime", e.start == 0 ? null : hm.format(e.start));
        row.put("endTime", e.end == 0 ? null : hm.format(e.end));
        row.put("subAttTypeName", e.title != null && !e.title.isEmpty() ? e.title : typeName(e.subType));
        return row;
    }

    /** a ZKAttendance row of the attendance log */
    private static JSONObject log(Event e) {
        JSONObject row = row(e);
        row.put("name", e.emp.getString("name"));
        row.put("empId", e.emp.getString("empId"));
        row.put("jobNumber", e.emp.getString("jobNumber"));
        row.put("value", String.valueOf(e.minutes));
        row.put("totalMinus", String.valueOf(e.minutes));
        if (e.punch != 0) {
            row.put("punchTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(e.punch));
        }
        return row;
    }

    /** the field shape of queryPersonalAttLogs: the employee's field punch requests, newest first */
    private JSONObject fieldPunches(StubServer.Call call) {
        JSONObject emp = employee(call);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : mServer.area(RequestEndpoints.class).requests) {
            if (r.getIntValue("type") == 3 && emp.getString("empId").equals(r.getString("empId"))) {
                JSONObject row = new JSONObject();
                row.put("name", emp.getString("name"));
                row.put("gender", emp.getIntValue("gender"));
                row.put("empId", emp.getString("empId"));
                row.put("empPhotoUrl", emp.getString("headPortrait"));
                row.put("reason", r.getString("reason"));
                row.put("approveStatus", r.getIntValue("approveStatus"));
                row.put("photoUrl", r.getString("photo"));
                row.put("coorWeft", r.getDoubleValue("coorWeft"));
                row.put("coorLongitude", r.getDoubleValue("coorLongitude"));
                row.put("commitDate", r.getLongValue("commitDate"));
                row.put("address", r.getString("address"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("commitDate")).reversed());
        return page(rows, call.params.getIntValue("curPage"), call.params.getIntValue("pageSize"), null);
    }

    /** the company's employees by hours worked in the range, most first; overtime beside */
    private List<JSONObject> ranks(String cmpId, long[] range) {
        List<JSONObject> ranks = new ArrayList<>();
        for (JSONObject emp : employees(cmpId)) {
            List<Day> days = days(emp, range);
            int worked = 0;
            for (Day day : days) {
                worked += day.worked;
            }
            JSONObject rank = new JSONObject();
            rank.put("empId", emp.getString("empId"));
            rank.put("name", emp.getString("name"));
            rank.put("jobNumber", emp.getString("jobNumber"));
            rank.put("gender", emp.getIntValue("gender"));
            rank.put("empPhotoUrl", emp.getString("headPortrait"));
            rank.put("workTime", hours(worked));
            rank.put("attTime", hours(worked));
            rank.put("totalOtMins", minutes(events(days), 4));
            rank.put("workDay", range[0]);
            ranks.add(rank);
        }
        ranks.sort(Comparator.comparingDouble((JSONObject r) -> -r.getFloatValue("attTime"))
                .thenComparing(r -> r.getString("jobNumber")));
        for (int i = 0; i < ranks.size(); i++) {
            ranks.get(i).put("ranking", i + 1);
        }
        return ranks;
    }

    /** the minutes worked on each of the days days ending with the day of end, and their average */
    private JSONObject nearestDays(JSONObject emp, long end, int days) {
        long last = dayStart(end);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(last);
        c.add(Calendar.DAY_OF_MONTH, 1 - days);
        List<Day> list = days(emp, new long[]{c.getTimeInMillis(), last + DAY});
        JSONArray nearest = new JSONArray();
        int worked = 0, workedDays = 0;
        for (Day day : list) {
            JSONObject item = new JSONObject();
            item.put("date", day.start);
            item.put("workMins", day.worked);
            nearest.add(item);
            worked += day.worked;
            workedDays += day.worked > 0 ? 1 : 0;
        }
        JSONObject results = new JSONObject();
        results.put("avgDayWorkMins", BigDecimal.valueOf(workedDays == 0 ? 0 : (double) worked / workedDays)
                .setScale(1, RoundingMode.HALF_UP));
        results.put("nearestDays", nearest);
        return results;
    }
}
