/*
 * Server replacement (stubs/server): the messages the push service would deliver — made when a
 * request is submitted (to its reviewer) or reviewed (to its applicant), in the payload shape the
 * app's push parser reads — kept per receiver.
 *
 * A message: {"code":"00000000","message":<request title>,"payload":{"dataFmt":1,"results":{"id",
 * "msgCode":3000+type,"content","time","extend":{"id":<request uid>,"from":{cubeId,cmpId,
 * empPhotoPath,name},"to":{...},"approval":{"approveStatus"}}}}}. The receiver is the employee's
 * zkCloudId, the alias the app binds on the push client.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessages {
    /** request type → the message's title, for requests without a title of their own */
    private static final String[] TYPES = {"", "Leave", "Overtime", "Field punch", "Business trip", "Re-clock",
            "Pre-clock", "Going out"};
    /** approveStatus → what the applicant is told */
    private static final String[] STATUS = {"waits for review", "was approved", "was rejected"};

    private final ServerState mState;
    /** receiver's zkCloudId → the messages not yet taken by the push service */
    private final Map<String, List<String>> mPending = new HashMap<>();
    private long mLastId;

    PushMessages(StubServer server) {
        mState = server.state;
    }

    /** Called by RequestEndpoints when a request is submitted or its review status changes. */
    public synchronized void onRequestChanged(JSONObject request) {
        JSONObject applicant = mState.findEmployee(request.getString("empId"));
        JSONObject reviewer = mState.findEmployee(request.getString("approveManId"));
        if (applicant == null || reviewer == null) {
            return;
        }
        int type = request.getIntValue("type");
        int status = request.getIntValue("approveStatus");
        String title = request.getString("title") != null ? request.getString("title")
                : type > 0 && type < TYPES.length ? TYPES[type] : "Request";
        boolean submitted = status == 0;
        JSONObject from = submitted ? applicant : reviewer;
        JSONObject to = submitted ? reviewer : applicant;

        JSONObject approval = new JSONObject();
        approval.put("approveStatus", status);
        JSONObject extend = new JSONObject();
        extend.put("id", request.getString("uid"));
        extend.put("from", party(from));
        extend.put("to", party(to));
        extend.put("approval", approval);
        JSONObject results = new JSONObject();
        results.put("id", ++mLastId);
        results.put("msgCode", 3000 + type);
        results.put("content", submitted ? from.getString("name") + ": " + request.getString("reason")
                : title + " " + STATUS[status]);
        results.put("time", System.currentTimeMillis());
        results.put("extend", extend);
        JSONObject message = StubServer.ok(results);
        message.put("message", title);
        mPending.computeIfAbsent(to.getString("zkCloudId"), k -> new ArrayList<>()).add(message.toJSONString());
    }

    /** The messages for this receiver (zkCloudId) that the push service has not delivered yet; taking them empties the queue. */
    public synchronized List<String> take(String cubeId) {
        List<String> messages = mPending.remove(cubeId);
        return messages == null ? new ArrayList<>() : messages;
    }

    private static JSONObject party(JSONObject emp) {
        JSONObject party = new JSONObject();
        party.put("cubeId", emp.getString("zkCloudId"));
        party.put("cmpId", emp.getString("cmpId"));
        party.put("empPhotoPath", emp.getString("headPortrait"));
        party.put("name", emp.getString("name"));
        return party;
    }
}
