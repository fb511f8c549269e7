/*
 * Server replacement (stubs/server): the company contact book (contact/*), computed from its own state.
 * The company's departments and employees come from ServerState; this area keeps when each one was
 * last written and which employees were removed, so the incremental call returns what changed since
 * the client's lastUpdateTime (data_flag 1: added or updated, 2: deleted).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.ok;

public class ContactEndpoints {
    private static final int DATA_FLAG_SAVED = 1;
    private static final int DATA_FLAG_DELETED = 2;

    private final StubServer mServer;
    private final ServerState mState;
    /** when each employee (by empId) and department (by deptId) was last written */
    private final Map<String, Long> mEmpStamps = new HashMap<>();
    private final Map<String, Long> mDeptStamps = new HashMap<>();
    /** removed employees, each with the time of its removal under "removedAt" */
    private final List<JSONObject> mRemoved = new ArrayList<>();
    private long mLastStamp;

    ContactEndpoints(StubServer server) {
        mServer = server;
        mState = server.state;
        // the whole book (first load, read into AllTCDataEntity by field name)
        server.on("m/apiv1/contact/getContactBook", call -> ok(book(call, false)));
        server.on("m/apiv1/contact/getIncrementalContactBook", call -> ok(book(call, true)));
    }

    /**
     * Adds an employee of the company to a department, as of now; the next incremental call
     * reports it. Returns the stored employee with its new empId.
     */
    public JSONObject addEmployee(String deptId, String name, String phone) {
        synchronized (mServer) {
            long maxId = 0;
            for (JSONObject e : allEmployees()) {
                String id = e.getString("empId");
                if (id != null && id.matches("\\d{1,18}")) {
                    maxId = Math.max(maxId, Long.parseLong(id));
                }
            }
            JSONObject emp = new JSONObject();
            emp.put("empId", String.valueOf(maxId + 1));
            emp.put("zkCloudId", String.valueOf(maxId + 1 + 7000));
            emp.put("cmpId", mState.company.getString("cmpId"));
            emp.put("deptId", deptId);
            emp.put("jobNumber", String.format("%04d", maxId + 1 - 2000));
            emp.put("name", name);
            emp.put("phone", phone);
            emp.put("email", "");
            emp.put("isAdmin", false);
            emp.put("gender", 0);
            emp.put("headPortrait", "");
            emp.put("funcs", new JSONArray());
            mState.employees.add(emp);
            mEmpStamps.put(emp.getString("empId"), stamp());
            return emp;
        }
    }

    /** Removes an employee, as of now; the next incremental call reports it deleted. */
    public void removeEmployee(String empId) {
        synchronized (mServer) {
            JSONObject emp = mState.findEmployee(empId);
            if (emp != null) {
                mState.employees.remove(emp);
                emp.put("removedAt", stamp());
                mRemoved.add(emp);
            }
        }
    }

    /**
     * The requested tables of the caller's company: the whole book, or (incremental) what was
     * written or removed after each table's lastUpdateTime.
     */
    private JSONObject book(StubServer.Call call, boolean incremental) {
        String cmpId = call.user.getString("cmpId");
        JSONObject results = new JSONObject();
        JSONArray tables = call.params.getJSONArray("tables");
        for (int t = 0; tables != null && t < tables.size(); t++) {
            String table = tables.getJSONObject(t).getString("entityName");
            long last = incremental ? tables.getJSONObject(t).getLongValue("lastUpdateTime") : -1;
            JSONArray rows = new JSONArray();
            if ("employee".equals(table)) {
                for (int i = 0; i < mState.employees.size(); i++) {
                    JSONObject e = mState.employees.getJSONObject(i);
                    long written = stampOf(mEmpStamps, e.getString("empId"));
                    if (cmpId.equals(e.getString("cmpId")) && written > last) {
                        rows.add(employeeRow(e, DATA_FLAG_SAVED, written));
                    }
                }
                for (JSONObject e : mRemoved) {
                    long removedAt = e.getLongValue("removedAt");
                    if (incremental && cmpId.equals(e.getString("cmpId")) && removedAt > last) {
                        rows.add(employeeRow(e, DATA_FLAG_DELETED, removedAt));
                    }
                }
            } else if ("department".equals(table) && cmpId.equals(mState.company.getString("cmpId"))) {
                for (int i = 0; i < mState.departments.size(); i++) {
                    JSONObject d = mState.departments.getJSONObject(i);
                    long written = stampOf(mDeptStamps, d.getString("deptId"));
                    if (written > last) {
                        JSONObject row = new JSONObject();
                        row.put("cmp_id", cmpId);
                        row.put("dept_id", d.getString("deptId"));
                        row.put("parent_dept_id", d.getString("parentId"));
                        row.put("dept_name", d.getString("name"));
                        row.put("data_flag", DATA_FLAG_SAVED);
                        row.put("create_timestamp", written);
                        row.put("update_timestamp", written);
                        rows.add(row);
                    }
                }
            }
            results.put(table, rows);
        }
        return results;
    }

    /** One employee in the app's database field names; ids as strings. */
    private static JSONObject employeeRow(JSONObject e, int dataFlag, long written) {
        JSONObject row = new JSONObject();
        row.put("emp_id", e.getString("empId"));
        row.put("cube_id", e.getString("zkCloudId"));
        row.put("dept_id", e.getString("deptId"));
        row.put("cmp_id", e.getString("cmpId"));
        row.put("first_name", e.getString("name"));
        row.put("job_number", e.getString("jobNumber"));
        row.put("emp_photo_path", e.getString("headPortrait"));
        row.put("gender", e.getInteger("gender"));
        row.put("email", e.getString("email"));
        row.put("phone", e.getString("phone"));
        row.put("data_flag", dataFlag);
        row.put("create_timestamp", written);
        row.put("update_timestamp", written);
        return row;
    }

    private List<JSONObject> allEmployees() {
        List<JSONObject> all = new ArrayList<>(mRemoved);
        for (int i = 0; i < mState.employees.size(); i++) {
            all.add(mState.employees.getJSONObject(i));
        }
        return all;
    }

    /** A record first seen here (from data.json or another area) counts as written now. */
    private long stampOf(Map<String, Long> stamps, String id) {
        Long stamp = stamps.get(id);
        if (stamp == null) {
            stamp = stamp();
            stamps.put(id, stamp);
        }
        return stamp;
    }

    /** Now, kept strictly rising so that two writes never share a time. */
    private long stamp() {
        mLastStamp = Math.max(System.currentTimeMillis(), mLastStamp + 1);
        return mLastStamp;
    }
}
