package testsupport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranolix.android.api.util.SharePreferencesManager;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * One server replacement for the test run, started before the app first reads its URLs
 * (ChannelControl's statics are read once).
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.startForApp();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** The server's own reply to a call of the app's session (read beside the app, to compare). */
    public static JSONObject reply(String path, JSONObject params) throws Exception {
        JSONObject envelope = new JSONObject();
        envelope.put("sessionId", SharePreferencesManager.getStringExtra(RuntimeEnvironment.getApplication(), "sessionId", ""));
        JSONObject payload = new JSONObject();
        payload.put("params", params);
        envelope.put("payload", payload);
        HttpURLConnection connection = (HttpURLConnection) new URL(get().url() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
