/*
 * Server replacement (stubs/server): the messages the push service would deliver — made when a
 * request is submitted (to its reviewer) or reviewed (to its applicant), in the payload shape the
 * app's push parser reads — kept per receiver.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class PushMessages {

    PushMessages(StubServer server) {
    }

    /** Called by RequestEndpoints when a request is submitted or its review status changes. */
    public void onRequestChanged(JSONObject request) {
    }
}
