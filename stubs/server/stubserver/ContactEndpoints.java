/*
 * Server replacement (stubs/server): the company contact book (contact/*), computed from its own state.
 */
package stubserver;

class ContactEndpoints {

    ContactEndpoints(StubServer server) {
    }
}
