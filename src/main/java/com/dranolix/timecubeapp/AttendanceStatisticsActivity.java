/*
 * Shows current-month attendance as donut charts, either for the signed-in employee or for the
 * whole company, switched by the right title button. onCreate looks up the views and then starts
 * the personal query. Each query callback copies the results into fields and summary lists, then
 * calls a create*Chart method that builds a DountChartView and appends it to one of three layouts.
 * Switching only toggles which layouts are visible. When a summary list is already filled, the
 * switch reuses the cached header strings instead of querying again, so the charts added earlier
 * stay in place.
 */
package com.dranolix.timecubeapp;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5AllTotal;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyTotal;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.widget.view.DountChartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XEnum;

/***
 *      考勤统计 已过期
 */
@Deprecated
public class AttendanceStatisticsActivity extends BaseActivity implements
		DountChartView.IDountChartTouchListener{

	/**
	 * Tags set on each chart view so a touch callback can tell which chart (total, detail or
	 * company) raised it.
	 */
	public static final int ATT_SATTISTIC_TOTAL = 1001;
	public static final int ATT_SATTISTIC_DETAIL = 1002;
	public static final int ATT_SATTISTIC_ADMIN = 1003;
	/**
	 * Containers for the personal total chart, the personal breakdown chart and the company chart;
	 * the create methods append charts to them.
	 */
	LinearLayout mTotalLayout;
	LinearLayout mDetailLayout;
	LinearLayout mAdminLayout;

	private TextView mAttendanceMonthActual;
	private TextView mAttendanceMonthActualText;
	private TextView mStandard;
	private TextView mSubTitle;
	/**
	 * Cached header texts, built when a chart is created and shown again when the view is switched
	 * back without a new query.
	 */
	private String mActualHourAndDay;
	private String mStandHourAndDay;
	private String mMonthActAttStatus;
	private String mCompanyTotalPerson;

	private int workDays = 20;
	/**
	 * Actual hours worked; the personal query replaces this default with the real hours from the
	 * "myTotal" result.
	 */
	private float workHours = 150;
	private int standardDays = 23;
	/**
	 * Expected hours; the personal query replaces this default with the normal hours from the
	 * "myTotal" result.
	 */
	private float standardHours = 206;
	/**
	 * Hours taken by exceptions, from ZKTime5MyAtt.count(). It is drawn as the second slice of the
	 * total chart and stays 0 if no "myStatistics" result arrives.
	 */
	private double excepptionsHours = 0;
	/**
	 * Sum of the personal breakdown values, rounded to one decimal; it is the divisor for the
	 * breakdown slices and the chart's center text.
	 */
	private double totalExceptionHours;
	/**
	 * Sum of the company breakdown counts; it is the divisor for the company slices.
	 */
	private double totalExceptionNum;
	private long totalPersons;
	/**
	 * Personal breakdown entries. A non-empty list also acts as a cache: while it holds entries,
	 * getZKTime5MyAttStatistics does not query again.
	 */
	List<ZKAttendanceSummary> mAttSatlist = new ArrayList<>();
	/**
	 * Company breakdown entries, used as a cache by the company view in the same way.
	 */
	List<ZKAttendanceSummary> mAttSatAllList = new ArrayList<>();
	/**
	 * True while the company view is shown; onClick reads it to decide which way to switch.
	 */
	private boolean mIsUseAdmin = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_attendance_statistics;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before getZKTime5MyAttStatistics, because that method sets visibility
		// on the views initView looks up.
		super.onCreate(savedInstanceState);
		setTitleAndReturnText(getString(R.string.title_activity_attendance_statistics), getString(R.string.title_activity_main));
		setRightLayout("");
		setRightImg(R.drawable.nav_ico_switch_admin);
		initView();
		getZKTime5MyAttStatistics();
	}

	public void initView() {
		mAttendanceMonthActual = (TextView) findViewById(R.id.attendance_month_actual);
		mAttendanceMonthActualText = (TextView) findViewById(R.id.attendance_month_actual_text);
		mStandard = (TextView) findViewById(R.id.standard);
		mSubTitle = (TextView)findViewById(R.id.sub_title);
		mTotalLayout = (LinearLayout) findViewById(R.id.attendace_month_total_layout);
		mDetailLayout = (LinearLayout) findViewById(R.id.attendance_personnal_detail_layout);
		mAdminLayout = (LinearLayout) findViewById(R.id.attendance_admin_layout);
	}

	private void getAttStatistics(){
		mTotalLayout.setVisibility(View.VISIBLE);
		mDetailLayout.setVisibility(View.VISIBLE);
		mSubTitle.setVisibility(View.VISIBLE);
		mAdminLayout.setVisibility(View.GONE);
		if (mAttSatlist != null && mAttSatlist.size() > 0){
			mAttendanceMonthActual.setText(mActualHourAndDay);
			mStandard.setText(mStandHourAndDay);
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			long startTime = calendar.getTimeInMillis();
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			long endTime = calendar.getTimeInMillis();
			try {
				StatisticsService.getInstance().queryPersonalAttStatistics(getApplicationContext(),"201508",
						UserService.empId, UserService.companyId,
						new QueryListCallback<ZKAttendanceSummary>() {
							@Override
							public void done(Map<String, Object> params,
											 List<ZKAttendanceSummary> list, IZKException exception) {
								if (exception == null) {
									if (params != null){
										workDays = ((int) params.get("workDays"));
										workHours = ((int) params.get("workHours"));
										standardDays = ((int) params.get("standardDays"));
										standardHours = ((int) params.get("standardHours"));
										createAttendanceStatisticsTotalChart();
									}
									if (list != null && list.size() > 0) {
										mAttSatlist = list;
										createAttendanceStatisticsDetailChart();
									}
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void getZKTime5MyAttStatistics(){
		mTotalLayout.setVisibility(View.VISIBLE);
		mDetailLayout.setVisibility(View.VISIBLE);
		mSubTitle.setVisibility(View.VISIBLE);
		mAdminLayout.setVisibility(View.GONE);
		mAttendanceMonthActualText.setVisibility(View.VISIBLE);
		// A filled list means the charts were already built by an earlier query and are still in
		// the layouts, so only the header text is restored.
		if (mAttSatlist != null && mAttSatlist.size() > 0){
			mAttendanceMonthActual.setText(mActualHourAndDay);
			mStandard.setText(mStandHourAndDay);
		} else {
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based and the concatenation has no padding, so the key is the
			// year digits followed directly by the month index; January gives the year followed by
			// "0".
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);

			String yearAndMonth = ""+year+month;
			try {
				// Shows a progress dialog; the callback cancels it before it checks the result, so
				// the dialog is dismissed on error too.
				ZKCustomDialogUtils.show(this,0);
				StatisticsService.getInstance().queryZKTime5MyAttSum(getApplicationContext(),yearAndMonth,UserService.empId,
						UserService.companyId, new OperateCallback(){

							@Override
							public void done(Map<String, Object> params, IZKException exception) {
								ZKCustomDialogUtils.cancel();
								if (exception == null) {
									// "myStatistics" is handled before "myTotal" so
									// excepptionsHours is already set when the total chart
									// computes its slice percentages.
									if(params != null && params.containsKey("myStatistics")){
										ZKTime5MyAtt zkTime5MyAtt = (ZKTime5MyAtt)params.get("myStatistics");
										excepptionsHours = zkTime5MyAtt.count();
										// Adds one entry per category with positive hours. If
										// every category is zero the list stays empty, so the next
										// switch back queries again and adds another chart.
										convertMyAttToList(zkTime5MyAtt);
										createAttendanceStatisticsDetailChart();
									}
									if(params != null && params.containsKey("myTotal")){
										ZKTime5MyTotal myTotal = (ZKTime5MyTotal)params.get("myTotal");
										// workHours is a float, so getRealHours and getNormalHours
										// are stored as floats before the total chart formats
										// them.
										if(myTotal != null) {
											workHours = myTotal.getRealHours();
											standardHours = myTotal.getNormalHours();
											createAttendanceStatisticsTotalChart();
										}
									}
								}
							}
						});
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Converts the personal totals into breakdown entries, skipping categories whose hours are
	 * zero or less. Each type number is an index into the color array in
	 * createAttendanceStatisticsDetailChart: 4 time_off, 2 absent, 6 early, 1 late, 7 field_sign,
	 * 3 overwork.
	 */
	public void convertMyAttToList(ZKTime5MyAtt zkTime5MyAtt){
		if(zkTime5MyAtt != null) {
			if (zkTime5MyAtt.getTotalLeaveHours() > 0) {
				float leaveTime = zkTime5MyAtt.getTotalLeaveHours();
				addMyList(getResources().getString(R.string.prompt_ask_for_leave),4,leaveTime);
			}
			if(zkTime5MyAtt.getTotalAbsenceHours() > 0){
				float absence = zkTime5MyAtt.getTotalAbsenceHours();
				addMyList(getResources().getString(R.string.prompt_absent),2,absence);
			}
			if(zkTime5MyAtt.getTotalEarlyOutHours() > 0){
				float earlyleave = zkTime5MyAtt.getTotalEarlyOutHours();
				addMyList(getResources().getString(R.string.prompt_earlyleave),6,earlyleave);
			}
			if(zkTime5MyAtt.getTotalLateInHours() > 0){
				float late = zkTime5MyAtt.getTotalLateInHours();
				addMyList(getResources().getString(R.string.prompt_late),1,late);
			}
			if(zkTime5MyAtt.getTotalOutSizeHours() > 0){
				float field_out = zkTime5MyAtt.getTotalOutSizeHours();
				addMyList(getResources().getString(R.string.prompt_field_out),7,field_out);
			}
			if(zkTime5MyAtt.getTotalOtHours() > 0){
				float overTime = zkTime5MyAtt.getTotalOtHours ();
				addMyList(getResources().getString(R.string.prompt_over_time),3,overTime);
			}
		}
	}

	/**
	 * Appends to the shared mAttSatlist without clearing it, so calling convertMyAttToList twice
	 * on the same data would add duplicate slices.
	 */
	public void addMyList(String name, int type, float value){
		ZKAttendanceSummary zkAttendanceSummary = new ZKAttendanceSummary();
		zkAttendanceSummary.setName(name);
		zkAttendanceSummary.setType(type);
		zkAttendanceSummary.setValue(value);
		mAttSatlist.add(zkAttendanceSummary);
	}

	private void getAllAttStatistics(){
		mTotalLayout.setVisibility(View.GONE);
		mDetailLayout.setVisibility(View.GONE);
		mSubTitle.setVisibility(View.GONE);
		mAdminLayout.setVisibility(View.VISIBLE);
		if (mAttSatAllList != null && mAttSatAllList.size() > 0){
			mAttendanceMonthActual.setText(mMonthActAttStatus);
			mStandard.setText(mCompanyTotalPerson);
		}else {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			long startTime = calendar.getTimeInMillis();
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			long endTime = calendar.getTimeInMillis();
			try {
				StatisticsService.getInstance().queryAllAttStatistics(getApplicationContext(),UserService.companyId,startTime,endTime,
						new QueryListCallback<ZKAttendanceSummary>() {
							@Override
							public void done(Map<String, Object> totalPerson,
											 List<ZKAttendanceSummary> list,
											 IZKException exception) {
								if (exception == null) {
									if(totalPerson != null){
										totalPersons = (int)totalPerson.get("totoalPersons");
									}
									mAttSatAllList = list;
									createAttendanceStatisticsAdminChart();
								}
							}
						});
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private void getZKTime5AllAttStatistics(){
		mTotalLayout.setVisibility(View.GONE);
		mDetailLayout.setVisibility(View.GONE);
		mSubTitle.setVisibility(View.GONE);
		mAdminLayout.setVisibility(View.VISIBLE);
		// A filled company list means the company chart already exists in mAdminLayout, so only
		// the header strings are restored.
		if (mAttSatAllList != null && mAttSatAllList.size() > 0){
			mAttendanceMonthActual.setText(mMonthActAttStatus);
			mStandard.setText(mCompanyTotalPerson);
		}else {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			String yearAndMonth = ""+year+month;
			try {
				ZKCustomDialogUtils.show(this,0);
				StatisticsService.getInstance().queryZKTime5AllAttSum(getApplicationContext(),yearAndMonth,UserService.companyId,
						new OperateCallback(){

							@Override
							public void done(Map<String, Object> params, IZKException exception) {
								ZKCustomDialogUtils.cancel();
								if (exception == null) {
									// "allTotal" is read before "allStatistics" so totalPersons is
									// up to date when createAttendanceStatisticsAdminChart builds
									// the company headcount text.
									if(params != null && params.containsKey("allTotal")){
										ZKTime5AllTotal zkTime5AllTotal = (ZKTime5AllTotal)params.get("allTotal");
										totalPersons = zkTime5AllTotal.getTotoalPersons();
									}
									if(params != null && params.containsKey("allStatistics")){
										ZKTime5AllAtt zkTime5AllAtt = (ZKTime5AllAtt)params.get("allStatistics");
										convertAllAttToList(zkTime5AllAtt);
										createAttendanceStatisticsAdminChart();
									}
								}
							}
				});
			}catch (Exception e){
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds company breakdown entries from occurrence counts rather than hours, using the same
	 * skip-if-not-positive rule and the same type-to-color indices as the personal conversion.
	 */
	public void convertAllAttToList(ZKTime5AllAtt zkTime5AllAtt){
		if(zkTime5AllAtt != null) {
			if (zkTime5AllAtt.getTotalLeaveTimes() > 0) {
				float leaveTime = zkTime5AllAtt.getTotalLeaveTimes();
				addAllList(getResources().getString(R.string.prompt_ask_for_leave),4,leaveTime);
			}
			if(zkTime5AllAtt.getAbsenceTimes() > 0){
				float absence = zkTime5AllAtt.getAbsenceTimes();
				addAllList(getResources().getString(R.string.prompt_absent),2,absence);
			}
			if(zkTime5AllAtt.getEarlyOutTimes() > 0){
				float earlyleave = zkTime5AllAtt.getEarlyOutTimes();
				addAllList(getResources().getString(R.string.prompt_earlyleave),6,earlyleave);
			}
			if(zkTime5AllAtt.getLateInTimes() > 0){
				float late = zkTime5AllAtt.getLateInTimes();
				addAllList(getResources().getString(R.string.prompt_late),1,late);
			}
			if(zkTime5AllAtt.getOutSideTimes() > 0){
				float field_out = zkTime5AllAtt.getOutSideTimes();
				addAllList(getResources().getString(R.string.prompt_field_out),7,field_out);
			}
			if(zkTime5AllAtt.getTotalOtTimes() > 0){
				float overTime = zkTime5AllAtt.getTotalOtTimes ();
				addAllList(getResources().getString(R.string.prompt_over_time),3,overTime);
			}
		}
	}

	/**
	 * Appends to mAttSatAllList without clearing it, so repeated conversions add repeated entries.
	 */
	public void addAllList(String name,int type,float value){
		BigDecimal bigDecimal = new BigDecimal(value);
		ZKAttendanceSummary zkAttendanceSummary = new ZKAttendanceSummary();
		zkAttendanceSummary.setName(name);
		zkAttendanceSummary.setType(type);
		zkAttendanceSummary.setValue(value);
		mAttSatAllList.add(zkAttendanceSummary);
	}

	/**
	 * Builds the two-slice actual-versus-exception chart and appends it to mTotalLayout; earlier
	 * charts are not removed.
	 */
	public void createAttendanceStatisticsTotalChart(){
		mStandHourAndDay = standardHours+getResources().getString(R.string.hour);
		mActualHourAndDay = workHours +getResources().getString(R.string.hour);
		mAttendanceMonthActual.setText(mActualHourAndDay);
		mStandard.setText(mStandHourAndDay);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		DountChartView dountChartView = new DountChartView(this);
		dountChartView.setTag(ATT_SATTISTIC_TOTAL);
		LinkedList<PieData> lPieData = new LinkedList<PieData>();
		// Example: 150 work hours and 10 exception hours give 150/160*100 = 93.75 and 10/160*100 =
		// 6.25. The division is in double, so if both values are 0 each percentage is NaN.
		double actualPer = workHours / ((excepptionsHours+workHours) * 1.0) * 100;
		double notFinishPer = excepptionsHours / ((excepptionsHours+workHours) * 1.0) * 100;
		lPieData.add(new PieData("", workHours+getResources().getString(R.string.hour), actualPer, getResources().getColor(R.color.lightGreen)));
		lPieData.add(new PieData("", excepptionsHours+getResources().getString(R.string.hour), notFinishPer, getResources().getColor(R.color.approval_orange)));
		dountChartView.setlPieData(lPieData);
		// setInitialAngle(360) starts the first slice at the same place as an angle of 0 would.
		dountChartView.getChart().setInitialAngle(360);
		dountChartView.getChart().getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_10));
		dountChartView.getChart().getLabelPaint().setColor(Color.BLACK);
		dountChartView.getChart().setLabelStyle(XEnum.SliceLabelStyle.OUTSIDE);
		dountChartView.getChart().setInnerRadius(Config.INNER_DOUNT_RADIO);
		dountChartView.initView();
		mTotalLayout.addView(dountChartView,layoutParams);
	}

	/**
	 * Builds the personal breakdown donut from mAttSatlist. Each slice's label is name, value and
	 * the hour unit, and its color is picked by the entry's type.
	 */
	public void createAttendanceStatisticsDetailChart(){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		DountChartView dountChartView = new DountChartView(this);
		dountChartView.setTag(ATT_SATTISTIC_DETAIL);
		dountChartView.setmIDountChartTouchListener(this);
		// Indexed by ZKAttendanceSummary type, so a type outside 0 to 7 throws
		// ArrayIndexOutOfBoundsException when the slices are built.
		int[] types = {R.color.normal_signin,R.color.late,R.color.absent
				,R.color.overwork,R.color.time_off, R.color.business_trip,
				R.color.early,R.color.field_sign};
		// Reset before summing, because this method can run again after a re-query and the field
		// would otherwise keep the old total.
		totalExceptionHours = 0;
		for(int i=0; i<mAttSatlist.size(); i++){
			totalExceptionHours += mAttSatlist.get(i).getValue();
		}
		// Rounds the total to one decimal using HALF_UP. Slices are divided by this rounded total,
		// so their percentages can miss 100 by a little; values 1.5 and 0.5 give a total of 2.0
		// and slices of 75 and 25.
		totalExceptionHours = new BigDecimal(totalExceptionHours).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		LinkedList<PieData> lPieData = new LinkedList<PieData>();
		for(int i=0; i<mAttSatlist.size(); i++){
			ZKAttendanceSummary zkAttendanceSummary = mAttSatlist.get(i);
			double per = zkAttendanceSummary.getValue()/(totalExceptionHours*1.0)*100;
			lPieData.add(new PieData(zkAttendanceSummary.getName(), zkAttendanceSummary.getName()+zkAttendanceSummary.getValue()+getResources().getString(R.string.hour), per,getResources().getColor(types[zkAttendanceSummary.getType()])));
		}
		dountChartView.setlPieData(lPieData);
		dountChartView.getChart().setCenterText(totalExceptionHours+getResources().getString(R.string.hour));
		dountChartView.getChart().getLabelPaint().setColor(Color.WHITE);
		dountChartView.getChart().getCenterTextPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));
		dountChartView.getChart().getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));
		dountChartView.getChart().getLabelPaint().setTextAlign(Paint.Align.RIGHT);
		dountChartView.getChart().setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
		dountChartView.getChart().setInnerRadius(Config.INNER_DOUNT_RADIO);
		// Turns on click handling and highlighting of the clicked slice; the touch listener was
		// set above.
		dountChartView.getChart().ActiveListenItemClick();
		dountChartView.getChart().showClikedFocus();
		dountChartView.getChart().getPlotLegend().hide();
		dountChartView.initView();
		mDetailLayout.addView(dountChartView,layoutParams);
	}

	/**
	 * Always sets the company header strings and hides the secondary header text, but only builds
	 * a chart when there are entries to show.
	 */
	public void createAttendanceStatisticsAdminChart(){
		mCompanyTotalPerson = getResources().getString(R.string.company_total) + totalPersons + getResources().getString(R.string.prompt_person);
		mMonthActAttStatus = getResources().getString(R.string.month_actual_attendance_status);
		mAttendanceMonthActual.setText(mMonthActAttStatus);
		mAttendanceMonthActualText.setVisibility(View.GONE);
		mStandard.setText(mCompanyTotalPerson);
		Log.d("mAttSatAllList","mAttSatAllList="+mAttSatAllList.size());
		if(mAttSatAllList != null && mAttSatAllList.size() > 0){
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			DountChartView dountChartView = new DountChartView(this);
			dountChartView.setTag(ATT_SATTISTIC_ADMIN);
			dountChartView.setmIDountChartTouchListener(this);
			// Nine colors, but convertAllAttToList only produces types 1 to 4, 6 and 7, so
			// field_out at index 8 is not selected by the shown entries.
			int[] types = {R.color.normal_signin,R.color.late,R.color.absent
					,R.color.overwork,R.color.time_off, R.color.business_trip,
					R.color.early,R.color.field_sign,R.color.field_out};
			// Reset before summing so a rebuilt chart does not add to the previous total.
			totalExceptionNum = 0;
			for(int i=0; i<mAttSatAllList.size(); i++){
				totalExceptionNum += mAttSatAllList.get(i).getValue();
			}
			Log.d("mAttSatAllList","mAttSatAllList totalExceptionNum="+totalExceptionNum);
			LinkedList<PieData> lPieData = new LinkedList<PieData>();
			for(int i=0; i<mAttSatAllList.size(); i++){
				ZKAttendanceSummary zkAttendanceSummary = mAttSatAllList.get(i);
				Log.d("mAttSatAllList","mAttSatAllList value="+zkAttendanceSummary.getValue());
				double per = zkAttendanceSummary.getValue()/(totalExceptionNum * 1.0) * 100;
				// Counts are drawn whole by casting to int, which truncates: a value of 3.0 is
				// shown as "3" followed by the count unit.
				lPieData.add(new PieData(zkAttendanceSummary.getName(), zkAttendanceSummary.getName()+(int)zkAttendanceSummary.getValue()+getResources().getString(R.string.num), per,getResources().getColor(types[zkAttendanceSummary.getType()])));
			}
			dountChartView.setlPieData(lPieData);
			// The center shows the truncated total count, the sum of all slice values.
			dountChartView.getChart().setCenterText((int)totalExceptionNum+getResources().getString(R.string.num));
			dountChartView.getChart().getLabelPaint().setColor(Color.WHITE);
			dountChartView.getChart().getCenterTextPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_14));
			dountChartView.getChart().getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));
			dountChartView.getChart().getLabelPaint().setTextAlign(Paint.Align.RIGHT);
			dountChartView.getChart().setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
			dountChartView.getChart().setInnerRadius(Config.INNER_DOUNT_RADIO);
			dountChartView.getChart().ActiveListenItemClick();
			dountChartView.getChart().showClikedFocus();
			dountChartView.getChart().getPlotLegend().hide();
			dountChartView.initView();
			mAdminLayout.addView(dountChartView, layoutParams);
		}
	}

	@Override
	public void onDountChartTouch(int tag, int pieIndex) {
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()){
			case R.id.left_layout:
				finish();
				break;
			case R.id.right_layout:
				// After switching, the flag flips and the icon swaps, so the icon shows the view
				// the next tap switches to.
				if(!mIsUseAdmin) {
					getZKTime5AllAttStatistics();
					mIsUseAdmin = true;
					setRightImg(R.drawable.nav_ico_switch_user);
				}else {
					getZKTime5MyAttStatistics();
					mIsUseAdmin = false;
					setRightImg(R.drawable.nav_ico_switch_admin);
				}
				break;
			default:
				break;
		}
	}

}
