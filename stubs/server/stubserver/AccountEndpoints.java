/*
 * Server replacement (stubs/server): log-in, session, company info, functions and the user's
 * profile, computed from ServerState.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class AccountEndpoints {

    AccountEndpoints(StubServer server) {
        ServerState state = server.state;
        server.onPublic("m/apiv1/account/login", call -> login(state, call));
        server.on("m/apiv1/account/logout", call -> {
            state.sessions.remove(call.envelope.getString("sessionId"));
            return ok(null);
        });
        server.on("user/beatheart", call -> {
            JSONObject reply = ok(null);
            reply.put("sessionId", call.envelope.getString("sessionId"));
            return reply;
        });
        server.on("m/apiv1/account/retrievecompinfo", call -> {
            if (!state.company.getString("cmpId").equals(call.params.getString("cmpId"))) {
                return fail("E1ACM001", "company does not exist");
            }
            return ok(state.company);
        });
        server.on("m/apiv1/sys/retrievefuncs", call -> {
            JSONArray funcList = new JSONArray();
            for (Object code : call.user.getJSONArray("funcs")) {
                JSONObject func = new JSONObject();
                func.put("funcCode", code);
                funcList.add(func);
            }
            JSONObject results = new JSONObject();
            results.put("funcList", funcList);
            return ok(results);
        });
        server.on("m/apiv1/account/retrieveuserinfo", call -> ok(userInfo(call.user)));
    }

    static JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"name", "birthday", "gender", "headPortrait", "phone"}) {
            info.put(key, user.get(key));
        }
        return info;
    }

    private static JSONObject login(ServerState state, StubServer.Call call) {
        JSONObject user = state.findAccount(call.params.getString("username"));
        if (user == null) {
            return fail("E1ASU205", "The account does not exist");
        }
        if (!ServerState.md5(user.getString("password")).equals(call.params.getString("password"))) {
            return fail("E1ASU206", "The password is wrong");
        }
        JSONObject results = new JSONObject();
        results.put("cmpId", user.getString("cmpId"));
        results.put("ZK_AppPortalUrl", state.portalUrl);
        results.put("zkCloudId", user.getString("zkCloudId"));
        results.put("isAdmin", user.getBooleanValue("isAdmin"));
        results.put("headPortrait", user.getString("headPortrait"));
        results.put("agentCode", "ZK");
        results.put("empId", user.getString("empId"));
        results.put("name", user.getString("name"));
        JSONObject reply = ok(results);
        JSONObject payload = reply.getJSONObject("payload");
        payload.put("boundCompanyId", user.getLongValue("cmpId"));
        payload.put("timeCubeUserId", user.getLongValue("zkCloudId"));
        payload.put("isAdmin", user.getBooleanValue("isAdmin"));
        payload.put("headPortrait", user.getString("headPortrait"));
        reply.put("sessionId", state.openSession(user));
        return reply;
    }
}
