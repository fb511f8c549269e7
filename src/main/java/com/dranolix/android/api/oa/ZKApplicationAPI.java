package com.dranolix.android.api.oa;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.oa.meta.ZKReviewer;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Every method is a static pass-through to ZKApplicationAPIImpl and returns its RequestHandle,
 * which the caller can use to cancel the request.
 */
public class ZKApplicationAPI {

	/**
	 * 签到
	 * 
	 * @param context activity的上下文
	 * @param empId 	当前用户的员工ID
	 * @param approveManId	审核人ID
	 * @param cmpId	公司ID
	 * @param reason	备注
	 * @param coorLon	签到位置的经度
	 * @param coorLat	签到位置的纬度
	 * @param address	签到位置的地址描述信息
	 * @param callback
	 * @return
	 * @throws Exception
	 */
	public static final RequestHandle preSign(Context context, long empId, Long approveManId, long cmpId, String reason, double coorLon, double coorLat, String address, OperateCallback callback) throws Exception {
		// approveManId is a boxed Long, unlike the primitive long in fieldPunch, so null can be
		// passed through to the implementation.
		return ZKApplicationAPIImpl.preSign(context, empId, approveManId, cmpId, reason, coorLon, coorLat, address, callback);
	}

	/**
	 * 签卡
	 * 
	 * @param context activity的上下文
	 * @param empId 当前用户的员工ID
	 * @param approveManId 审核人ID
	 * @param cmpId 公司ID
	 * @param reason 签卡原因
	 * @param punchTime 签卡时间
	 * @param callback
	 * @return
	 * @throws Exception
	 */

	public final static RequestHandle signCard(Context context, String empId, String approveManId, String cmpId, String reason, long punchTime, OperateCallback callback) throws Exception {
		// Unlike preSign and fieldPunch, the IDs here are Strings, so callers must convert numeric
		// IDs before calling.
		return ZKApplicationAPIImpl.signCard(context, empId, approveManId, cmpId, reason, punchTime, callback);
	}

	/**
	 * 外勤
	 * @param empId 当前用户的员工ID
	 * @param approveManid 审核人ID
	 * @param cmpId 公司ID
	 * @param reason 外勤备注信息
	 * @param coorLon 经度
	 * @param coorLat 纬度
	 * @param address 位置地址
	 * @param photo 图片
	 * @param callback
	 * @return
	 * @throws Exception
	 */
	public static RequestHandle fieldPunch(Context context, long empId, long approveManid, long cmpId, String reason, double coorLon, double coorLat, String address, String photo, OperateCallback callback) throws Exception {
		// approveManid is a primitive long here, so a missing reviewer cannot be expressed as null
		// and must use a number agreed with the implementation.
		return ZKApplicationAPIImpl.fieldPunch(context, empId, approveManid, cmpId, reason, coorLon, coorLat, address, photo, callback);
	}

	/**
	 * 请假
	 * 
	 * @param context
	 * @param empId 当前用户的员工ID
	 * @param approveManId 审核人ID
	 * @param cmpId 公司ID
	 * @param starttime 请假开始时间
	 * @param endtime 请假结束时间
	 * @param reason 请假原因
	 * @param lvType 请假类型
	 * @param callback
	 * @return
	 * @throws Exception
	 */
	public static RequestHandle askForLeave(Context context, String empId, String approveManId, String cmpId, long starttime, long endtime, String reason, String lvType,
			OperateCallback callback) throws Exception {

		// Extra parameters and reordering must stay in step with ZKApplicationAPIImpl.askForLeave,
		// because the arguments are passed positionally.
		RequestHandle rHandle = ZKApplicationAPIImpl.askForLeave(context, empId, approveManId, cmpId, starttime, endtime, reason, lvType, callback);
		return rHandle;
	}

	/**
	 * 加班
	 * 
	 * @param context
	 * @param empId 当前用户的员工ID
	 * @param approveManId 审核人ID
	 * @param cmpId 公司ID
	 * @param totalMinutes 加班总分钟数
	 * @param starttime 加班开始时间
	 * @param endtime 加班结束时间
	 * @param reason 加班原因
	 * @param callback
	 * @return
	 * @throws Exception
	 */
	public static RequestHandle requestOverTimeWork(Context context, String empId, String approveManId, String cmpId, int totalMinutes, long starttime, long endtime, String reason,
			OperateCallback callback) throws Exception {

		// totalMinutes is passed separately from starttime and endtime, and this method never
		// checks that it matches the span between them.
		return ZKApplicationAPIImpl.requestOverTimeWork(context, empId, approveManId, cmpId, totalMinutes, starttime, endtime, reason, callback);
	}

	/**
	 * 出差
	 * 
	 * @param context
	 * @param empId 当前用户的员工ID
	 * @param approveManId 审核人ID
	 * @param cmpId 公司ID
	 * @param coordLon 经度
	 * @param coordLat 纬度
	 * @param address 位置地址
	 * @param starttime 出差开始时间
	 * @param endtime 出差结束时间
	 * @param reason 备注
	 * @param callback
	 * @return
	 * @throws Exception
	 */
	public static RequestHandle requestBusinessTrip(Context context, String empId, String approveManId, String cmpId, double coordLon, double coordLat, String address, long starttime,
			long endtime, String reason, OperateCallback callback) throws Exception {		
		// Coordinates are passed longitude first, then latitude, like every other location method
		// in this class.
		return ZKApplicationAPIImpl.requestBusinessTrip(context, empId, approveManId, cmpId, coordLon, coordLat, address, starttime, endtime, reason, callback);
	}

	/**
	 * 获取审核人列表
	 * 
	 * @param context
	 * @param companyId
	 *            公司ID
	 * @param empId
	 *            员工ID
	 * @param callback
	 * @return
	 * @throws Exception
	 */
	public static RequestHandle queryReviewer(Context context, String companyId, String empId, QueryListCallback<ZKReviewer> callback) throws Exception {

		// The argument order is companyId, then empId, which is the reverse of the empId-first
		// order used by the submit methods.
		return ZKApplicationAPIImpl.queryReviewer(context, companyId, empId, callback);
	}

	/**
	 * 上传文件到OSS
	 * 
	 * @param cmpId
	 *            公司ID
	 * @param empId
	 *            员工ID
	 * @param type
	 *            文件类型
	 * @param file
	 *            文件
	 * @param callback
	 *            响应
	 * @return
	 * @throws FileNotFoundException
	 */
	public static RequestHandle uploadFileToOSS(Context context, String cmpId, String empId, String type, File file, OperateCallback callback) throws FileNotFoundException {
		// Only FileNotFoundException is declared, so unlike the other methods callers are not
		// forced to catch Exception.
		return ZKApplicationAPIImpl.uploadFileToOSS(context, cmpId, empId, type, file, callback);
	}

	/**
	 * 外出申请
	 * @param context
	 * @param empId 当前用户的员工ID
	 * @param approveManId 审核人ID
	 * @param cmpId 公司ID
	 * @param starttime 开始申请时间
	 * @param endtime 结束申请时间
	 * @param reason 外出原因
	 * @param callback
	 */
	public static RequestHandle requestFiled(Context context, String empId, String approveManId, String cmpId, long starttime, long endtime, String reason, OperateCallback callback) throws Exception {
		// This takes no location arguments, unlike fieldPunch and requestBusinessTrip, so only the
		// time range and reason are sent.
		return ZKApplicationAPIImpl.requestFiled(context, empId, approveManId, cmpId, starttime, endtime, reason, callback);
	}

}
