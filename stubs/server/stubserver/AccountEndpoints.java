/*
 * Server replacement (stubs/server): log-in, session, company info, functions and the user's
 * profile, computed from ServerState.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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
            // an account that has left the company: no relation, so no cmpId
            JSONObject info = (JSONObject) state.company.clone();
            if (!call.user.containsKey("cmpId")) {
                info.remove("cmpId");
            }
            return ok(info);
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
        server.on("m/apiv1/account/chgpwd", call -> {
            if (!call.user.getString("passwordMd5").equals(call.params.getString("password"))) {
                return fail("E1ASU206", "The password is wrong");
            }
            call.user.put("passwordMd5", call.params.getString("newPassword"));
            return ok(null);
        });
        server.on("m/apiv1/account/modifyuserinfo", call -> {
            JSONObject p = call.params;
            if (p.containsKey("name")) {
                call.user.put("name", p.getString("name"));
            }
            if (p.containsKey("gender")) {
                call.user.put("gender", p.getIntValue("gender"));
            }
            if (p.containsKey("birthday")) {
                call.user.put("birthday", new SimpleDateFormat("yyyy-MM-dd").format(new Date(p.getLongValue("birthday"))));
            }
            JSONObject reply = ok(null);
            reply.getJSONObject("payload").put("timeCubeUserId", call.user.getString("zkCloudId"));
            return reply;
        });
        server.on("m/apiv1/account/chguserportrait", call -> {
            call.user.put("headPortrait", call.params.getString("headPortrait"));
            return ok(null);
        });
        server.on("m/apiv1/file/uploadFileToLocal", call -> {
            byte[] file = call.files.get("file");
            if (file == null) {
                return fail("E1FIL001", "no file");
            }
            String name = "files/" + call.user.getString("empId") + "-" + (uploads.size() + 1) + ".jpg";
            uploads.put(name, file);
            JSONObject results = new JSONObject();
            results.put("fileName", state.portalUrl + name);
            return ok(results);
        });
        server.page("files/", uploads::get);
        server.on("m/apiv1/account/queryusagestatistics", call -> {
            JSONObject user = call.user;
            int invited = 0;
            for (int i = 0; i < state.employees.size(); i++) {
                if (user.getString("phone").equals(state.employees.getJSONObject(i).getString("invitedBy"))) {
                    invited++;
                }
            }
            JSONObject results = new JSONObject();
            results.put("invitCount", invited);
            results.put("loginCount", user.getIntValue("loginCount"));
            return ok(results);
        });
        server.on("m/apiv1/account/terminaterelationship", call -> {
            if (!call.params.getString("cmpId").equals(call.user.getString("cmpId"))) {
                return fail("E1ACM002", "not bound to this company");
            }
            // the log-in still names the former company; its info then tells that the account has left
            call.user.put("formerCmpId", call.user.remove("cmpId"));
            return ok(new JSONArray());
        });
        server.on("m/apiv1/account/bindcompany", call -> {
            if (!state.company.getString("cmpId").equals(call.params.getString("cmpId"))) {
                return fail("E1ACM001", "company does not exist");
            }
            call.user.put("cmpId", call.params.getString("cmpId"));
            call.user.put("jobNumber", call.params.getString("jobNumber"));
            return ok(null);
        });
    }

    private final Map<String, byte[]> uploads = new HashMap<>();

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
        if (!user.getString("passwordMd5").equals(call.params.getString("password"))) {
            return fail("E1ASU206", "The password is wrong");
        }
        JSONObject results = new JSONObject();
        results.put("cmpId", user.containsKey("cmpId") ? user.getString("cmpId") : user.getString("formerCmpId"));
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
        user.put("loginCount", user.getIntValue("loginCount") + 1);
        return reply;
    }
}
