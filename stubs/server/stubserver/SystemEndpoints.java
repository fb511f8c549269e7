/*
 * Server replacement (stubs/server): app-level calls — push client registration, the company's
 * field-work and attendance settings, the update check, new features and their votes, face
 * register / compare — computed from the settings in data.json and what clients send.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class SystemEndpoints {
    /** push client id → the employee that registered it */
    final Map<String, String> clients = new HashMap<>();
    /** feature id → ids of the users who voted for it */
    private final Map<Integer, Set<String>> votes = new HashMap<>();
    /** registered faces (chan_id, name, picture bytes); the face id is the position + 1 */
    private final List<JSONObject> faces = new ArrayList<>();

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
            JSONObject version = (JSONObject) appVersion.clone();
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

        // face register / compare: the body is the bean itself (no envelope, no session)
        server.onPublic("authen_ActServer/registerCustom", call -> {
            byte[] picture = picture(call.envelope.getString("facePic"));
            if (picture == null) {
                return fail("E1FAC002", "facePic is not a picture");
            }
            JSONObject face = new JSONObject();
            face.put("chan_id", call.envelope.getIntValue("chan_id"));
            face.put("name", call.envelope.getString("cus_name"));
            face.put("picture", picture);
            faces.add(face);
            return ok(faceResult(faces.size(), face, 0));
        });
        server.onPublic("authen_ActServer/compare2Faces1to1", call -> {
            int customId = call.envelope.getIntValue("custom_id");
            JSONObject face = customId < 1 || customId > faces.size() ? null : faces.get(customId - 1);
            if (face == null || face.getIntValue("chan_id") != call.envelope.getIntValue("chan_id")) {
                return fail("E1FAC001", "no such face");
            }
            byte[] picture = picture(call.envelope.getString("facePic"));
            if (picture == null) {
                return fail("E1FAC002", "facePic is not a picture");
            }
            // the same picture passes (approveStatus 1), any other is refused (2)
            return ok(faceResult(customId, face, Arrays.equals(picture, (byte[]) face.get("picture")) ? 1 : 2));
        });
    }

    /** one result row in the shape of the face calls' callback (ZKApproval): uid = the face id */
    private static JSONArray faceResult(int customId, JSONObject face, int approveStatus) {
        JSONObject row = new JSONObject();
        row.put("uid", String.valueOf(customId));
        row.put("name", face.getString("name"));
        row.put("approveStatus", approveStatus);
        JSONArray results = new JSONArray();
        results.add(row);
        return results;
    }

    /** the bytes of a Base64 picture, null if empty or not Base64 */
    private static byte[] picture(String base64) {
        try {
            byte[] picture = base64 == null ? null : Base64.getMimeDecoder().decode(base64);
            return picture == null || picture.length == 0 ? null : picture;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
