/*
 * Server replacement (stubs/server): app-level calls — push client registration, the company's
 * field-work and attendance settings, the update check, new features and their votes — computed
 * from the settings in data.json and what clients send.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class SystemEndpoints {
    /** push client id → the employee that registered it */
    final Map<String, String> clients = new HashMap<>();
    /** feature id → ids of the users who voted for it */
    private final Map<Integer, Set<String>> votes = new HashMap<>();

    SystemEndpoints(StubServer server) {
        JSONObject settings = server.state.settings;
        server.on("m/apiv1/sys/registClient", call -> {
            clients.put(call.params.getString("clientId"), call.user.getString("empId"));
            return ok(null);
        });
        server.on("m/apiv1/legwork/config", call -> {
            JSONObject locConfig = new JSONObject(settings.getJSONObject("locConfig"));
            locConfig.put("cmpId", call.params.getString("cmpId"));
            JSONObject results = new JSONObject();
            results.put("locConfig", locConfig);
            return ok(results);
        });
        server.on("schedule/attSettings/query/app", call -> ok(settings.getJSONObject("attSettings")));
        JSONObject appVersion = settings.getJSONObject("appVersion");
        byte[] apk = ("apk " + appVersion.getString("newVerName")).getBytes();
        server.page(appVersion.getString("newAppUrl"), path -> apk);
        server.onPublic("m/apiv1/app/update", call -> {
            JSONObject version = new JSONObject(appVersion);
            version.put("newAppUrl", server.state.portalUrl + appVersion.getString("newAppUrl"));
            version.put("newAppFileMd5", ServerState.md5(new String(apk)));
            return ok(version);
        });
        server.on("user/queryNewFeatures", call -> {
            JSONArray features = new JSONArray();
            for (Object f : settings.getJSONArray("newFeatures")) {
                JSONObject feature = new JSONObject((JSONObject) f);
                Set<String> voters = votes.getOrDefault(feature.getInteger("id"), new HashSet<>());
                feature.put("getSupports", voters.size());
                feature.put("hasSupported", voters.contains(call.user.getString("zkCloudId")));
                features.add(feature);
            }
            return ok(features);
        });
        server.on("user/preferFeature", call -> {
            int id = call.params.getIntValue("id");
            boolean known = settings.getJSONArray("newFeatures").stream()
                    .anyMatch(f -> ((JSONObject) f).getIntValue("id") == id);
            if (!known) {
                return fail("E1FEA001", "no such feature");
            }
            votes.computeIfAbsent(id, k -> new HashSet<>()).add(call.params.getString("timeCubeUserId"));
            return ok(null);
        });
    }
}
