/*
 * Singleton facade for field-work calls. Each method hands its arguments straight to the
 * same-named static method of ZKFieldTaskAPI, and results come back only through the supplied
 * QueryListCallback or OperateCallback. The calls cover checking an employee's field sign-in
 * permission, fetching location tasks, submitting a task, uploading track points, and querying
 * reports, addresses and current or past tracks. No fields hold state between calls, so they can
 * be made in any order. Every method declares throws Exception and lets the API's exceptions reach
 * the caller. getLegworkEmpsiteQuery is the only static method and the only one returning the
 * loopj RequestHandle, so it needs no getInstance and its caller can cancel the request.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.field.ZKFieldTaskAPI;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.EmpSite;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.field.meta.Track;

public class LegWorkService {


    /**
     * this is a Singleton pattern
     */
    private static LegWorkService ourInstance = new LegWorkService();

    public static LegWorkService getInstance() {
        return ourInstance;
    }

    private LegWorkService() {
    }


    /**
     * 查询用户是否具有外勤签到权限
     */
    public void getLegWorkLocempList(Context context, String cmp_id, String emp_id, QueryListCallback<FieldEmp> queryListCallback) throws Exception {
        ZKFieldTaskAPI.getLegWorkLocempList(context,cmp_id,emp_id,queryListCallback);
    }

    /**
     * 从云服上获得移动定位信息
     */
    public void getLegWorkRetLocTask(Context context, String cmp_id, String locTask_id, QueryListCallback<FieldTask> queryListCallback) throws Exception {
        // Looks up one task by locTask_id; the overload below instead fetches a page chosen by
        // curPage and pageSize.
        ZKFieldTaskAPI.getLegWorkRetLocTask(context,cmp_id,locTask_id,queryListCallback);
    }

    /**
     * 从云服上获得移动定位信息
     */
    public void getLegWorkRetLocTask(Context context, String cmp_id,int curPage, int pageSize,QueryListCallback<FieldTask> queryListCallback) throws Exception {
        ZKFieldTaskAPI.getLegWorkRetLocTask(context,cmp_id,curPage,pageSize,queryListCallback);
    }

    /**
     * 外勤签到查询外勤签到记录
     */
    public void getQueryPersonalFieldAttLogs(Context context, int pageSize, String emp_id, int curPage, String cmp_id, QueryListCallback<MyField> queryListCallback) throws Exception {
        // pageSize comes first and curPage third, with emp_id between them. The API receives them
        // in this same order, so swapping the two ints still compiles but asks for a different
        // page.
        ZKFieldTaskAPI.getQueryPersonalFieldAttLogs(context,pageSize,emp_id,curPage,cmp_id,queryListCallback);
    }

    /**
     * 移动定位提交
     */
    public void submitLocTask(Context context, String photo, String locTask_id, String reason, double coorWeft, double coorLongitude, String address, String emp_id, String cmp_id, OperateCallback operateCallback) throws Exception {
        // The photo, reason, both coordinates and address are sent together with the task,
        // employee and company IDs in one call. Completion is reported only through
        // operateCallback.
        ZKFieldTaskAPI.submitLocTask(context,photo,locTask_id,reason,coorWeft,coorLongitude,address,emp_id,cmp_id,operateCallback);
    }

    /**
     * 外出查岗记录查询
     */
    public void getLocReportList(Context context, long startDate, String locTask_id, long endDate, String cmp_id, QueryListCallback<EmpFieldTask> queryListCallback) throws Exception {
        // startDate and endDate are passed as given, and no check here makes sure the start comes
        // before the end.
        ZKFieldTaskAPI.getLocReportList(context,startDate,locTask_id,endDate,cmp_id,queryListCallback);
    }

    /**
     * 实时轨迹
     */
    public void getTrackQuery(Context context, String cmp_id, String emp_id, long track_timestamp, QueryListCallback<Track> queryListCallback) throws Exception {
        // track_timestamp is forwarded unchanged with the company and employee IDs to query the
        // current track.
        ZKFieldTaskAPI.getTrackQuery(context,cmp_id,emp_id,track_timestamp,queryListCallback);
    }

    /**
     * 历史轨迹记录查询
     */
    public void getHistoryTrackDay(Context context, String cmp_id, String empId, long date, QueryListCallback<EmpFieldTask> queryListCallback) throws Exception {
        ZKFieldTaskAPI.getHistoryTrackDay(context,cmp_id,empId,date,queryListCallback);
    }

    /**
     * 根据移动定位主键ID获得移动定位点
     */
    public void getTaskSiteQuery(Context context, String cmp_id, String myLocTask_id, OperateCallback operateCallback) throws Exception {
        ZKFieldTaskAPI.getTaskSiteQuery(context,cmp_id,myLocTask_id,operateCallback);
    }

    /**
     * 历史轨迹
     */
    public void getHistoryTrackQueryList(Context context, int pageSize, String emp_id, int curPage, String cmp_id, QueryListCallback<EmpFieldTask> queryListCallback) throws Exception {
        ZKFieldTaskAPI.getHistoryTrackQueryList(context,pageSize,emp_id,curPage,cmp_id,queryListCallback);
    }

    /**
     * 轨迹上传
     */
    public void trackUploadQuery(Context context, int locRange, String locTask_id, String emp_id, long localTime, String locName, int eventType, String cmp_id, double locLatitude, double locLongtitude, OperateCallback operateCallback) throws Exception {
        // Here the coordinate pair comes last, after cmp_id, unlike submitLocTask, where the
        // coordinates sit in the middle of the parameter list.
        ZKFieldTaskAPI.trackUploadQuery(context,locRange,locTask_id,emp_id,localTime,locName,eventType,cmp_id,locLatitude,locLongtitude,operateCallback);
    }

    /**
     * 员工地址查询
     */
    public static RequestHandle getLegworkEmpsiteQuery(Context context, String cmp_id, String emp_id, QueryListCallback<EmpSite> operateCallback) throws Exception {
       // Unlike the other methods, this one returns the handle from the API, so the caller can
       // keep it and cancel the address query.
       return ZKFieldTaskAPI.getLegworkEmpsiteQuery(context,cmp_id,emp_id,operateCallback);
    }
}
