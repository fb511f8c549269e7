/*
 * Fetches an attendance report from the device in the background and replaces the local detail and
 * summary tables with its contents. The first constructor selects a personal or company form for
 * the current or previous month. The second constructor selects a numbered mode (company info,
 * multi-month statistics or the current week). doInBackground connects through checkAndConnect,
 * picks the query (mode first, then company, then personal), writes the result to the database and
 * returns it to onPostExecute. A non-admin request for the company form is reported by
 * publishProgress, which toasts on the UI thread.
 */
package com.dranolix.timecubeapp.task;

import android.content.Context;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.coreservice.UdkHelper;
import com.quanetia.coreservice.UdkService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UUReportFormAsyncTask extends BaseUUAsyncTask<Void, String, UuDeviceReportForm> {

	private static final String TAG = "UUReportFormAsyncTask";
	/**
	 * Mode values read by handleMode. 0 means no mode, and other values produce a null form.
	 */
	public static final int MODE_MADMAN= 5;
	public static final int MODE_ATT_STATE = 6;
	public static final int MODE_WEEK_STATE= 7;

	private Context mContext;
	private boolean isLastMonth;
	private boolean isComForm;
	private int mMode;
	/**
	 * Number of past months before the current one that getAttStatic queries.
	 */
	private int mMonthCount;

	public UUReportFormAsyncTask(Context context, boolean isLastMonth,boolean isComForm) {
		super(context);
		mContext = context;
		setIsShowDialog(true);
		this.isLastMonth = isLastMonth;
		this.isComForm = isComForm;
	}


	/**
	 * isComForm stays false here, so a mode of 0 falls through to the current month's personal
	 * form.
	 */
	public UUReportFormAsyncTask(Context context, int mode,int monthOffset) {
		super(context);
		mContext = context;
		setIsShowDialog(true);
		this.isLastMonth = false;
		this.mMonthCount = monthOffset;
		ZKLog.d(TAG, "UUReportFormAsyncTask: monthOffset= "+monthOffset);
		this.mMode = mode;
	}
	@Override
	protected UuDeviceReportForm doInBackground(Void... params) {
		ZKLog.d(TAG, "doInBackground:");
		if (!checkAndConnect()) {
			return null;
		}
		UuDeviceReportForm form;
		UuDevice uuDevice = getDevice();
		ZKLog.d(TAG, "doInBackground: start load form data");
		
		if (mMode != 0) {
			form = handleMode();
		}else if (isComForm) {
			form = getCmpForm();
		} else {
			form = UdkInterface.getPersonalForm(uuDevice,getDate(true), getDate(false));
		}

		// 写入数据库
		if (form != null) {
			form.print();
			DBManager<UuDetailData,String> manager = new DBManager<UuDetailData, String>(mContext,UuDetailData.class);
			// Each table is cleared before inserting, so after a non-null form it holds only that
			// form's rows. A null form leaves both tables untouched.
			manager.deleteAll();
			manager.insertOrReplace(form.getDetailDataList());

			DBManager<UuSummaryData,String> summaryManager = new DBManager<>(mContext, UuSummaryData.class);
			summaryManager.deleteAll();
			summaryManager.insertOrReplace(form.getUuSummaryDataList());
		}
		return form;
	}

	/**
	 * Builds a yyyyMMdd string. The start is day 01 of the month. The end is the last day of the
	 * previous month when isLastMonth is set, otherwise today. Example: for a 30-day previous
	 * month the end is yyyyMM30.
	 */
	private String getDate(boolean isStart){
		Calendar calendar = Calendar.getInstance();
		if (isLastMonth){
			// Calendar.add rolls January back to December of the previous year, so the year is
			// correct too.
			calendar.add(Calendar.MONTH,-1);
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added before zero-padding to two digits.
		int month = calendar.get(Calendar.MONTH)+1;
		String date;
		if (isStart){
			date = year+ String.format("%02d",month) +"01";
		}else{
			if (isLastMonth){
				int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				date = year+String.format("%02d",month)+String.format("%02d",day);
			}else{
				date = year+String.format("%02d",month)+String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH));
			}
		}
		return date;
	}

	private UuDeviceReportForm getCmpForm() {
		UuDeviceReportForm form = null;
		UuDevice uuDevice = getDevice();
		int ret = UdkInterface.getRight(uuDevice);
		// A negative code from getRight returns null with no message.
		if (ret>=0){
			ZKLog.d(TAG, "getCmpForm: "+uuDevice.toString());
			// 管理员
			if (uuDevice.isAdmin()){
				// The device row is saved before the company form is requested.
				DBManager<UuDevice,String> dbManager = new DBManager<>(mContext,UuDevice.class);
				dbManager.insertOrReplace(uuDevice);
				form = UdkInterface.getCompanyForm(uuDevice,getDate(true), getDate(false));
			}else{
				publishProgress(mContext.getString(R.string.notAdmin));
			}
		}
		return form;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// Empty messages are ignored, so only real text is toasted.
		if (values!=null&&values.length>0&&values[0].length()>0)
		ZKTools.toastShow(values[0]);
	}

	private UuDeviceReportForm handleMode() {
		UuDeviceReportForm form = null;
		switch (mMode) {
		case MODE_MADMAN:
			form = getMadman();
			break;
		case MODE_ATT_STATE:
			form = getAttStatic();
			break;
		case MODE_WEEK_STATE:
			form = getWeekAttData();
			break;
		default:
			break;
		}
		return form;
	}

	/**
	 * 获取一周的考勤记录
	 *
	 * @return UuDeviceReportForm
	 */
	private UuDeviceReportForm getWeekAttData() {
		Calendar calendar = Calendar.getInstance();
		// The first day of the week is set before DAY_OF_WEEK, so the two calls below land in the
		// same Sunday-to-Saturday week. Example: on a Wednesday, start is the preceding Sunday and
		// end the following Saturday.
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		String startTime = ZKTools.getDateString(calendar);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		String endTime = ZKTools.getDateString(calendar);

		return UdkInterface.getPersonalAllForm(getDevice(),startTime, endTime);
	}

	private UuDeviceReportForm getAttStatic() {
		UuDevice device = getDevice();
		List<UuDetailData> ans = new ArrayList<>();
		UuDeviceReportForm form = null;
		// Example: mMonthCount 2 gives three queries. Two months ago and last month are queried in
		// full, and the current month up to today. A negative count runs no query and returns
		// null.
		for (int i = mMonthCount; i >= 0; i--) {
			Calendar calendar = Calendar.getInstance();
			ZKLog.d(TAG, "getAttStatic: -i"+-i);

			calendar.add(Calendar.MONTH,-i);
			String yearAndMonth = calendar.get(Calendar.YEAR)+String.format("%02d",
					(calendar.get(Calendar.MONTH)+1));
			String startTime = yearAndMonth+"01";
			String endTime = yearAndMonth;
			if (i==0){
				endTime +=String.format("%02d",(calendar.get(Calendar.DAY_OF_MONTH)));
			}else{
				endTime +=String.format("%02d",calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			}

			ZKLog.d(TAG, "getAttStatic: startTime= "+startTime);
			ZKLog.d(TAG, "getAttStatic: endTime= "+endTime);

			form = UdkInterface.getPersonalAllForm(device,startTime, endTime);
			// Detail rows from every month are collected in order, oldest first.
			if (form!=null&&form.getDetailDataList()!=null){
				ans.addAll(form.getDetailDataList());
			}
		}
		// Only the last month's form is returned, carrying all collected details but only its own
		// summary data. If that last query returns null, the result is null.
		if (form!=null){
			form.setDetailDataList(ans);
		}

		return form;
	}


	/**
	 * 获取公司信息报表
	 *
	 */
	private UuDeviceReportForm getMadman() {
		UuDevice uuDevice = getDevice();
		ZKLog.d(TAG, "getCmpForm: "+uuDevice.toString());
		// getDate covers the current month up to today, because the mode constructor sets
		// isLastMonth false.
		return UdkInterface.getCompanyInfoForm(uuDevice,getDate(true), getDate(false));
	}

	private void setCallback() {
		// Registers a callback on the global UdkHelper handle, not this task's handle. The
		// callback only logs download type and size.
		UdkService.UdkSetCallBack(UdkHelper.handle, new UdkService.CBInterface() {
			@Override
			public void DownloadProcess(int type, int size) {
				ZKLog.d(TAG, "DownloadProcess: type: "+type+",size: "+size);
			}
		});
	}

}
