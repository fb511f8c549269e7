/*
 * Public entry point for approval features: integer codes for approval types, review-result
 * filters, approval statuses and attendance record kinds, plus two static methods that pass their
 * arguments unchanged to ZKApprovalAPIImpl and return its RequestHandle.
 */
package com.dranolix.android.api.oa;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.oa.meta.ZKApproval;

public class ZKApprovalAPI {
    /**
     * Approval type codes run from 1 to 7, with no zero value.
     */
    public final static int APPROVAL_ASKFORLEAVE = 1;
    public final static int APPROVAL_OVERTIME = 2;
    public final static int APPROVAL_FIELD = 3;
    public final static int APPROVAL_BUSSESSTRIP = 4;
    public final static int APPROVAL_OVERCLOCK = 5;
    public final static int APPROVAL_PRECLOCK = 6;
    public static final int APPROVAL_FIELD_OUT = 7;

    /**
     * -1 is the only negative code in this group; the APPROVAL_STATUS_ constants below reuse the
     * same values 0 to 3.
     */
    public final static int APPROVALRET_ALL = -1;
    public final static int APPROVALRET_NOTREVIEW = 0;
    public final static int APPROVALRET_HADREVIEW = 1;
    public final static int APPROVALRET_REJECT = 2;
    public final static int APPROVALRET_HADREVIEW_OR_REJECT = 3;

    public static final int APPROVAL_STATUS_WAIT = 0;
    public static final int APPROVAL_STATUS_PASS = 1;
    public static final int APPROVAL_STATUS_DENY = 2;
    public static final int APPROVAL_STATUS_PASS_OR_DENY = 3;

    /**
     * Attendance kinds run from 0 to 8 with no gaps.
     */
    public final static int ATT_NORMALSIGNIN = 0;
    public final static int ATT_NORMALSIGNOUT = 1;
    public final static int ATT_LATE = 2;
    public final static int ATT_EARLYLEAVE = 3;
    public final static int ATT_OT = 4;
    public final static int ATT_ASKLEAVE = 5;
    public final static int ATT_HOLIDAY = 6;
    public final static int ATT_ABDENTEEISM = 7;
    public final static int ATT_FIELD_OUT = 8;

    /**
     * Paging values and the approvalRet filter are forwarded as given; this class checks none of
     * them.
     */
    public static RequestHandle queryApprovalList(Context context, String cmpId, String empId, int cur_page, int page_size, String approveManId, int approvalRet, final QueryListCallback<ZKApproval> callback) throws Exception {
        return ZKApprovalAPIImpl.queryApprovalList(context, cmpId, empId, cur_page, page_size, approveManId, approvalRet, callback);
    }

    /**
     * type and status are forwarded unchanged together with the application uid.
     */
    public static RequestHandle reviewApplication(Context context, String companyId, String uid, int type, int status, final OperateCallback callback) throws Exception {
        return ZKApprovalAPIImpl.reviewApplication(context, companyId, uid, type, status, callback);
    }
}
