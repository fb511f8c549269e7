/*
 * Exposes the zktime5 attendance calls as static methods that keep no state, each forwarding its
 * arguments to the matching ZKAttendanceAPIImpl method and returning that method's RequestHandle,
 * so the caller can hold or cancel the request while results arrive through the given callback.
 * List queries answer through a QueryListCallback typed by the record class; preSignCard and the
 * two monthly summary calls use OperateCallback instead. Ids are passed as Strings except in
 * queryPersonalAttLogs, which takes longs.
 */
package com.dranolix.android.api.attendance;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.attendance.meta.ZKAttSubevent;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfAll;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfPerson;
import com.dranolix.android.api.attendance.meta.ZKAttendance;
import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.field.meta.MyField;

/**
 * AsyncClient for Attendance zktime5
 */

public class ZKAttendanceAPI {
    public static RequestHandle queryAllAttStatistics(Context context, String cmpId, long startTime, long endTime, QueryListCallback<ZKAttendanceSummary> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryAllAttSum(context, cmpId, startTime, endTime, callback);
	}

    public static RequestHandle queryAllAttStatisticsByType(Context context, String cmpId, int curPage, int pageSize, long startTime, long endTIme, String subeventId, QueryListCallback<ZKAttSumDetailOfAll> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryAllAttSumByType(context, cmpId, curPage, pageSize, startTime, endTIme, subeventId, callback);
    }

    public static RequestHandle queryAttSubeventByType(Context context, String cmpId, String typeId, QueryListCallback<ZKAttSubevent> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryAttSubeventByType(context, cmpId, typeId, callback);
    }

    public static RequestHandle queryPersonalAttStatistics(Context context, String yearMonth, String empId, String cmpId, QueryListCallback<ZKAttendanceSummary> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryPersonalAttSum(context, yearMonth, empId, cmpId, callback);
    }

    /**
     * Two overloads share this name: this one takes a subeventId and yields ZKAttSumDetailOfPerson
     * rows, while the one further down adds id and type and yields ZKTime5AttDetail rows.
     */
    public static RequestHandle queryPersonalAttStatisticsByType(Context context, String empId, String cmpId, int curPage, int pageSize, long startTime, long endTime, String subeventId, QueryListCallback<ZKAttSumDetailOfPerson> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryPersonalAttSumByType(context, empId, cmpId, curPage, pageSize, startTime, endTime, subeventId, callback);
    }

    /**
     * The public order is pageSize then curPage, but the implementation is called with curPage
     * first; for example pageSize 20 and curPage 1 arrive there as curPage 1, pageSize 20.
     */
    public static RequestHandle queryFieldRecord(Context context,String empId,String cmpId,int pageSize,int curPage,QueryListCallback<MyField> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryFieldRecord(context,empId,cmpId,curPage,pageSize,callback);
    }

    public static RequestHandle queryPersonalAttLogs(Context context, long empId, long cmpId, long startTime, long endTime, QueryListCallback<ZKAttendance> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryPersonalAttLogs(context, empId, cmpId, startTime, endTime, callback);
    }

    /**
     * The latitude and longitude go to the implementation in the same order as given here, around
     * dscp and empId; the outcome comes back through OperateCallback with no record list.
     */
    public static RequestHandle preSignCard(Context context,double coorWeft,String dscp,String empId,double coorLongitude,String cmpId,OperateCallback callback) throws Exception{
        return ZKAttendanceAPIImpl.preSignCard(context,coorWeft,dscp,empId,coorLongitude,cmpId,callback);
    }

    public static RequestHandle queryPersonalAttStatisticsByType(Context context, String empId, String cmpId, int curPage, int pageSize, String id, long startTime, long endTime, String type, QueryListCallback<ZKTime5AttDetail> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryPersonalAttStatisticsByType(context, empId, cmpId, curPage, pageSize, id, startTime, endTime, type, callback);
    }

    /**
     * Here id is the second parameter, but it is handed to the implementation last, after type, so
     * the two overloads of this name place it differently.
     */
    public static RequestHandle queryAllAttStatisticsByType(Context context, String id, String empId, String cmpId, int curPage, int pageSize, long startTime, long endTime, String type, QueryListCallback<ZKTime5AttDetail> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryAllAttStatisticsByType(context, empId, cmpId, curPage, pageSize, startTime, endTime, type, id, callback);
    }

    /**
     * Monthly summary for one employee, keyed by yearMonth and empId; the company-wide variant
     * below takes only yearMonth and cmpId, and both answer through OperateCallback rather than a
     * typed list.
     */
    public static RequestHandle queryZKTime5MyAttSum(Context context, String yearMonth, String empId, String cmpId, OperateCallback callback) throws Exception {
        return ZKAttendanceAPIImpl.queryZKTime5MyAttSum(context, yearMonth, empId, cmpId, callback);
    }

    public static RequestHandle queryZKTime5AllAttSum(Context context, String yearMonth, String cmpId, OperateCallback callback) throws Exception {
        return ZKAttendanceAPIImpl.queryZKTime5AllAttSum(context, yearMonth, cmpId, callback);
    }

    /**
     * 查询同事的考勤明细
     */
    public static RequestHandle queryZKTime5PersonalAttLogs(Context context, String empId, String cmpId, long startTime,
                                                            long endTime, String colleagueId, int pageSize, QueryListCallback<ZKAttendance> callback) throws Exception {
        // colleagueId is passed alongside empId and cmpId; a pageSize is given but no page number.
        return ZKAttendanceAPIImpl.queryZKTime5PersonalAttLogs(context, empId, cmpId, startTime, endTime, colleagueId, pageSize, callback);
    }
}
