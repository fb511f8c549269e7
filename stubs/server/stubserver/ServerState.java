/*
 * State of the server replacement (stubs/server): the company, its departments and employees
 * (the accounts), and the live sessions. Starts from data.json; everything a call writes is kept
 * here and read back by later calls.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ServerState {
    public final JSONObject company;
    public final JSONArray departments;
    public final JSONArray employees;
    /** the company's field-work and attendance settings, the app's latest version, new features */
    public final JSONObject settings;
    /** session id → employee, in the order the sessions were opened */
    public final Map<String, JSONObject> sessions = new LinkedHashMap<>();
    public String portalUrl;

    public ServerState() {
        JSONObject data = load("data.json");
        company = data.getJSONObject("company");
        departments = data.getJSONArray("departments");
        employees = data.getJSONArray("employees");
        settings = data.getJSONObject("settings");
        for (int i = 0; i < employees.size(); i++) {
            JSONObject e = employees.getJSONObject(i);
            e.put("passwordMd5", md5(e.getString("password")));
            e.remove("password");
        }
    }

    /** A data file beside this class. */
    static JSONObject load(String name) {
        try (InputStream in = ServerState.class.getResourceAsStream(name)) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The employee whose phone or e-mail is this account, or null. */
    public JSONObject findAccount(String account) {
        for (int i = 0; i < employees.size(); i++) {
            JSONObject e = employees.getJSONObject(i);
            if (account != null && !account.isEmpty()
                    && (account.equals(e.getString("phone")) || account.equalsIgnoreCase(e.getString("email")))) {
                return e;
            }
        }
        return null;
    }

    public JSONObject findEmployee(String empId) {
        for (int i = 0; i < employees.size(); i++) {
            if (employees.getJSONObject(i).getString("empId").equals(empId)) {
                return employees.getJSONObject(i);
            }
        }
        return null;
    }

    public String openSession(JSONObject user) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, user);
        return sessionId;
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
