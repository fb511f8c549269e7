package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.attendance.ZKAttendanceAPI;
import com.dranolix.android.api.attendance.meta.ZKAttSubevent;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.oa.ZKApplicationAPI;
import com.dranolix.android.api.oa.ZKApprovalAPI;
import com.dranolix.android.api.oa.meta.ZKReviewer;
import com.dranolix.timecubeapp.models.Request;

/**
 * @Class: RequestService
 */
public class RequestService {

    /**
     * Review result codes passed as reviewResult to reviewApplication: 1 approves and 2 rejects.
     */
    public static final int REVIEW_PASS = 1;
    public static final int REVIEW_DENY = 2;

    /**
     * Eagerly created singleton, so getInstance never returns null.
     */
    private static RequestService ourInstance = new RequestService();

    public static RequestService getInstance() {
        return ourInstance;
    }

    private RequestService() {
    }
    public void submitRequest(Request request, Context context) {
        // The user ID is read and then discarded; this method sends nothing and has no effect
        // beyond reading preferences.
        String userId = UserService.getInstance().getCurrentUserId(context);

    }

    /**
     * Always returns false and ignores every argument.
     */
    public boolean SubmitFieldClockRequest(double destLat, double destLng, String destAddr, String comment, String managerId) {
        return false;
    }



    /**
     * 检索审批人
     *
     * @param context
     * @param cmpId
     * @param empId
     * @param callback
     * @throws Exception
     */
    public void queryReviewer(Context context,
                              final String cmpId,
                              final String empId,
                              final QueryListCallback<ZKReviewer> callback) throws Exception {
        // Reviewers arrive asynchronously through the callback; this method returns before any
        // result exists.
        ZKApplicationAPI.queryReviewer(context, cmpId, empId, callback);
    }

    /**
     * 补签卡申请
     *
     * @param context
     * @param empId
     * @param approveManId
     * @param cmpId
     * @param reason
     * @param punchTime
     * @param callback
     * @throws Exception
     */
    public void signCard(Context context,
                         final String empId,
                         final String approveManId,
                         final String cmpId,
                         final String reason,
                         final long punchTime,
                         final OperateCallback callback) throws Exception {
        // punchTime is a long timestamp passed as given, with no unit conversion here.
        ZKApplicationAPI.signCard(context, empId, approveManId, cmpId, reason, punchTime, callback);
    }

    /**
     * 加班申请
     *
     * @param context
     * @param empId
     * @param approveManId
     * @param cmpId
     * @param totalMinutes
     * @param starttime
     * @param endtime
     * @param reason
     * @param callback
     * @throws Exception
     */
    public void requestOverTimeWork(Context context,
                                    final String empId,
                                    final String approveManId,
                                    final String cmpId,
                                    final int totalMinutes,
                                    final long starttime,
                                    final long endtime,
                                    final String reason,
                                    final OperateCallback callback) throws Exception {
        // totalMinutes is passed alongside start and end rather than derived from them, so the
        // caller must keep the three values consistent.
        ZKApplicationAPI.requestOverTimeWork(context, empId, approveManId, cmpId, totalMinutes, starttime, endtime, reason, callback);
    }

    /**
     * 请假申请
     *
     * @param context
     * @param empId
     * @param approveManId
     * @param cmpId
     * @param starttime
     * @param endtime
     * @param reason
     * @param lvType
     * @param callback
     * @throws Exception
     */
    public void askForLeave(Context context,
                            final String empId,
                            final String approveManId,
                            final String cmpId,
                            final long starttime,
                            final long endtime,
                            final String reason,
                            final String lvType,
                            final OperateCallback callback) throws Exception {
        // lvType is passed as a string; the values it accepts are those returned by
        // queryAttSubeventByType.
        ZKApplicationAPI.askForLeave(context, empId, approveManId, cmpId, starttime, endtime, reason, lvType, callback);
    }

    /**
     * 出差申请
     *
     * @param context
     * @param empId
     * @param approveManId
     * @param cmpId
     * @param coordLon
     * @param coordLat
     * @param coordAddr
     * @param starttime
     * @param endtime
     * @param reason
     * @throws Exception
     */
    public void requestBusinessTrip(Context context,
                                    final String empId,
                                    final String approveManId,
                                    final String cmpId,
                                    final double coordLon,
                                    final double coordLat,
                                    final String coordAddr,
                                    final long starttime,
                                    final long endtime,
                                    final String reason,
                                    final OperateCallback callback) throws Exception {
        // Longitude is passed before latitude, matching the API's order; swapping these two
        // doubles still compiles but places the trip at the wrong location.
        ZKApplicationAPI.requestBusinessTrip(context, empId, approveManId, cmpId, coordLon, coordLat, coordAddr, starttime, endtime, reason, callback);
    }

    /**
     * 外勤申请
     *
     * @param context
     * @param empId
     * @param approveManId
     * @param cmpId
     * @param starttime
     * @param endtime
     * @param reason
     * @param callback
     * @throws Exception
     */
    public void requestFiled(Context context,
                             final String empId,
                             final String approveManId,
                             final String cmpId,
                             final long starttime,
                             final long endtime,
                             final String reason,
                             final OperateCallback callback) throws Exception {
        // Forwards the field work request unchanged; the outcome is reported only through the
        // callback.
        ZKApplicationAPI.requestFiled(context, empId, approveManId, cmpId, starttime, endtime, reason, callback);
    }

    /**
     * 检索假别
     *
     * @param context
     * @param companyId
     * @param attType
     * @throws Exception
     */

    public void queryAttSubeventByType(Context context,
                                       final String companyId,
                                       final String attType,
                                       final QueryListCallback<ZKAttSubevent> callback) throws Exception {
        // The callback receives the subevents for the given attendance type.
        ZKAttendanceAPI.queryAttSubeventByType(context, companyId, attType, callback);
    }



    /**
     * 审查申请
     * @param context
     * @param companyId
     * @param uid
     * @param appCateId
     * @param reviewResult
     * @param callback
     * @throws Exception
     */
    public void reviewApplication(Context context,
                                  final String companyId,
                                  final String uid,
                                  final int appCateId,
                                  final int reviewResult,
                                  final OperateCallback callback) throws Exception {
        // reviewResult is expected to be REVIEW_PASS or REVIEW_DENY; no other value is rejected
        // here.
        ZKApprovalAPI.reviewApplication(context, companyId, uid, appCateId, reviewResult,callback);
    }


}
