/*
 * Server replacement (stubs/server): registration of personal and company accounts (SMS captcha,
 * agent code, e-mail activation) and the portal's web pages, computed from its own state.
 * A new account joins ServerState.employees with no company. What a phone or a mailbox would
 * receive (the SMS code, the activation link) is kept in public fields, where a test reads it as
 * the user would.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

public class RegisterEndpoints {
    /** the last SMS code sent to each number (what the phone received) */
    public final Map<String, String> sms = new HashMap<>();
    /** the activation link of the last mail sent to each address (what the mailbox received) */
    public final Map<String, String> mails = new HashMap<>();
    /** accounts whose SMS code was verified and that may now be created */
    private final Set<String> verified = new HashSet<>();
    /** e-mail registrations: address → step ("send", "activated", "registered") */
    private final Map<String, String> regSteps = new HashMap<>();
    /** activation token of a mail → its address */
    private final Map<String, String> tokens = new HashMap<>();
    /** the agents (agentCode, name) from register.json */
    private final JSONArray agents;
    private final SecureRandom random = new SecureRandom();
    private final StubServer server;

    RegisterEndpoints(StubServer server) {
        this.server = server;
        ServerState state = server.state;
        agents = ServerState.load("register.json").getJSONArray("agents");
        server.onPublic("m/apiv1/account/verify", call -> {
            if (state.findAccount(call.params.getString("username")) != null) {
                return fail("E1ASU103", "The account already exists");
            }
            return ok(null);
        });
        server.onPublic("m/apiv1/account/sendcaptcha", call -> {
            sms.put(call.params.getString("username"), String.format("%06d", random.nextInt(1000000)));
            return ok(null);
        });
        server.onPublic("m/apiv1/account/verifycaptcha", call -> {
            String username = call.params.getString("username");
            String code = sms.get(username);
            if (!captchaMatches(code == null ? null : ServerState.md5(code), call.params.getString("captchaValue"))) {
                return fail("E1ASU104", "The verification code is wrong");
            }
            verified.add(username);
            return ok(null);
        });
        server.onPublic("m/apiv1/account/register", call -> {
            String username = call.params.getString("username");
            JSONObject refused = refuseNew(state, username);
            if (refused != null) {
                return refused;
            }
            JSONObject user = createAccount(state, username, call.params.getString("password"));
            JSONObject reply = ok(null);
            reply.getJSONObject("payload").put("timeCubeUserId", user.getString("zkCloudId"));
            return reply;
        });
        server.onPublic("m/apiv1/account/queryagent", call -> {
            String code = call.params.getString("agentCode");
            for (int i = 0; i < agents.size(); i++) {
                if (agents.getJSONObject(i).getString("agentCode").equalsIgnoreCase(code)) {
                    // the agents' pages are this portal's; the app adds "/" and the page's name
                    JSONObject results = new JSONObject();
                    results.put("agentWebUrl", state.portalUrl.substring(0, state.portalUrl.length() - 1));
                    return ok(results);
                }
            }
            return fail("E1ASU110", "The agent code does not exist");
        });

        // e-mail registration: the step, the activation mail, then the app polls the status
        server.onPublic("user/postregstep", call -> {
            String username = call.params.getString("username");
            if (state.findAccount(username) != null) {
                return fail("E1ASU103", "The account already exists");
            }
            regSteps.put(username, call.params.getString("status"));
            return ok(null);
        });
        server.onPublic("user/sendmail", call -> {
            String username = call.params.getString("username");
            if (!regSteps.containsKey(username)) {
                return fail("E1ASU106", "No registration for this address");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, username);
            mails.put(username, state.portalUrl + "activate/" + token);
            return ok(null);
        });
        // pages are served outside the server's lock: they take it, as the endpoints run under it
        server.page("user/pollregstatus/", path -> pollRegStatus(path.substring("user/pollregstatus/".length())));
        server.page("activate/", path -> activationPage(path.substring("activate/".length())));
        server.onPublic("user/activate", call -> {
            String username = tokens.get(call.params.getString("token"));
            if (username == null || !"activated".equals(regSteps.get(username))) {
                return fail("E1ASU107", "The activation link is not valid");
            }
            createAccount(state, username, ServerState.md5(call.params.getString("password")));
            regSteps.put(username, "registered");
            return ok(null);
        });

        // the portal's pages that the app's web views open, and what their forms send
        servePage("register.html", page("Register", "<input id='password' type='password'>"
                + "<button onclick=\"var u = param('account'), p = value('password');"
                + " post('/portal/register', {username: u, password: p}, function () {"
                + " regControl.onCreateAccount(JSON.stringify({username: u, password: p}));"
                + " regControl.onResisterSuccess(); })\">Register</button>"));
        server.onPublic("portal/register", call -> {
            String username = call.params.getString("username");
            JSONObject refused = refuseNew(state, username);
            if (refused != null) {
                return refused;
            }
            createAccount(state, username, ServerState.md5(call.params.getString("password")));
            return ok(null);
        });
        servePage("forgetPassword.html", page("Forgot password", "<input id='account'>"
                + "<button onclick=\"post('/m/apiv1/account/sendcaptcha', {username: value('account')},"
                + " function () { show('The code was sent.'); })\">Send code</button>"
                + "<input id='captcha'><input id='password' type='password'>"
                + "<button onclick=\"post('/portal/resetpwd', {username: value('account'), captcha: value('captcha'),"
                + " password: value('password')}, function () { modifyPwdControl.onChangePwdSuccess(); })\">OK</button>"));
        server.onPublic("portal/resetpwd", call -> {
            String username = call.params.getString("username");
            JSONObject user = state.findAccount(username);
            if (user == null) {
                return fail("E1ASU205", "The account does not exist");
            }
            if (!captchaMatches(sms.get(username), call.params.getString("captcha"))) {
                return fail("E1ASU104", "The verification code is wrong");
            }
            sms.remove(username);
            user.put("passwordMd5", ServerState.md5(call.params.getString("password")));
            return ok(null);
        });
        servePage("serviceAgreement.html", page("Service agreement", "<p>The service records your attendance"
                + " for your company. Your account data is used only to provide the service.</p>"));
    }

    /** The reply to a poll of the e-mail registration whose address has this md5. */
    private byte[] pollRegStatus(String md5) {
        synchronized (server) {
            for (Map.Entry<String, String> step : regSteps.entrySet()) {
                if (ServerState.md5(step.getKey()).equals(md5)) {
                    JSONObject reply = ok(null);
                    reply.getJSONObject("payload").put("status", step.getValue());
                    return bytes(reply);
                }
            }
            return bytes(fail("E1ASU106", "No registration for this address"));
        }
    }

    /** The link in the mail: activates the address and asks for the account's password. */
    private byte[] activationPage(String token) {
        synchronized (server) {
            String username = tokens.get(token);
            if (username == null || "registered".equals(regSteps.get(username))) {
                return null;
            }
            regSteps.put(username, "activated");
            return page("Activate " + username, "<p>Set the password of " + username + "</p>"
                    + "<input id='password' type='password'>"
                    + "<button onclick=\"post('/user/activate', {token: '" + token
                    + "', password: value('password')}, function () { show('Registered. Log in with the app.'); })\">OK</button>");
        }
    }

    private void servePage(String name, byte[] content) {
        server.page(name, path -> content);
    }

    private static boolean captchaMatches(String expected, String given) {
        return expected != null && expected.equals(given);
    }

    /** Why an account may not be created now, or null. */
    private JSONObject refuseNew(ServerState state, String username) {
        if (!verified.contains(username)) {
            return fail("E1ASU105", "The account was not verified");
        }
        if (state.findAccount(username) != null) {
            return fail("E1ASU103", "The account already exists");
        }
        return null;
    }

    /** A new employee record with no company, the next empId and its cloud id. */
    private JSONObject createAccount(ServerState state, String username, String passwordMd5) {
        long maxId = 0;
        for (int i = 0; i < state.employees.size(); i++) {
            String id = state.employees.getJSONObject(i).getString("empId");
            if (id != null && id.matches("\\d{1,18}")) {
                maxId = Math.max(maxId, Long.parseLong(id));
            }
        }
        JSONObject user = new JSONObject();
        user.put("empId", String.valueOf(maxId + 1));
        user.put("zkCloudId", String.valueOf(maxId + 1 + 7000));
        user.put("name", "");
        user.put(username.contains("@") ? "email" : "phone", username);
        user.put("passwordMd5", passwordMd5);
        user.put("isAdmin", false);
        user.put("gender", 0);
        user.put("headPortrait", "");
        user.put("funcs", new JSONArray());
        state.employees.add(user);
        verified.remove(username);
        return user;
    }

    private static byte[] bytes(JSONObject reply) {
        return reply.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** A portal page: its body, and the script its forms use (post a payload, read the reply). */
    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title>"
                + "<script>"
                + "function param(n) { var m = new RegExp('[?&]' + n + '=([^&]*)').exec(location.search);"
                + " return m ? decodeURIComponent(m[1]) : ''; }"
                + "function value(id) { return document.getElementById(id).value; }"
                + "function show(text) { document.getElementById('message').textContent = text; }"
                + "function post(path, params, done) { var x = new XMLHttpRequest(); x.open('POST', path);"
                + " x.setRequestHeader('Content-Type', 'application/json;charset=utf-8');"
                + " x.onload = function () { var r = JSON.parse(x.responseText);"
                + " if (r.code === '00000000') { done(); } else { show(r.message); } };"
                + " x.send(JSON.stringify({payload: {dataFmt: 1, params: params}})); }"
                + "</script></head><body><h3>" + title + "</h3>" + body + "<p id='message'></p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
