/*
 * Server replacement (stubs/server): attendance statistics, records and the work-hour rank (attendance/*, the attendance mock GETs), computed from its own state.
 */
package stubserver;

class AttendanceEndpoints {

    AttendanceEndpoints(StubServer server) {
    }
}
