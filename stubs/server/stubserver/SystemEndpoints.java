/*
 * Server replacement (stubs/server): app-level calls: push client registration, settings, update check, new features, face calls, computed from its own state.
 */
package stubserver;

class SystemEndpoints {

    SystemEndpoints(StubServer server) {
    }
}
