/*
 * Server replacement (stubs/server): requests, their review and the approval messages
 * (approve/*, att/applyForOvertime), computed from its own state.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RequestEndpoints {
    /**
     * Every request the server holds, with the fields of the app's ZKApproval: uid, type (1 leave,
     * 2 overtime, 3 field punch, 4 business trip, 5 re-clock, 6 pre-clock, 7 going out), subType,
     * title, reason, empId, cmpId, approveManId, commitDate, startTime, endTime, punchTime (ms),
     * totalMinutes, address, coorWeft, coorLongitude, approveStatus (0 waiting, 1 approved,
     * 2 rejected). Other areas (statistics) read it.
     */
    public final List<JSONObject> requests = new ArrayList<>();

    RequestEndpoints(StubServer server) {
    }
}
