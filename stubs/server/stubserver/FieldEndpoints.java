/*
 * Server replacement (stubs/server): field work: punches, location tasks and tracks (legwork/*), and clocking in by location (att/preSignCard), computed from its own state.
 */
package stubserver;

class FieldEndpoints {

    FieldEndpoints(StubServer server) {
    }
}
