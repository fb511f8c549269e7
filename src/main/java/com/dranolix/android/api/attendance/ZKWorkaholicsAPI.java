/*
 * Static entry points for the workaholic features (weekly work hours, daily and monthly work
 * rankings, and praising an employee), each forwarding its arguments unchanged to
 * ZKWorkholicsAPIImpl and returning its RequestHandle. KEY_WORKDAY and KEY_STD_DAY_HOURS name
 * entries of the extra-field map that the yesterday-ranking parser hands to callers.
 */
package com.dranolix.android.api.attendance;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;

/**
 * Description: ZKTime5 workaholics functions defined here.
 */

public class ZKWorkaholicsAPI {
	/**
	 * Used both as the JSON field read from the ranking payload and as the key in the map given to
	 * the callback; the value is a Long, or null when the payload lacks it.
	 */
	public static final String KEY_WORKDAY = "workDay"; //week start time, zktime5 year period
    /**
     * Read with getIntValue, so a missing stdDayH reaches the callback as 0, not null.
     */
    public static final String KEY_STD_DAY_HOURS = "stdDayH"; //std day hours to complete
    public static final String KEY_RANKING = "ranking"; //current rank


    /**
     * query last week's work hours.
     */
    public static RequestHandle queryWorkHourOfLastweek(Context context, long companyId, long empId, QueryListCallback<ZKWeekdayWorkHour> callback) throws Exception {
        // This call and the yesterday ranking switch DataRequestUtil to server mock mode for their
        // request; the two ZKTime5 calls below do not.
        return ZKWorkholicsAPIImpl.queryWorkHourOfLastweek(context, companyId, empId, callback);
    }

    /**
     * query record of yesterday for workaholic.
     */
    public static RequestHandle queryWorkaholicsRankOfYesterday(Context context, long companyId, int cur_page, int page_size, QueryListCallback<ZKWorkaholicsRank> callback) throws Exception {
        return ZKWorkholicsAPIImpl.queryWorkaholicsRankOfYesterday(context, companyId, cur_page, page_size, callback);
    }

    /**
     * praise an employee.
     */
    public static RequestHandle praiseToEmployee(Context context, long companyId,long empId,long givedempId, OperateCallback callback) throws Exception {
        // Both empId and givedempId are sent; the company goes out under the key companyId rather
        // than cmpId.
        return ZKWorkholicsAPIImpl.praiseToEmployee(context,companyId,empId,givedempId, callback);
    }

    /**
     * query nearest week's work summary.
     */
    public static RequestHandle queryZKTime5NearestWeekWork(Context context, String cmpId, String empId, long attDate, int pageSize, QueryListCallback<ZKWeekdayWorkHour> callback) throws Exception {
        return ZKWorkholicsAPIImpl.queryZKTime5NearestWeekWork(context, cmpId, empId, attDate, pageSize, callback);
    }

    /**
     * query last month work rank.
     */
    public static RequestHandle queryZKTime5LastMonthWorkRank(Context context, String yearMonth, int curPage, String cmpId, int pageSize, QueryListCallback<ZKWorkaholicsRank> callback) throws Exception {
        return ZKWorkholicsAPIImpl.queryZKTime5LastMonthWorkRank(context, yearMonth, curPage, cmpId, pageSize, callback);
    }
}
