/*
 * Singleton facade over ZKAttendanceAPI and ZKWorkaholicsAPI, where each method forwards its
 * arguments to one API call and delivers results only through the supplied callback, since every
 * method returns void. The queries cover weekly work hours, rankings, personal and company
 * attendance logs and statistics, and field records, and there is also a front-desk sign-in. Apart
 * from queryWorkHourOfLastweek, every method declares throws Exception and lets the API's
 * exception reach the caller. The class keeps no state, so its methods may be called in any order.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.attendance.ZKAttendanceAPI;
import com.dranolix.android.api.attendance.ZKWorkaholicsAPI;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfAll;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfPerson;
import com.dranolix.android.api.attendance.meta.ZKAttendance;
import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.field.meta.MyField;

/**
 * @Class: StatisticsService
 */
public class StatisticsService {

    /**
     * Built once at class load, and the private constructor keeps it the only instance that
     * getInstance hands out.
     */
    private static StatisticsService ourInstance = new StatisticsService();

    public static StatisticsService getInstance() {
        return ourInstance;
    }

    private StatisticsService() {

    }
    /**
     * Unlike the other queries here, this one takes numeric long IDs and declares no checked
     * exception. Any exception from the API call is caught inside this method, so the caller gets
     * no error from it and learns the outcome only through the callback.
     */
    public void queryWorkHourOfLastweek(Context context, long cmpId, long empid,QueryListCallback<ZKWeekdayWorkHour> callback) {
        try {
            ZKWorkaholicsAPI.queryWorkHourOfLastweek(context, cmpId, empid, callback);
        } catch (Exception e) {
            // Printing the stack trace is the only handling: the exception is not rethrown, and
            // this method never invokes the callback itself.
            e.printStackTrace();
        }
    }
    /**
     * 个人考勤上周统计查询
     *
     * @param cmpId
     * @param empId
     * @param attDate
     * @param pageSize
     * @throws Exception
     */
    public void queryZKTime5NearestWeekWork(Context context,
                                      final String cmpId,
                                      final String empId,
                                      final long attDate,
                                      final int pageSize,
                                      final QueryListCallback<ZKWeekdayWorkHour> callback) throws Exception {
        // The five values are forwarded in the order they arrive. These String IDs differ from the
        // long IDs of queryWorkHourOfLastweek, so a caller holding one type cannot simply switch
        // between the two methods.
        ZKWorkaholicsAPI.queryZKTime5NearestWeekWork(context, cmpId, empId, attDate, pageSize, callback);
    }

    /**
     * 查询昨天工作排行榜
     *
     * @param cmpId
     * @param page
     * @param pageSize
     * @throws Exception
     */
    public void queryWorkaholicsRankOfYesterday(Context context,
                                                final long cmpId,
                                                final int page,
                                                final int pageSize,
                                                final QueryListCallback<ZKWorkaholicsRank> callback) throws Exception {
        // page and pageSize pass through untouched, so whatever page numbering the API expects
        // applies here too.
        ZKWorkaholicsAPI.queryWorkaholicsRankOfYesterday(context, cmpId, page, pageSize, callback);
    }

    /**
     * 查询用户上月工作排行
     *
     * @param context
     * @param yearMonth
     * @param cur_page
     * @param cmpId
     * @param page_size
     * @param callback
     * @throws Exception
     */
    public void queryZKTime5LastMonthWorkRank(Context context,
                                          final String yearMonth,
                                          final int cur_page,
                                          final String cmpId,
                                          final int page_size,
                                          final QueryListCallback<ZKWorkaholicsRank> callback) throws Exception {
        // yearMonth, cur_page, cmpId and page_size keep the same order in the API call, and
        // swapping cur_page with page_size would still compile because both are int.
        ZKWorkaholicsAPI.queryZKTime5LastMonthWorkRank(context, yearMonth, cur_page, cmpId, page_size, callback);
    }

    /**
     * 查询个人打卡信息
     *
     * @param context
     * @param empId
     * @param cmpId
     * @param beginTime
     * @param endTime
     * @param callback
     * @throws Exception
     */
    public void queryPersonalAttLogs(Context context,
                                     final long empId,
                                     final long cmpId,
                                     final long beginTime,
                                     final long endTime,
                                     final QueryListCallback<ZKAttendance> callback) throws Exception {
        // beginTime and endTime bound the log range and are forwarded exactly as given, with no
        // ordering check in this method.
        ZKAttendanceAPI.queryPersonalAttLogs(context, empId, cmpId, beginTime, endTime, callback);
    }
    /**
     * 查询外勤信息
     * @param context
     * @param pageSize
     * @param empId
     * @param curPage
     * @param cmpId
     * @throws Exception
     */
    public void queryFieldRecord(Context context,
                                 final int pageSize,
                                 final String empId,
                                 final int curPage,
                                 final String cmpId,
                                 final QueryListCallback<MyField> callback) throws Exception {
        // The arguments are reordered. This method takes pageSize, empId, curPage, cmpId, but the
        // API receives empId, cmpId, pageSize, curPage. For example, queryFieldRecord(ctx, 20,
        // "e1", 1, "c1", cb) calls the API with ("e1", "c1", 20, 1, cb). Keep this mapping when
        // editing either signature, because swapped int or String pairs would still compile.
        ZKAttendanceAPI.queryFieldRecord(context, empId, cmpId, pageSize, curPage, callback);
    }
    /*********************************************Statistic************************************************************/
    /**
     * 个人考勤月统计查询
     *
     * @param yearMonth
     * @param empId
     * @param cmpId
     * @throws Exception
     */
    public void queryPersonalAttStatistics(Context context,
                                           final String yearMonth,
                                           final String empId,
                                           final String cmpId,
                                           final QueryListCallback<ZKAttendanceSummary> callback) throws Exception {
        // Both IDs and yearMonth are Strings passed in whatever format the API expects, and
        // nothing is parsed or validated here.
        ZKAttendanceAPI.queryPersonalAttStatistics(context, yearMonth, empId, cmpId, callback);
    }

    /**
     * @param context
     * @param empid
     * @param compid
     * @param curPage
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param type
     * @param callback
     * @throws Exception
     */
    public void queryPersonalAttStatisticsByType(Context context,
                                                 String empid,
                                                 String compid,
                                                 int curPage,
                                                 int pageSize,
                                                 long startTime,
                                                 long endTime,
                                                 String type,
                                                 final QueryListCallback<ZKAttSumDetailOfPerson> callback) throws Exception {
        // This binds to the nine-argument ZKAttendanceAPI overload, which has no time5DataId. The
        // ten-argument overload of the same name is used by
        // queryZKTime5PersonalAttStatisticsByType, so inserting a String after pageSize here would
        // bind to that one instead.
        ZKAttendanceAPI.queryPersonalAttStatisticsByType(context, empid, compid, curPage, pageSize, startTime, endTime, type, callback);
    }
    /**
     * 全体考勤月统计查询
     *
     * @param context
     * @param cmpId
     * @param startTime
     * @param endTime
     * @throws Exception
     */
    public void queryAllAttStatistics(Context context,
                                      final String cmpId,
                                      final long startTime,
                                      final long endTime,
                                      final QueryListCallback<ZKAttendanceSummary> callback) throws Exception {
        // Company-wide counterpart of queryPersonalAttStatistics: it takes no employee ID, and it
        // takes a start and end time instead of a yearMonth string.
        ZKAttendanceAPI.queryAllAttStatistics(context, cmpId, startTime, endTime, callback);
    }

    /**
     * @param context
     * @param cmpId
     * @param cur_page
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param type
     * @throws Exception
     */
    public void queryAllAttStatisticsByType(Context context,
                                            final String cmpId,
                                            final int cur_page,
                                            final int pageSize,
                                            final long startTime,
                                            final long endTime,
                                            final String type,
                                            final QueryListCallback<ZKAttSumDetailOfAll> callback) throws Exception {
        // This binds to the eight-argument queryAllAttStatisticsByType overload, keyed only by
        // cmpId. queryZKTime5AllAttStatisticsByType uses the ten-argument overload, which also
        // takes id and empId.
        ZKAttendanceAPI.queryAllAttStatisticsByType(context, cmpId, cur_page, pageSize, startTime, endTime, type, callback);
    }
    /*********************************************Statistic END************************************************************/
    /**
     * 前台签卡
     *
     * @param coorWeft
     * @param reason
     * @param empId
     * @param coorLongitude
     * @param cmpId
     * @param callback
     * @throws Exception
     */
    public void preSignCard(Context context,
                            final double coorWeft,
                            final String reason,
                            final String empId,
                            final double coorLongitude,
                            final String cmpId,
                            final OperateCallback callback) throws Exception {
        // The two doubles sit apart in the parameter list, coorWeft second and coorLongitude
        // fifth, and they reach the API in the same relative positions. Mixing them up compiles
        // but sends the values swapped.
        ZKAttendanceAPI.preSignCard(context, coorWeft, reason, empId, coorLongitude, cmpId, callback);
    }


    /**
     * 查询考勤统计
     *
     * @param context
     * @param yearMonth
     * @param empId
     * @param cmpId
     * @param callback
     * @throws Exception
     */
    public void queryZKTime5MyAttSum(Context context,
                                     final String yearMonth,
                                     final String empId,
                                     final String cmpId,
                                     final OperateCallback callback) throws Exception {
        // Unlike the list queries, this one delivers its result through an OperateCallback, so no
        // typed element list comes back from this method.
        ZKAttendanceAPI.queryZKTime5MyAttSum(context, yearMonth, empId, cmpId, callback);
    }
    /**
     * 查询全部考勤统计
     *
     * @param context
     * @param yearMonth
     * @param cmpId
     * @param callback
     * @throws Exception
     */
    public void queryZKTime5AllAttSum(Context context,
                                      final String yearMonth,
                                      final String cmpId,
                                      final OperateCallback callback) throws Exception {
        // Same shape as queryZKTime5MyAttSum without the employee ID, keyed only by yearMonth and
        // cmpId.
        ZKAttendanceAPI.queryZKTime5AllAttSum(context, yearMonth, cmpId, callback);
    }

    /**
     * 查询个人统计信息
     *
     * @param context
     * @param empId
     * @param cmpId
     * @param startTime
     * @param endTime
     * @param id
     * @param pageSize
     * @param callback
     * @throws Exception
     */
    public void queryZKTime5PersonalAttLogs(Context context,
                                            final String empId,
                                            final String cmpId,
                                            final long startTime,
                                            final long endTime,
                                            final String id,
                                            final int pageSize,
                                            final QueryListCallback<ZKAttendance> callback) throws Exception {
        // id and pageSize follow the time range and are forwarded in that order, with no paging
        // arithmetic done here.
        ZKAttendanceAPI.queryZKTime5PersonalAttLogs(context, empId, cmpId, startTime, endTime, id, pageSize, callback);
    }
    /**
     * 查询个人考勤统计
     * @param context
     * @param empId
     * @param cmpId
     * @param curPage
     * @param pageSize
     * @param time5DataId
     * @param startTime
     * @param endTime
     * @param type
     * @throws Exception
     */
    public void queryZKTime5PersonalAttStatisticsByType(Context context,
                                                String empId,
                                                String cmpId,
                                                int curPage,
                                                int pageSize,
                                                String time5DataId,
                                                long startTime,
                                                long endTime,
                                                String type,
                                                QueryListCallback<ZKTime5AttDetail> callback) throws Exception {
        // Passing time5DataId sixth selects the ten-argument queryPersonalAttStatisticsByType
        // overload, whose callback is typed for ZKTime5AttDetail rather than
        // ZKAttSumDetailOfPerson.
        ZKAttendanceAPI.queryPersonalAttStatisticsByType(context, empId, cmpId, curPage, pageSize, time5DataId, startTime, endTime, type, callback);
    }
    /**
     * 查询全部考勤统计
     * @param context
     * @param id
     * @param empId
     * @param cmpId
     * @param curPage
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param type
     * @throws Exception
     */
    public void queryZKTime5AllAttStatisticsByType(Context context,
                                                   String id,
                                                   String empId,
                                                   String cmpId,
                                                   int curPage,
                                                   int pageSize,
                                                   long startTime,
                                                   long endTime,
                                                   String type,
                                                   QueryListCallback<ZKTime5AttDetail> callback) throws Exception {
        // id and empId come before cmpId here, which selects the ten-argument
        // queryAllAttStatisticsByType overload. Because three Strings sit in a row, a swapped id,
        // empId or cmpId would still compile.
        ZKAttendanceAPI.queryAllAttStatisticsByType(context, id, empId, cmpId, curPage, pageSize, startTime, endTime, type, callback);
    }
}
