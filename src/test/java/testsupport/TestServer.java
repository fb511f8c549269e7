package testsupport;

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
}
