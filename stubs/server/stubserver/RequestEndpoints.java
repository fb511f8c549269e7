/*
 * Server replacement (stubs/server): requests, their review and the approval messages
 * (approve/*, att/applyForOvertime), computed from its own state.
 * Each submit is checked (the applicant is the session's employee, the reviewer holds the review
 * function in the same company, times in order, a known leave type) and kept as waiting; the
 * reviewer named on it approves or rejects it once. The leave and overtime types come from
 * requests.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

public class RequestEndpoints {
    public static final int TYPE_LEAVE = 1;
    public static final int TYPE_OVERTIME = 2;
    public static final int TYPE_BUSINESS_TRIP = 4;
    public static final int TYPE_RE_CLOCK = 5;
    public static final int TYPE_GO_OUT = 7;

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_APPROVED = 1;
    public static final int STATUS_REJECTED = 2;
    /** approvalRet of queryApprovalList: approved or rejected */
    private static final int RET_REVIEWED = 3;

    /** the function that lets an employee review requests */
    private static final String REVIEWER_FUNC = "app.mine.approve";

    /**
     * Every request the server holds, with the fields of the app's ZKApproval: uid, type (1 leave,
     * 2 overtime, 3 field punch, 4 business trip, 5 re-clock, 6 pre-clock, 7 going out), subType,
     * title, reason, empId, cmpId, approveManId, commitDate, startTime, endTime, punchTime (ms),
     * totalMinutes, address, coorWeft, coorLongitude, approveStatus (0 waiting, 1 approved,
     * 2 rejected). Other areas (statistics) read it.
     */
    public final List<JSONObject> requests = new ArrayList<>();

    private final StubServer mServer;
    private final ServerState mState;
    /** the attendance sub-events by their type ("Leave", "Over Time"): subType and title */
    private final JSONObject mSubevents;
    private long mLastUid;

    RequestEndpoints(StubServer server) {
        mServer = server;
        mState = server.state;
        mSubevents = ServerState.load("requests.json").getJSONObject("subevents");
        server.on("m/apiv1/approve/signCard", call -> submit(call, TYPE_RE_CLOCK));
        server.on("m/apiv1/approve/askForLeave", call -> submit(call, TYPE_LEAVE));
        server.on("att/applyForOvertime", call -> submit(call, TYPE_OVERTIME));
        server.on("m/apiv1/approve/applyForBusinessTrip", call -> submit(call, TYPE_BUSINESS_TRIP));
        server.on("m/apiv1/approve/applyForGoOut", call -> submit(call, TYPE_GO_OUT));
        server.on("m/apiv1/approve/queryReviewers", this::reviewers);
        server.on("m/apiv1/approve/queryAttSubeventByType", this::subevents);
        server.on("m/apiv1/approve/queryApprovalList", this::approvalList);
        server.on("m/apiv1/approve/reviewRequire", this::review);
    }

    private JSONObject submit(StubServer.Call call, int type) {
        JSONObject p = call.params;
        String empId = call.user.getString("empId");
        String cmpId = call.user.getString("cmpId");
        if (!empId.equals(p.getString("empId")) || !cmpId.equals(p.getString("cmpId"))) {
            return fail("E1APV001", "the request is not the session's employee's");
        }
        JSONObject reviewer = mState.findEmployee(p.getString("approveManId"));
        if (reviewer == null || !cmpId.equals(reviewer.getString("cmpId")) || !isReviewer(reviewer)) {
            return fail("E1APV002", "the reviewer does not review requests of this company");
        }
        JSONObject r = new JSONObject();
        r.put("type", type);
        r.put("empId", empId);
        r.put("cmpId", cmpId);
        r.put("approveManId", reviewer.getString("empId"));
        r.put("reason", p.getString("reason"));
        long now = System.currentTimeMillis();
        if (type == TYPE_RE_CLOCK) {
            long punchTime = p.getLongValue("punchTime");
            if (punchTime <= 0 || punchTime > now) {
                return fail("E1APV003", "the punch time is not a past time");
            }
            r.put("punchTime", punchTime);
            r.put("title", "Re-clock");
        } else {
            long start = p.getLongValue("startTime");
            long end = p.getLongValue("endTime");
            if (start <= 0 || end <= start) {
                return fail("E1APV004", "the end time is not after the start time");
            }
            r.put("startTime", start);
            r.put("endTime", end);
        }
        if (type == TYPE_LEAVE) {
            JSONObject leave = subevent("Leave", p.getString("leaveType"));
            if (leave == null) {
                return fail("E1APV005", "no such leave type");
            }
            r.put("subType", leave.getString("subType"));
            r.put("title", leave.getString("title"));
        } else if (type == TYPE_OVERTIME) {
            int minutes = p.getIntValue("totalMinutes");
            if (minutes <= 0) {
                return fail("E1APV006", "the overtime has no minutes");
            }
            r.put("totalMinutes", minutes);
            r.put("title", "Overtime");
        } else if (type == TYPE_BUSINESS_TRIP) {
            String address = p.getString("address");
            if (address == null || address.trim().isEmpty()) {
                return fail("E1APV007", "the trip has no address");
            }
            r.put("address", address);
            r.put("coorWeft", p.getDoubleValue("coorWeft"));
            r.put("coorLongitude", p.getDoubleValue("coorLongitude"));
            r.put("title", "Business trip");
        } else if (type == TYPE_GO_OUT) {
            r.put("title", "Going out");
        }
        r.put("uid", String.valueOf(nextUid(now)));
        r.put("commitDate", now);
        r.put("approveStatus", STATUS_WAITING);
        requests.add(r);
        mServer.area(PushMessages.class).onRequestChanged(r);
        JSONObject results = new JSONObject();
        results.put("uid", r.getString("uid"));
        results.put("approveStatus", STATUS_WAITING);
        return ok(results);
    }

    /** the reviewers of the company: ZKReviewer {name, empId, empPhotoUrl} */
    private JSONObject reviewers(StubServer.Call call) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < mState.employees.size(); i++) {
            JSONObject e = mState.employees.getJSONObject(i);
            if (e.getString("cmpId").equals(call.params.getString("cmpId")) && isReviewer(e)) {
                JSONObject row = new JSONObject();
                row.put("name", e.getString("name"));
                row.put("empId", e.getString("empId"));
                row.put("empPhotoUrl", e.getString("headPortrait"));
                list.add(row);
            }
        }
        return ok(list);
    }

    /** the sub-events of one attendance type: ZKAttSubevent {subType, title} */
    private JSONObject subevents(StubServer.Call call) {
        JSONArray list = mSubevents.getJSONArray(call.params.getString("type"));
        return ok(list == null ? new JSONArray() : list);
    }

    /**
     * One page of requests, newest first: the employee's own (empId), or those named to a reviewer
     * (approveManId); approvalRet 0 waiting, 1 approved, 2 rejected, 3 approved or rejected, none
     * (or below 0) all.
     */
    private JSONObject approvalList(StubServer.Call call) {
        JSONObject p = call.params;
        String cmpId = p.getString("cmpId");
        String empId = p.getString("empId");
        String approveManId = p.getString("approveManId");
        Integer ret = p.getInteger("approvalRet");
        List<JSONObject> rows = new ArrayList<>();
        // latest first, also among requests of the same millisecond
        for (int i = requests.size() - 1; i >= 0; i--) {
            JSONObject r = requests.get(i);
            boolean whose = empId != null ? empId.equals(r.getString("empId")) : approveManId != null && approveManId.equals(r.getString("approveManId"));
            int status = r.getIntValue("approveStatus");
            boolean matches = ret == null || ret < 0 || (ret == RET_REVIEWED ? status != STATUS_WAITING : status == ret);
            if (whose && matches && r.getString("cmpId").equals(cmpId)) {
                rows.add(row(r));
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("commitDate")).reversed());
        return page(rows, p.getIntValue("curPage"), p.getIntValue("pageSize"), null);
    }

    /** The reviewer named on a waiting request approves (1) or rejects (2) it. */
    private JSONObject review(StubServer.Call call) {
        JSONObject p = call.params;
        JSONObject r = find(p.getString("uid"));
        if (r == null || !r.getString("cmpId").equals(p.getString("cmpId"))) {
            return fail("E1APV008", "no such request");
        }
        if (!call.user.getString("empId").equals(r.getString("approveManId"))) {
            return fail("E1APV009", "the request is not named to this reviewer");
        }
        int status = p.getIntValue("approveStatus");
        if (status != STATUS_APPROVED && status != STATUS_REJECTED) {
            return fail("E1APV010", "approveStatus is not approve or reject");
        }
        if (r.getIntValue("approveStatus") != STATUS_WAITING) {
            return fail("E1APV011", "the request was already reviewed");
        }
        r.put("approveStatus", status);
        r.put("reviewDate", System.currentTimeMillis());
        mServer.area(PushMessages.class).onRequestChanged(r);
        JSONObject results = new JSONObject();
        results.put("uid", r.getString("uid"));
        results.put("approveStatus", status);
        return ok(results);
    }

    /** a request as the list shows it: the request with its applicant's name, photo, number and department */
    private JSONObject row(JSONObject r) {
        JSONObject row = new JSONObject(new LinkedHashMap<>(r));
        JSONObject emp = mState.findEmployee(r.getString("empId"));
        if (emp != null) {
            row.put("name", emp.getString("name"));
            row.put("photoUrl", emp.getString("headPortrait"));
            row.put("jobNumber", emp.getString("jobNumber"));
            for (int i = 0; i < mState.departments.size(); i++) {
                JSONObject d = mState.departments.getJSONObject(i);
                if (d.getString("deptId").equals(emp.getString("deptId"))) {
                    row.put("deptName", d.getString("name"));
                }
            }
        }
        return row;
    }

    private JSONObject find(String uid) {
        for (JSONObject r : requests) {
            if (r.getString("uid").equals(uid)) {
                return r;
            }
        }
        return null;
    }

    private JSONObject subevent(String type, String subType) {
        JSONArray list = mSubevents.getJSONArray(type);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getString("subType").equals(subType)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean isReviewer(JSONObject emp) {
        JSONArray funcs = emp.getJSONArray("funcs");
        return funcs != null && funcs.contains(REVIEWER_FUNC);
    }

    /** uids grow with time and stay unique within one server */
    private long nextUid(long now) {
        mLastUid = Math.max(mLastUid + 1, now);
        return mLastUid;
    }
}
