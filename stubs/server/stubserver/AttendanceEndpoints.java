/*
 * Server replacement (stubs/server): attendance statistics, records and the work-hour rank
 * (attendance/*, the attendance mock GETs), computed from the punches it holds and the approved
 * requests of RequestEndpoints.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AttendanceEndpoints {
    /** Every punch the server holds: empId, cmpId, time (ms), source ("gps", "field", "device"). */
    public final List<JSONObject> punches = new ArrayList<>();

    AttendanceEndpoints(StubServer server) {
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
}
