/*
 * Stand-in for the app's HTTP/JSON server (stubs/server): a small server on 127.0.0.1 answering
 * the app's m/apiv1 endpoints in the envelopes the app parses, computed from its own state
 * (ServerState, started from data.json). Not the real service.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public static final String SUCCESS = "00000000";
    public static final String SESSION_INVALID = "EG000001";

    /** One endpoint: gets the call, answers the whole reply envelope. */
    public interface Endpoint {
        JSONObject handle(Call call);
    }

    /** Raw content under a path prefix (uploaded files, the portal's pages): bytes, or null. */
    public interface Page {
        byte[] get(String path);
    }

    /** A request: its envelope, its params and the account of its session (null for none). */
    public static class Call {
        public final String path;
        public final JSONObject envelope;
        public final JSONObject params;
        public final JSONObject user;
        public final byte[] body;
        /** uploaded files of a multipart request, by field name */
        public final Map<String, byte[]> files = new HashMap<>();

        Call(String path, JSONObject envelope, JSONObject user, byte[] body) {
            this.path = path;
            this.envelope = envelope;
            JSONObject payload = envelope.getJSONObject("payload");
            JSONObject params = payload == null ? null : payload.getJSONObject("params");
            this.params = params == null ? new JSONObject() : params;
            this.user = user;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> publicEndpoints = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    public final ServerState state;

    public StubServer(int port) throws IOException {
        state = new ServerState();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        state.portalUrl = url();
        // each area registers its endpoints and keeps its own state
        for (Object area : new Object[]{new AccountEndpoints(this), new ContactEndpoints(this),
                new RequestEndpoints(this), new FieldEndpoints(this), new AttendanceEndpoints(this),
                new SystemEndpoints(this), new RegisterEndpoints(this), new PushMessages(this)}) {
            areas.put(area.getClass(), area);
        }
    }

    /** The area of the given class, for areas that read each other's state. */
    public <T> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /**
     * Starts a server for the app: on the port of the timecube.server setting if it is set,
     * otherwise on a free port of this machine, and then points the setting at it.
     */
    public static StubServer startForApp() throws IOException {
        String setting = System.getProperty("timecube.server");
        StubServer s = new StubServer(setting == null ? 0 : java.net.URI.create(setting).getPort());
        s.server.start();
        System.setProperty("timecube.server", s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** An endpoint that needs a live session. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Raw content served for GETs whose path starts with prefix. */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    /** An endpoint that is called before a session exists. */
    public void onPublic(String path, Endpoint endpoint) {
        publicEndpoints.put(path, endpoint);
    }

    public static JSONObject ok(Object results) {
        JSONObject payload = new JSONObject();
        payload.put("dataFmt", 1);
        if (results != null) {
            payload.put("results", results);
        }
        return reply(SUCCESS, "success", payload);
    }

    /** A reply with one page of rows (pageSize 0: all), under results.key (null: as results), and the paging fields. */
    public static JSONObject page(List<JSONObject> rows, int curPage, int pageSize, String key) {
        curPage = Math.max(curPage, 1);
        pageSize = pageSize > 0 ? pageSize : Math.max(rows.size(), 1);
        JSONArray list = new JSONArray();
        for (int i = (curPage - 1) * pageSize; i < Math.min(rows.size(), curPage * pageSize); i++) {
            list.add(rows.get(i));
        }
        JSONObject results = new JSONObject();
        if (key != null) {
            results.put(key, list);
        }
        JSONObject reply = ok(key == null ? list : results);
        JSONObject payload = reply.getJSONObject("payload");
        payload.put("curPage", curPage);
        payload.put("pageSize", pageSize);
        payload.put("totalPages", (rows.size() + pageSize - 1) / pageSize);
        payload.put("totalRecords", rows.size());
        return reply;
    }

    public static JSONObject fail(String code, String message) {
        JSONObject payload = new JSONObject();
        payload.put("dataFmt", 1);
        return reply(code, message, payload);
    }

    public static JSONObject reply(String code, String message, JSONObject payload) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("payload", payload);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        for (Map.Entry<String, Page> page : pages.entrySet()) {
            byte[] content = path.startsWith(page.getKey()) ? page.getValue().get(path) : null;
            if (content != null) {
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".html")
                        ? "text/html;charset=utf-8" : "application/octet-stream");
                exchange.sendResponseHeaders(200, content.length == 0 ? -1 : content.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(content);
                }
                return;
            }
        }
        JSONObject reply;
        try {
            reply = dispatch(path, exchange.getRequestHeaders().getFirst("Content-Type"), body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("EG999999", String.valueOf(e));
        }
        byte[] out = (reply == null ? "" : reply.toJSONString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized JSONObject dispatch(String path, String contentType, byte[] body) {
        Map<String, byte[]> files = new HashMap<>();
        JSONObject envelope;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            envelope = Multipart.toEnvelope(contentType, body, files);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            envelope = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
        }
        Endpoint open = publicEndpoints.get(path);
        if (open != null) {
            return withFiles(new Call(path, envelope, state.sessions.get(envelope.getString("sessionId")), body), files, open);
        }
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            return null;
        }
        JSONObject user = state.sessions.get(envelope.getString("sessionId"));
        if (user == null) {
            return fail(SESSION_INVALID, "session is invalid");
        }
        return withFiles(new Call(path, envelope, user, body), files, endpoint);
    }

    private static JSONObject withFiles(Call call, Map<String, byte[]> files, Endpoint endpoint) {
        call.files.putAll(files);
        return endpoint.handle(call);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java stubserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.server.start();
        System.out.println("server replacement at " + s.url() + " (run the app with -Dtimecube.server=" + s.url() + ")");
    }
}
