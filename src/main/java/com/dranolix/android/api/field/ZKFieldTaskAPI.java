package com.dranolix.android.api.field;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.EmpSite;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.field.meta.Track;

/**
 * 描述：外勤相关的任务操作
 */
public class ZKFieldTaskAPI {
	/**
	 * 描述：外勤签到人员列表查询接口
	 *
	 * @param context   上下文
	 * @param companyId 用户绑定的company_id
	 * @param empId     人员ID
	 */
	public static RequestHandle getLegWorkLocempList(Context context, String companyId, String empId, QueryListCallback<FieldEmp> callback) throws Exception {
		// Every method here forwards its arguments unchanged to ZKFieldTaskAPIImpl and returns its
		// RequestHandle, so the caller can cancel the request. Any exception from building the
		// request reaches the caller through the declared throws Exception.
		return ZKFieldTaskAPIImpl.getLegWorkLocempList(context, companyId, empId, callback);
	}
	
	/**
	 * 描述：根据任务ID查询外勤任务
	 *
	 * @param context   上下文
	 * @param companyId 用户绑定的company_id
	 * @param locTaskId 任务ID
	 */
	public static RequestHandle getLegWorkRetLocTask(Context context, String companyId, String locTaskId, QueryListCallback<FieldTask> callback) throws Exception {
		// This overload looks up a single task by its ID. It shares its name with the paged query
		// below, so the compiler picks between them by whether a String or two ints sit before the
		// callback.
		return ZKFieldTaskAPIImpl.getLegWorkRetLocTask(context, companyId, locTaskId, callback);
	}
	
	/**
	 * 描述：外勤任务分页查询
	 *
	 * @param context   上下文
	 * @param companyId 用户绑定的company_id
	 * @param curPage   当前页码
	 * @param pageSize  分页大小
	 */
	public static RequestHandle getLegWorkRetLocTask(Context context, String companyId, int curPage, int pageSize, QueryListCallback<FieldTask> callback) throws Exception {
		// This is the paged form. curPage and pageSize pass through untouched, so this layer makes
		// no choice about whether numbering starts at zero or one.
		return ZKFieldTaskAPIImpl.getLegWorkRetLocTask(context, companyId, curPage, pageSize, callback);
	}
	
	/**
	 * 描述：分页查询个人外勤签到记录
	 *
	 * @param context  上下文
	 * @param pageSize 分页大小
	 * @param empId    人员ID
	 * @param curPage  当前页码
	 * @param cmpId    公司ID
	 */
	public static RequestHandle getQueryPersonalFieldAttLogs(Context context, int pageSize, String empId, int curPage, String cmpId, QueryListCallback<MyField> callback) throws Exception {
		// pageSize comes before empId here, and curPage comes before cmpId, which differs from the
		// paged task query above. Swapping the two ints still compiles, so callers must keep this
		// order.
		return ZKFieldTaskAPIImpl.getQueryPersonalFieldAttLogs(context, pageSize, empId, curPage, cmpId, callback);
	}
	
	/**
	 * 描述：外勤任务签到的接口
	 *
	 * @param context        上下文
	 * @param photo          照片
	 * @param locTaskId      任务ID
	 * @param reason         外勤原因
	 * @param coorWeft       纬度
	 * @param coorLongitude  经度
	 * @param address        地址位置信息
	 * @param empId          申请人ID
	 * @param cmpId          公司ID
	 * @param callback       回调函数
	 */
	public static RequestHandle submitLocTask(Context context, String photo, String locTaskId, String reason, double coorWeft, double coorLongitude, String address, String empId, String cmpId, OperateCallback callback) throws Exception {
		// coorWeft is the latitude and coorLongitude is the longitude. Both are doubles next to
		// each other, so swapping them compiles but sends the wrong point.
		return ZKFieldTaskAPIImpl.submitLocTask(context, photo, locTaskId, reason, coorWeft, coorLongitude, address, empId, cmpId, callback);
	}
	
	
	/**
	 * 描述：根据任务id查询时间段内的签到报表
	 *
	 * @param context   上下文
	 * @param startDate 开始时间
	 * @param locTaskId 任务ID
	 * @param endDate   结束时间
	 * @param cmpId     公司ID
	 */
	public static RequestHandle getLocReportList(Context context, long startDate, String locTaskId, long endDate, String cmpId, QueryListCallback<EmpFieldTask> callback) throws Exception {
		// startDate and endDate are longs separated by locTaskId. Passing them in reverse still
		// compiles, so the order here matters.
		return ZKFieldTaskAPIImpl.getLocReportList(context, startDate, locTaskId, endDate, cmpId, callback);
	}
	
	/**
	 * 描述：查询人员某天轨迹记录的接口
	 *
	 * @param context        上下文
	 * @param cmpId          公司ID
	 * @param empId          人员ID
	 * @param trackTimestamp 轨迹日期时间戳
	 */
	public static RequestHandle getTrackQuery(Context context, String cmpId, String empId, long trackTimestamp, QueryListCallback<Track> callback) throws Exception {
		// trackTimestamp picks the day whose track is fetched, and it goes through unchanged.
		return ZKFieldTaskAPIImpl.getTrackQuery(context, cmpId, empId, trackTimestamp, callback);
	}
	
	/**
	 * 描述：查询人员有历史轨迹的天
	 * @param context   上下文
	 * @param cmpId     公司ID
	 * @param empId     人员ID
	 * @param startDate 开始时间
	 */
	public static RequestHandle getHistoryTrackDay(Context context, String cmpId, String empId, long startDate, QueryListCallback<EmpFieldTask> callback) throws Exception {
		// Results come back as EmpFieldTask items, the same type the report and history queries
		// use.
		return ZKFieldTaskAPIImpl.getHistoryTrackDay(context, cmpId, empId, startDate, callback);
	}
	
	/**
	 * 描述：根据任务id查询此任务的签到地点列表
	 * @param context   上下文
	 * @param cmpId     公司id
	 * @param locTaskId 任务id
	 */
	public static RequestHandle getTaskSiteQuery(Context context, String cmpId, String locTaskId, OperateCallback callback) throws Exception {
		// Unlike the other queries, this one reports through an OperateCallback rather than a
		// typed list callback.
		return ZKFieldTaskAPIImpl.getTaskSiteQuery(context, cmpId, locTaskId, callback);
	}
	
	/**
	 * 描述：分页查询人员的历史轨迹列表
	 *
	 * @param context  上下文
	 * @param pageSize 分页大小
	 * @param empId    人员ID
	 * @param curPage  当前页码
	 * @param cmpId    公司ID
	 */
	public static RequestHandle getHistoryTrackQueryList(Context context, int pageSize, String empId, int curPage, String cmpId, QueryListCallback<EmpFieldTask> callback) throws Exception {
		// The parameter order matches getQueryPersonalFieldAttLogs: pageSize, empId, curPage,
		// cmpId.
		return ZKFieldTaskAPIImpl.getHistoryTrackQueryList(context, pageSize, empId, curPage, cmpId, callback);
	}
	
	/**
	 * 描述：上传外勤签到或签退的记录
	 * @param context       上下文
	 * @param locRange      签到范围
	 * @param locTaskId     任务ID
	 * @param empId         人员ID
	 * @param localTime     本地时间
	 * @param locName       地点名称
	 * @param eventType     事件类型
	 * @param cmpId         公司ID
	 * @param locLatitude   纬度
	 * @param locLongtitude 经度
	 */
	public static RequestHandle trackUploadQuery(Context context, int locRange, String locTaskId, String empId, long localTime, String locName, int eventType, String cmpId, double locLatitude, double locLongtitude, OperateCallback callback) throws Exception {
		// locLatitude comes before locLongtitude here, which is the reverse of how FieldTask
		// writes them to a parcel. eventType and locRange are plain ints, so swapping them also
		// compiles.
		return ZKFieldTaskAPIImpl.trackUploadQuery(context, locRange, locTaskId, empId, localTime, locName, eventType, cmpId, locLatitude, locLongtitude, callback);
	}
	
	/**
	 * 描述：查询人员的签到地点信息
	 * @param context 上下文
	 * @param cmpId   公司ID
	 * @param empId   人员ID
	 */
	public static RequestHandle getLegworkEmpsiteQuery(Context context, String cmpId, String empId, QueryListCallback<EmpSite> callback)throws Exception {
		// Each returned EmpSite carries both eventType and originalEventType.
		return ZKFieldTaskAPIImpl.getLegworkEmpsiteQuery(context, cmpId, empId, callback);
	}
	
}
