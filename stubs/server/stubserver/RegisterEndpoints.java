/*
 * Server replacement (stubs/server): registration of personal and company accounts (SMS captcha,
 * agent code, e-mail activation) and the portal's web pages, computed from its own state.
 */
package stubserver;

class RegisterEndpoints {

    RegisterEndpoints(StubServer server) {
    }
}
