/*
 * Server replacement (stubs/server): requests, their review and the approval messages (approve/*, att/applyForOvertime), computed from its own state.
 */
package stubserver;

class RequestEndpoints {

    RequestEndpoints(StubServer server) {
    }
}
