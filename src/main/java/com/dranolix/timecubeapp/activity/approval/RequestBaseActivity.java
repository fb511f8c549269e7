/*
 * Backs an approval request form used for re-clock, overtime, leave, business-trip and field
 * requests, chosen by setType. After the content view exists, initView binds the views and
 * restores the saved reviewer; the setRequest methods then reveal optional rows and build the
 * begin and end wheel pickers. When a wheel stops, its date text is rewritten and caculateDuration
 * checks it or fills the duration box. On submit, checkInput turns the view text into fields,
 * preSaveSubmitData copies them into a DraftApproval, and one RequestService call runs whose
 * callback, submitCallback, shows the outcome and stores the draft on failure. Picker screens
 * return the reviewer, subtype or trip address through onActivityResult into the same shared
 * fields.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.attendance.meta.ZKAttSubevent;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.DraftApproval;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.services.RequestService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogCallback;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.DatePicker.DateObject;
import com.quanetia.android.widget.DatePicker.NumericWheelAdapter;
import com.quanetia.android.widget.DatePicker.OnWheelScrollListener;
import com.quanetia.android.widget.DatePicker.StringWheelAdapter;
import com.quanetia.android.widget.DatePicker.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Form state lives in fields shared by every step. The wheel listener writes the date text views,
 * checkInput converts view text into mBeginTime, mEndTime, mDuration and mRequestReason, and the
 * submit methods send those fields.
 */
public class RequestBaseActivity extends BaseActivity {

	private static final String TAG = RequestBaseActivity.class.getSimpleName();
	/**
	 * Set in onCreate and refreshed in caculateDuration just before a re-clock time is compared
	 * with it.
	 */
	private long currentTime;

	// 主布局加载器
	LayoutInflater inflater = null;

	// 审核人
	ImageView mRequestReviewerImg;
	/**
	 * Stays null when contentView was null at initView, and the setRequest methods then skip their
	 * steps.
	 */
	TextView mRequestReviewerText;
	TextView mRequestReviewerTextValue;
	// 开始日期
	RelativeLayout mRequestChooseBeginDateLayout;
	LinearLayout mDateBeginLayout;
	TextView mBeginDateText;
	TextView mRequestBeginDateValue;
	ImageView mRequestBeginDateNext;
	WheelView mBeginDateWheelView;
	WheelView mBeginHourWheelView;
	WheelView mBeginMinuteWheelView;
	ArrayList<DateObject> mRequestBeginDateList;
	// 中止日期
	RelativeLayout mRequestChooseEndDateLayout;
	LinearLayout mDateEndLayout;
	TextView mEndDateText;
	TextView mRequestEndDateValue;
	ImageView mRequestEndDateNext;
	WheelView mEndDateWheelView;
	WheelView mEndHourWheelView;
	WheelView mEndMinuteWheelView;
	ArrayList<DateObject> mRequestEndDateList;
	// 申请类型
	RelativeLayout mRequestTypeLayout;
	TextView mRequestTypeText;
	TextView mRequestTypeTextValue;
	// 时长
	RelativeLayout mRequestDurationLayout;
	TextView mRequestDurationText;
	EditText mRequestDurationEdit;
	// 理由
	TextView mRequestReasonText;
	EditText mReasonEdit;

	// 当前系统日期的年、月、日
	int mYear = 1996;
	int mMonth = 0;
	int mDay = 1;

	// 起始日期、时间、分钟默认选中项
	int mCurrentDateItem = 0;
	/**
	 * mCurrentDateItem is rewritten by every getDateList call and is the index of today in the
	 * last list built, or 0 if today is outside it.
	 */
	int mCurrentHourItem = 0;
	int mCurrentMinuteItem = 0;
	
	// 上一次被选中的滚轮值id
	int mPreBeginSateSelectItem = 0;
	/**
	 * Last chosen begin-wheel indices, kept so the hour and minute selection can be restored after
	 * the re-clock path swaps their adapters.
	 */
	int mPreBeginHourSelectItem = 0;
	int mPreBeginMinuteSelectItem = 0;

	// 考勤签卡类型列表
	List<ZKAttSubevent> mZKAttSubeventList = new ArrayList<ZKAttSubevent>();

	// 审核人姓名
	String mRequestReviewer = "";
	// 请假、加班开始时间
	String mRequestBeginDate = "";
	// 请假、加班中止时间
	String mRequestEndDate = "";
	// 请假、加班、出差、日常提交类型
	String mRequestType = "";
	// 加班时长
	String mRequestDuration = "";
	// 加班、请假、补卡、差旅、日常类理由
	String mRequestReason = "";
	// 类型标题
	String mRequestTypeTitle = "";
	// 理由标题
	String mRequestReasonTitle = "";
	// 出差地址
	String mBTAddress;
	// 出差经度、纬度
	double mBTLat;
	/**
	 * Filled only from the address picker result and sent with business-trip requests and the
	 * draft.
	 */
	double mBTLng;
	//申请类型
	int mType;
	//选择的时间
	long mBeginTime = 0, mEndTime = 0;
    //申请加班时长
	int mDuration = 0;
	//审核人
	String approveManId = "";
	//签卡类型
	String mSubType;
	//签卡最晚时分
	int mHour = 23;
	/**
	 * Upper bounds for the begin hour and minute wheels on the last date of a re-clock list; with
	 * these defaults of 23 and 59 the whole day stays selectable.
	 */
	int mMinute = 59;
	// 加班类型
	public final static int REQUEST_TYPE_OVER_WORK = 1004;
	// 请假类型
	public final static int REQUEST_TYPE_TIME_OFF = 1005;
	// 补卡类型
	public final static int REQUEST_TYPE_RE_CLOCK = 1003;
	// 出差类型
	public final static int REQUEST_TYPE_BUSINESS_TRIP = 1006;
	// 外勤类型
	public final static int REQUEST_TYPE_FIELD = 1007;
	// 审核人请求
	public final static int REQUEST_REVIEW = 1001;
	// 申请类型请求
	public final static int REQUEST_TYPE = 1002;
	// 休假类型显示常量
	public final static String REQUEST_TYPE_STR_TIME_OFF = "Leave";
	// 加班类型显示常量
	public final static String REQUEST_TYPE_STR_OVER_WORK = "Over Time";

	// 日期选择开始 WHEEL 标识
	final public static int REQUEST_BEGIN_DATE = 1;
	// 日期选择结束 WHEEL 标识
	final public static int REQUEST_END_DATE = 2;
	
	//  草稿箱数据
	private DraftApproval mDraftApproval;
	/**
	 * Set once a submission succeeds; the dialog buttons in onClick then finish the activity.
	 */
	private boolean mIsSubmitSuccess = false;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 执行布局填充器
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setIsShowWarnText(false);
		currentTime = System.currentTimeMillis();
	}

	public void setType(int type) {
		this.mType = type;
	}
	
	/**
	 * Must run after contentView has been set. The reviewer id, name and photo come from shared
	 * preferences, so the last chosen reviewer is preselected.
	 */
	public void initView() {
		if (contentView != null) {
			// 审核人（选择）
			mRequestReviewerImg = (ImageView) contentView
					.findViewById(R.id.request_reviewer_img);
			mRequestChooseBeginDateLayout = (RelativeLayout) contentView
					.findViewById(R.id.request_choose_begin_date_layout);
			mDateBeginLayout = (LinearLayout) contentView
					.findViewById(R.id.begin_date_layout);
			mRequestReviewerTextValue = (TextView) contentView
					.findViewById(R.id.request_reviewer_text_value);
			mRequestReviewerText = (TextView) contentView
					.findViewById(R.id.request_reviewer_text);
			// 开始日期（选择）
			mBeginDateText = (TextView) contentView
					.findViewById(R.id.begin_date_text);
			mRequestBeginDateValue = (TextView) contentView
					.findViewById(R.id.request_begin_date_value);
			mRequestBeginDateNext = (ImageView) contentView
					.findViewById(R.id.request_begin_date_next);
			// 中止日期（选择）
			mRequestChooseEndDateLayout = (RelativeLayout) contentView
					.findViewById(R.id.request_choose_end_date_layout);
			mDateEndLayout = (LinearLayout) contentView
					.findViewById(R.id.end_date_layout);
			mEndDateText = (TextView) contentView
					.findViewById(R.id.end_date_text);
			mRequestEndDateValue = (TextView) contentView
					.findViewById(R.id.request_end_date_value);
			mRequestEndDateNext = (ImageView) contentView
					.findViewById(R.id.request_end_date_next);
			// 申请类型（选择）
			mRequestTypeLayout = (RelativeLayout) contentView
					.findViewById(R.id.request_type_layout);
			mRequestTypeText = (TextView) contentView
					.findViewById(R.id.request_type_text);
			mRequestTypeTextValue = (TextView) contentView
					.findViewById(R.id.request_type_text_value);
			// 加班时长
			mRequestDurationLayout = (RelativeLayout) contentView
					.findViewById(R.id.request_duration_layout);
			mRequestDurationText = (TextView) contentView
					.findViewById(R.id.request_duration_text);
			mRequestDurationEdit = (EditText) contentView
					.findViewById(R.id.request_duration_edit);
			// 理由
			mRequestReasonText = (TextView) contentView
					.findViewById(R.id.request_reason);
			mReasonEdit = (EditText) contentView
					.findViewById(R.id.reasonEdit);
			approveManId = SharePreferencesManager.getStringExtra(this,"reviewer_emp_id","");
			String reviewer = SharePreferencesManager.getStringExtra(this, "reviewer_name", "");
			// With no saved name the text stays as the layout set it, which checkInput rejects if
			// it equals the default prompt.
			if(!"".equals(reviewer)) mRequestReviewerTextValue.setText(reviewer);
			String photoUrl = SharePreferencesManager.getStringExtra(this, "reviewer_photo_url", "");
			if(!ZKTool.checkStringNull(photoUrl)) {
				ImageLoader.getInstance().displayImage(photoUrl, mRequestReviewerImg);
			}else{
				mRequestReviewerImg.setImageResource(R.drawable.reviewer_default);
			}
		}
	}

	/**
	 * yearAgo and totalDay are passed on as the month offsets of getDateList, so the date wheel
	 * covers today plus yearAgo months through today plus totalDay months.
	 */
	public void setRequestBeginDate(String secondTitle, int yearAgo,
			int totalDay) {
		if (mBeginDateText != null) {
			mBeginDateText.setText(secondTitle);
			mBeginDateText.setVisibility(View.VISIBLE);
		}
		if (mRequestChooseBeginDateLayout != null) {
			mRequestChooseBeginDateLayout.setVisibility(View.VISIBLE);
		}
		if (mDateBeginLayout != null) {
			mDateBeginLayout.addView(getBeginDataPick(yearAgo, totalDay));
		}
	}

	public void setRequestEndDate(String secondTitle, int yearAgo, int totalDay) {
		if (mEndDateText != null) {
			mEndDateText.setText(secondTitle);
			mEndDateText.setVisibility(View.VISIBLE);
		}
		if (mRequestChooseEndDateLayout != null) {
			mRequestChooseEndDateLayout.setVisibility(View.VISIBLE);
		}
		if (mDateEndLayout != null) {
			mDateEndLayout.addView(getEndDataPick(yearAgo, totalDay));
		}
	}

	/**
	 * Stores the title because checkInput builds its missing-type message from mRequestTypeTitle.
	 */
	public void setRequestType(String secondTitle) {
		mRequestTypeTitle = secondTitle;
		if (mRequestTypeText != null) {
			mRequestTypeText.setText(secondTitle);
			mRequestTypeText.setVisibility(View.VISIBLE);
		}
		if (mRequestTypeLayout != null) {
			mRequestTypeLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRequestReasonText(int id) {
		mRequestReasonTitle = getResources().getString(id);
		if (mRequestReasonText != null) {
			mRequestReasonText.setText(id);
		}
	}

	/**
	 * Unlike the one-argument form this does not store the title, and the value is set only when
	 * the title view exists.
	 */
	public void setRequestType(String secondTitle, String value) {
		if (mRequestTypeText != null) {
			mRequestTypeText.setText(secondTitle);
			mRequestTypeText.setVisibility(View.VISIBLE);
			mRequestTypeTextValue.setText(value);
		}
		if (mRequestTypeLayout != null) {
			mRequestTypeLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setRequestDuration(String secondTitle, String editHint) {
		if (mRequestDurationText != null) {
			mRequestDurationText.setText(secondTitle);
			mRequestDurationText.setVisibility(View.VISIBLE);
		}
		if (mRequestDurationEdit != null) {
			mRequestDurationEdit.setHint(editHint);
		}
		if (mRequestDurationLayout != null) {
			mRequestDurationLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 得到日期板块的布局文件引用
	 * 
	 * @param preMonths
	 * @param afterMonths
	 * @return
	 */

	private View getBeginDataPick(int preMonths, int afterMonths) {

		// 得到对当前系统时间操作的对象
		Calendar c = Calendar.getInstance();

		// 得到当前系统 年、月、日
		mYear = c.get(Calendar.YEAR);
		// Calendar months start at 0; adding 1 matches the month getDateList reads, so today's
		// entry can be found.
		mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// This call also resets mCurrentDateItem to today's index in the new list, which is used
		// below.
		mRequestBeginDateList = getDateList(preMonths, afterMonths);
		View view = inflater.inflate(R.layout.wheel_date_picker, null);
		// 初始化日期wheelview
		mBeginDateWheelView = (WheelView) view
				.findViewById(R.id.request_begin_date_wheelview);
		mBeginDateWheelView.setTag(REQUEST_BEGIN_DATE);
		mBeginDateWheelView.setAdapter(new StringWheelAdapter(
				mRequestBeginDateList, mRequestBeginDateList.size()));
		mBeginDateWheelView.setCyclic(true);// 可循环的wheelview
		mBeginDateWheelView.addScrollingListener(scrollListener);
		mBeginDateWheelView.setOnTouchListener(onTouchListener);

		// 初始化小时wheelview
		mBeginHourWheelView = (WheelView) view
				.findViewById(R.id.request_begin_hour_wheelview);
		mBeginHourWheelView.setTag(REQUEST_BEGIN_DATE);
		// The numeric adapters start at 0, so a wheel's item index equals the hour or minute it
		// shows, which the scroll listener relies on when it calls setHour and setMinute.
		mBeginHourWheelView.setAdapter(new NumericWheelAdapter(0, mHour, "%02d"));
		mBeginHourWheelView.setCyclic(true);
		mBeginHourWheelView.addScrollingListener(scrollListener);
		mBeginHourWheelView.setOnTouchListener(onTouchListener);

		// 初始化分钟wheelview
		mBeginMinuteWheelView = (WheelView) view
				.findViewById(R.id.request_begin_minute_wheelview);
		mBeginMinuteWheelView.setTag(REQUEST_BEGIN_DATE);
		mBeginMinuteWheelView.setAdapter(new NumericWheelAdapter(0, mMinute, "%02d"));
		mBeginMinuteWheelView.setCyclic(true);
		mBeginMinuteWheelView.addScrollingListener(scrollListener);
		mBeginMinuteWheelView.setOnTouchListener(onTouchListener);
		// Only the date wheel is moved to today; the hour and minute wheels start at 00.
		mBeginDateWheelView.setCurrentItem(mCurrentDateItem);

		return view;
	}
	
	/**
	 * mBeginDateWheelView exists only after setRequestBeginDate has built the picker, so call this
	 * afterwards.
	 */
	public void setBeginDateWheelCyclic(boolean isCyclic) {
		mBeginDateWheelView.setCyclic(isCyclic);
	}

	/**
	 * 得到日期板块的布局文件引用
	 * 
	 * @param preMonths
	 * @param afterMonths
	 * @return
	 */

	private View getEndDataPick(int preMonths, int afterMonths) {

		// 得到对当前系统时间操作的对象
		Calendar c = Calendar.getInstance();
		c.get(Calendar.YEAR);

		// 得到当前系统 年、月、日
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);

		mRequestEndDateList = getDateList(preMonths, afterMonths);
		// The end picker inflates the same layout and looks up the begin ids below; only the
		// REQUEST_END_DATE tag tells its wheels apart.
		View view = inflater.inflate(R.layout.wheel_date_picker, null);
		// 初始化日期wheelview
		mEndDateWheelView = (WheelView) view
				.findViewById(R.id.request_begin_date_wheelview);
		mEndDateWheelView.setTag(REQUEST_END_DATE);
		mEndDateWheelView.setAdapter(new StringWheelAdapter(mRequestEndDateList, mRequestEndDateList.size()));
		mEndDateWheelView.setCyclic(true);// 可循环的wheelview
		mEndDateWheelView.addScrollingListener(scrollListener);
		mEndDateWheelView.setOnTouchListener(onTouchListener);

		// 初始化小时wheelview
		mEndHourWheelView = (WheelView) view
				.findViewById(R.id.request_begin_hour_wheelview);
		mEndHourWheelView.setTag(REQUEST_END_DATE);
		mEndHourWheelView.setAdapter(new NumericWheelAdapter(0, mHour, "%02d"));
		mEndHourWheelView.setCyclic(true);
		mEndHourWheelView.addScrollingListener(scrollListener);
		mEndHourWheelView.setOnTouchListener(onTouchListener);

		// 初始化分钟wheelview
		mEndMinuteWheelView = (WheelView) view
				.findViewById(R.id.request_begin_minute_wheelview);
		mEndMinuteWheelView.setTag(REQUEST_END_DATE);
		mEndMinuteWheelView.setAdapter(new NumericWheelAdapter(0, mMinute, "%02d"));
		mEndMinuteWheelView.setCyclic(true);
		mEndMinuteWheelView.addScrollingListener(scrollListener);
		mEndMinuteWheelView.setOnTouchListener(onTouchListener);
		mEndDateWheelView.setCurrentItem(mCurrentDateItem);

		return view;
	}

	/**
	 * Returns one entry per day, running from the day after now plus preMonths months through now
	 * plus afterMonths months. For example, with -1 and 0 on the 15th of a month, the list starts
	 * on the 16th of the previous month and ends today, and today's index becomes
	 * mCurrentDateItem.
	 */
	public ArrayList<DateObject> getDateList(int preMonths, int afterMonths) {
		// 确定默认选中的日期结果
		mCurrentDateItem = 0;
		// 得到对当前系统时间操作的对象
		Calendar calendar = Calendar.getInstance();

		// The calendar first moves to the far end to record its time, then moves back by the
		// difference, so it ends at now plus preMonths months, ready for the loop.
		calendar.add(Calendar.MONTH, afterMonths);
		long afterMonthsMiles = calendar.getTimeInMillis();

		calendar.add(Calendar.MONTH, preMonths - afterMonths);
		long preMonthsMiles = calendar.getTimeInMillis();

		// 得到当前系统 年、月、日
		calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		calendar.get(Calendar.DAY_OF_MONTH);
		calendar.get(Calendar.DAY_OF_WEEK);

		ArrayList<DateObject> dateList = new ArrayList<DateObject>();
		Context context = getApplicationContext();

		// Whole days between the two bounds, in milliseconds divided by 86,400,000; a remainder of
		// less than a day is dropped.
		int days = (int) ((afterMonthsMiles - preMonthsMiles) / (24 * 60 * 60 * 1000));
		for (int index = 0; index < days; index++) { 
			// The day is added before it is read, so the start day itself is left out and the last
			// entry is the end day.
			calendar.add(Calendar.DATE, 1);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			DateObject dateObject = new DateObject(context, year, month, day,
					week);
			dateList.add(dateObject);
			//比较当前年月日的和index的相同，则index获得索引
			//滚轮数据页面加载出来是在list的第一个位置
			//滚轮实现的动画：从当前位置不停的切换到锁要设置滚轮的位置
			//mCurrentDateItem用于记录当前时期的位置，
			//已得到动画的所终点
			if (year == mYear && month == mMonth && day == mDay) {
				// mYear, mMonth and mDay must already hold today's date, which the picker builders
				// set before calling this method.
				mCurrentDateItem = index;
			}
		}
		return dateList;
	}

	/***
	 * 计算加班时长
	 */
	public void caculateDuration() {
		String promptRequestDefaultText = getString(R.string.prompt_request_default_text);
		String mRequestBeginDate = mRequestBeginDateValue.getText().toString();
		// A re-clock request only has a punch time, so it is checked against the current time and
		// no duration is computed.
		if(mType == REQUEST_TYPE_RE_CLOCK && !promptRequestDefaultText.equals(mRequestBeginDate)){
			long selectDate = str2date(mRequestBeginDate);
			// currentTime is refreshed here, so the comparison uses the moment of selection.
			currentTime = System.currentTimeMillis();
			// A punch time at or after now is rejected: the text goes back to the prompt, so
			// checkInput will ask for a time again.
			if(currentTime - selectDate <= 0){
				mRequestBeginDateValue.setText(getString(R.string.prompt_request_default_text));
				DialogInfo dialogInfo = new DialogInfo();
				dialogInfo.setmDialogMessage(getString(R.string.prompt_sign_time_error));
				dialogInfo.setmSingleText(getString(R.string.action_close));
				dialogInfo.setmDialogStyle(1);
				ZKCustomDialogUtils.show(this, dialogInfo);
				return;
			}
			return;
		}
		String mRequestEndDate = mRequestEndDateValue.getText().toString();
		// Nothing is computed until both dates have left their default prompt text.
		if (!promptRequestDefaultText.equals(mRequestBeginDate)
				&& !promptRequestDefaultText.equals(mRequestEndDate)) {
			long longBeginDate = str2date(mRequestBeginDate);
			long longEndDate = str2date(mRequestEndDate);
			// For example, 09:00 to 17:30 on the same day gives 30,600,000 ms, which writes 510
			// minutes into the duration box.
			long durationMillisSecond = longEndDate - longBeginDate;
			if (durationMillisSecond > 0) {
				long mDuration = durationMillisSecond / 60000;
				mRequestDurationEdit.setText(String.valueOf(mDuration));
			} else {
				// An end at or before the begin clears the duration, so checkInput reports it as
				// missing if the duration row is shown.
				mRequestDurationEdit.setText("");
				DialogInfo dialogInfo = new DialogInfo();
				dialogInfo.setmDialogMessage(getString(R.string.prompt_date_error));
				dialogInfo.setmSingleText(getString(R.string.action_close));
				dialogInfo.setmDialogStyle(1);
				ZKCustomDialogUtils.show(this, dialogInfo);
			}
		}
	}

	// 校验输入并提交申请
	public void submitRequest() throws Exception {
		DialogInfo dialogInfo = new DialogInfo();
		// checkInput is called again for each use below; every call rereads the views and
		// reassigns the same fields, so all calls agree.
		Log.d(TAG, "checkInput()=" + checkInput());
		// checkInput returns an empty string when every check passes; otherwise its first error is
		// shown and nothing is sent.
		if (ZKTool.checkStringNull(checkInput()) == false) {
			Log.d(TAG, "checkInput()=" + checkInput());
			dialogInfo.setmDialogTitle(getString(R.string.prompt_warn));
			dialogInfo.setmDialogMessage(checkInput());
			dialogInfo.setmSingleText(getString(R.string.action_close));
			dialogInfo.setmDialogStyle(1);
			ZKCustomDialogUtils.show(this, dialogInfo);
		} else {
			// Must follow checkInput, because the draft copies the times, reason and duration that
			// checkInput has just parsed.
			preSaveSubmitData();
			if (mType == REQUEST_TYPE_RE_CLOCK) {
				// 补卡 请求
				submitReClockRequset(dialogInfo);
			} else if (mType == REQUEST_TYPE_OVER_WORK) {
				// overwork 请求
				submitOverWorkRequset();
			} else if (mType == REQUEST_TYPE_TIME_OFF) {
				// 休假 请求
				submitTimeOffRequset();
			} else if (mType == REQUEST_TYPE_BUSINESS_TRIP) {
				// A type matching none of these branches sends nothing and shows no dialog.
				submitBusinessTripRequset();
			}else if(mType == REQUEST_TYPE_FIELD){
				submitFieldRequest();
			}
		}
	}

	private void preSaveSubmitData() {
		mDraftApproval = new DraftApproval();
		mDraftApproval.setCommitDate(System.currentTimeMillis());
		mDraftApproval.setReason(mRequestReason);
		mDraftApproval.setAddress(mBTAddress);
		mDraftApproval.setEndTime(mEndTime);
		mDraftApproval.setStartTime(mBeginTime);
		// The punch time and start time both take mBeginTime, which is the single time a re-clock
		// request carries.
		mDraftApproval.setPunchTime(mBeginTime);
		mDraftApproval.setSubType(mSubType);
		mDraftApproval.setType(mType);
		mDraftApproval.setTitle(mTitleText.getText().toString());
		mDraftApproval.setApproveManId(approveManId);
		mDraftApproval.setEmpId(UserService.empId);
		mDraftApproval.setCmpId(UserService.companyId);
		mDraftApproval.setName(UserService.userName);
		mDraftApproval.setPhotoUrl(UserService.headPortrait);
		mDraftApproval.setCoordLat(mBTLat);
		mDraftApproval.setCoordLon(mBTLng);
		// mDuration is the value checkInput parsed from the duration box, in minutes when
		// caculateDuration filled it.
		mDraftApproval.setTotalMinutes(mDuration);
	}

	/**
	 * Every submit callback ends here. It first closes the progress dialog opened before the
	 * request, then shows the outcome; both dialogs finish the activity when their single button
	 * is pressed.
	 */
	public void submitCallback(IZKException e) {
		ZKCustomDialogUtils.cancel();
		DialogInfo dialogInfo = new DialogInfo();
		if (e == null) {
			dialogInfo.setmDialogTitle(getString(R.string.prompt_warn));
			dialogInfo.setmDialogMessage(getString(R.string.prompt_submit_success));
			dialogInfo.setmSingleText(getString(R.string.action_ok));
			dialogInfo.setmDialogStyle(1);
			ZKCustomDialogUtils.show(RequestBaseActivity.this, dialogInfo,new DialogCallback(){
				@Override
				public void onSingle() {
					super.onSingle();
					ZKCustomDialogUtils.cancel();
					RequestBaseActivity.this.finish();
				}
			});
			// Lets the dialog button cases in onClick finish the activity after a success.
			mIsSubmitSuccess = true;
		} else {
			dialogInfo.setmDialogMessage(getString(R.string.section_submit_fail));
			dialogInfo.setmSingleText(getString(R.string.action_close));
			dialogInfo.setmDialogStyle(1);
			ZKCustomDialogUtils.show(this, dialogInfo,new DialogCallback(){
				@Override
				public void onSingle() {
					super.onSingle();
					ZKCustomDialogUtils.cancel();
					RequestBaseActivity.this.finish();
				}
			});
			// On failure the request is kept as a draft. This relies on preSaveSubmitData having
			// built mDraftApproval, which submitRequest always does before sending.
			saveSubmitFailData2DataBase();
		}
	}

	private void saveSubmitFailData2DataBase() {
		Log.d(TAG, "Insert one data: " + mDraftApproval.toString());
		// insertOrReplace writes the draft; a record matching an existing key replaces it instead
		// of adding a second one.
		DBManager<DraftApproval,Long> dbManager = new DBManager<>(getApplicationContext(), DraftApproval.class);
		dbManager.insertOrReplace(mDraftApproval);
	}

	public void submitReClockRequset(final DialogInfo dialogInfo) throws Exception {
		ZKCustomDialogUtils.show(this, 0);
		// A re-clock request sends mBeginTime as the punch time and no end time or duration.
		RequestService.getInstance().signCard(getApplicationContext(), UserService.getInstance().empId, approveManId,UserService.getInstance().companyId, mRequestReason, mBeginTime, new OperateCallback() {
			@Override
			public void done(Map<String, Object> parameters, IZKException ZKException) {
				submitCallback(ZKException);
			}
		}); 
	}

	/**
	 * 发加班请求
	 * 
	 * @throws Exception
	 */
	public void submitOverWorkRequset() throws Exception {
		ZKCustomDialogUtils.show(this, 0);
		// Overtime is the only request that sends mDuration, together with both times.
		RequestService.getInstance().requestOverTimeWork(
				getApplicationContext(), UserService.getInstance().empId, approveManId, UserService.getInstance().companyId,mDuration,mBeginTime,mEndTime,mRequestReason,new OperateCallback() {
					@Override
					public void done(Map<String, Object> parameters,IZKException ZKException) {
						if (ZKException == null) {
							submitCallback(null);
						} else {
							submitCallback(ZKException);
						}
					}
				});
	}
	/**
	 * 休假
	 * @throws Exception
	 */
	public void submitTimeOffRequset() throws Exception {
		ZKCustomDialogUtils.show(this, 0);
		// Leave sends mSubType, the subtype id returned by the type picker.
		RequestService.getInstance().askForLeave(
				getApplicationContext(), UserService.getInstance().empId, approveManId, UserService.getInstance().companyId,mBeginTime,mEndTime,mRequestReason, mSubType, new OperateCallback() {
					@Override
					public void done(Map<String, Object> parameters,IZKException ZKException) {
						if (ZKException == null) {
							submitCallback(null);
						} else {
							submitCallback(ZKException);
						}
					}
				});	
	}
	/**
	 * 提交出差申请
	 * @throws Exception
	 */
	public void submitBusinessTripRequset() throws Exception {
		ZKCustomDialogUtils.show(this, 0);
		Log.d(TAG,"mBTAddress=" + mBTAddress + ",lng=" + mBTLng + ",lat=" + mBTLat);
		// Longitude is passed before latitude, in the order the service call's parameters expect.
		RequestService.getInstance().requestBusinessTrip(
				getApplicationContext(), UserService.getInstance().empId, approveManId, UserService.getInstance().companyId,mBTLng,mBTLat,mBTAddress,mBeginTime,mEndTime,mRequestReason,new OperateCallback() {
					@Override
					public void done(Map<String, Object> parameters,IZKException ZKException) {
						if (ZKException == null) {
							submitCallback(null);
						} else {
							submitCallback(ZKException);
						}
					}
				});
	}
	/**
	 * 发外勤外出请求
	 *
	 * @throws Exception
	 */
	public void submitFieldRequest() throws Exception {
		ZKCustomDialogUtils.show(this, 0);
		RequestService.getInstance().requestFiled(getApplicationContext(), UserService.getInstance().empId, approveManId, UserService.getInstance().companyId,mBeginTime,mEndTime,mRequestReason,new OperateCallback() {
			@Override
			public void done(Map<String, Object> parameters,IZKException ZKException) {
				if (ZKException == null) {
					submitCallback(null);
				} else {
					submitCallback(ZKException);
				}
			}
		});

	}
	
	/**
	 * Checks run in a fixed order (reviewer, begin, end, type, duration) and the first failure's
	 * message is returned. As side effects it sets mBeginTime, mEndTime, mDuration, mRequestReason
	 * and the text fields that submission reads.
	 */
	public String checkInput(){
		DialogInfo dialogInfo = new DialogInfo();
		String errorMsg = "";
		String promptRequestDefaultText = getString(R.string.prompt_request_default_text);
		if (mRequestReviewerText != null) {
			mRequestReviewer = mRequestReviewerTextValue.getText().toString();
			// The reviewer counts as missing only while its text still equals the default prompt.
			if (promptRequestDefaultText.equals(mRequestReviewer)) {
				errorMsg = getString(R.string.prompt_review_required);
				return errorMsg;// 没有选择审核人
			}
		}

		if (mRequestBeginDateValue != null) {
			String punchTimeStr = mRequestBeginDateValue.getText().toString();
			// An unset begin time is an error only while its row is visible; a hidden row with
			// default text leaves mBeginTime unchanged.
			if (promptRequestDefaultText.equals(punchTimeStr)
					&& mRequestChooseBeginDateLayout.getVisibility() == View.VISIBLE) {
				errorMsg =  getString(mType == REQUEST_TYPE_RE_CLOCK ? R.string.prompt_sign_time_required : R.string.prompt_start_time_required);
				return errorMsg;//开始时间
			} else if (!promptRequestDefaultText.equals(punchTimeStr)) {
				// str2date yields 0 for text it cannot parse, so such a time becomes the epoch.
				mBeginTime = str2date(punchTimeStr);
			}
				
		}

		if (mRequestEndDateValue != null && mRequestChooseEndDateLayout.getVisibility() == View.VISIBLE) {
			String punchTimeStr = mRequestEndDateValue.getText().toString();
			if (promptRequestDefaultText.equals(punchTimeStr)
					&& mRequestChooseEndDateLayout.getVisibility() == View.VISIBLE) {
				errorMsg = getString(R.string.prompt_end_time_required);
				return errorMsg;//结束时间
			} else if (!promptRequestDefaultText.equals(punchTimeStr)) {
				mEndTime = str2date(punchTimeStr);
			}
			
			// Catches an end at or before the begin, including both being 0 after failed parses.
			if(mEndTime <= mBeginTime){
				errorMsg = getString(R.string.prompt_date_error);
				return errorMsg;
			}
		}

		if (mRequestTypeTextValue != null) {
			mRequestType = mRequestTypeTextValue.getText().toString();
			if (mType == REQUEST_TYPE_BUSINESS_TRIP) {
				// For business trips the type row shows the chosen address, so it is compared
				// against the open-map prompt and the error names the address label.
				promptRequestDefaultText = getResources().getString(R.string.prompt_open_map);
				mRequestTypeTitle = getResources().getString(R.string.prompt_bp_address);
			}
			if (promptRequestDefaultText.equals(mRequestType)
					&& mRequestTypeLayout.getVisibility() == View.VISIBLE) {
				errorMsg = getString(R.string.prompt_input) + mRequestTypeTitle; 
				return errorMsg;// 没有选择活着填写类型
			}
		}
		if (mRequestDurationEdit != null) {
			mRequestDuration = mRequestDurationEdit.getText().toString();
			if (mRequestDuration.length() == 0
					&& mRequestDurationLayout.getVisibility() == View.VISIBLE) {
				errorMsg =  getString(R.string.prompt_duration_required); 
				return errorMsg;// 加班、请假时长
			} else if(mRequestDurationLayout.getVisibility() == View.VISIBLE){
				// Integer.valueOf throws on non-numeric text; that exception leaves submitRequest
				// and is caught by the submit case in onClick, which shows the failure dialog.
				mDuration = Integer.valueOf(mRequestDuration);
			}
		}
		if (mReasonEdit != null) {
			mRequestReason = mReasonEdit.getText().toString();
		}
		return errorMsg;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.request_reviewer_layout:
			// 进入审核人列表官屏幕
			Intent intent = new Intent(this, ReviewerActivity.class);
			startActivityForResult(intent, REQUEST_REVIEW);
			break;
		// Opening one picker panel closes the other, and tapping an open panel closes it, so at
		// most one wheel panel is visible.
		case R.id.request_choose_begin_date_layout:
			if (mDateBeginLayout.getVisibility() == View.VISIBLE) {
				mRequestBeginDateNext
						.setImageResource(R.drawable.ico_next_gray);
				mDateBeginLayout.setVisibility(View.GONE);
				break;
			}
			if (mDateEndLayout.getVisibility() == View.VISIBLE) {
				mRequestEndDateNext.setImageResource(R.drawable.ico_next_gray);
				mDateEndLayout.setVisibility(View.GONE);
			}
			mRequestBeginDateNext
					.setImageResource(R.drawable.ico_next_gray_down);
			mDateBeginLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.request_choose_end_date_layout:
			if (mDateEndLayout.getVisibility() == View.VISIBLE) {
				mRequestEndDateNext.setImageResource(R.drawable.ico_next_gray);
				mDateEndLayout.setVisibility(View.GONE);
				break;
			}
			if (mDateBeginLayout.getVisibility() == View.VISIBLE) {
				mRequestBeginDateNext.setImageResource(R.drawable.ico_next_gray);
				mDateBeginLayout.setVisibility(View.GONE);
			}
			mRequestEndDateNext.setImageResource(R.drawable.ico_next_gray_down);
			mDateEndLayout.setVisibility(View.VISIBLE);
			// When the end is unset but the begin is set, the end wheels start at the begin's
			// indices; these point to the same date only if both lists were built with the same
			// month range.
			if (getString(R.string.prompt_request_default_text).equals(mRequestEndDateValue.getText())
					&& !getString(R.string.prompt_request_default_text).equals(mRequestBeginDateValue.getText())) {
				mEndDateWheelView.setCurrentItem(mBeginDateWheelView.getCurrentItem());
				mEndHourWheelView.setCurrentItem(mBeginHourWheelView.getCurrentItem());
				mEndMinuteWheelView.setCurrentItem(mBeginMinuteWheelView.getCurrentItem());
			}
			break;
		case R.id.request_type_layout:
			// For business trips this row opens the address picker, whose result comes back under
			// REQUEST_TYPE_BUSINESS_TRIP.
			if(mType == REQUEST_TYPE_BUSINESS_TRIP){
				Intent It = new Intent(this, ChooseAddressActivity.class);
				startActivityForResult(It, REQUEST_TYPE_BUSINESS_TRIP);
				break;
			}
            Intent intentType = new Intent(this, RequestTypeActivity.class);
            // The request kind is passed under the extra key "type".
            intentType.putExtra("type", mType);
			startActivityForResult(intentType, REQUEST_TYPE);
			break;
		case R.id.left_layout:
			finish();
			break;
		case R.id.right_layout:
			// Any exception thrown during validation or request setup lands in the catch, which
			// closes any open progress dialog and shows the failure message.
			try {
				submitRequest();
			} catch (Exception e) {
				e.printStackTrace();
				ZKCustomDialogUtils.cancel();
				DialogInfo dialogInfo = new DialogInfo();
				dialogInfo.setmDialogMessage(getString(R.string.section_submit_fail));
				dialogInfo.setmSingleText(getString(R.string.action_close));
				dialogInfo.setmDialogStyle(1);
				ZKCustomDialogUtils.show(this, dialogInfo);
			}
			break;
			
		// These dialog buttons close the activity only after a successful submission; the right
		// button always closes it.
		case R.id.dialog_button_left:
			 ZKCustomDialogUtils.cancel();
			 if(mIsSubmitSuccess) finish();
			 break;
		case R.id.dialog_button_single:
			 ZKCustomDialogUtils.cancel();
			 if(mIsSubmitSuccess) finish();
			 break;
		case R.id.dialog_button_right:
			ZKCustomDialogUtils.cancel();
			finish();
			break;
		}
	}

	/**
	 * 将日期转为数字
	 * 转化的同时，请验正下日期格式的
	 * 正确性
	 * @param str
	 * @return
	 */
	public long str2date(String str) {
		long punchTime = 0;
		SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.date_year_month_day_hour_minute));
		Date date;
		try {
			date = formatter.parse(str);
			punchTime = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return punchTime;
	}

	/**
	 * 滚轮停止滑动后同步选中项，更新所选日期文本并重新计算时长
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			// The tag set when the picker was built picks the begin or end branch; the view id
			// then picks the date, hour or minute wheel.
			int tag = Integer.parseInt(wheel.getTag().toString());
			if (tag == REQUEST_BEGIN_DATE) {
				if (R.id.request_begin_date_wheelview == wheel.getId()) {
					mBeginDateWheelView.setCurrentItem(wheel.getCurrentItem());
					mPreBeginSateSelectItem = wheel.getCurrentItem();
					if (mType == REQUEST_TYPE_RE_CLOCK) {
						Log.d("clock","REQUEST_TYPE_RE_CLOCK cur="+ wheel.getCurrentItem()+ ",size="+ mRequestBeginDateList.size());
						// For a re-clock on the last date in the list, the hour and minute wheels
						// are capped at mHour and mMinute; other dates get the full 0–23 and 0–59.
						if (wheel.getCurrentItem() == mRequestBeginDateList.size() - 1) {
							mBeginHourWheelView.setAdapter(new NumericWheelAdapter(0, mHour, "%02d"));
							mBeginMinuteWheelView.setAdapter(new NumericWheelAdapter(0, mMinute, "%02d"));
						}else{
							mBeginHourWheelView.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
							mBeginMinuteWheelView.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
						}
						// Replacing an adapter loses the selection, so the saved indices are
						// restored.
						mBeginHourWheelView.setCurrentItem(mPreBeginHourSelectItem);
						mBeginMinuteWheelView.setCurrentItem(mPreBeginMinuteSelectItem);
						mBeginHourWheelView.invalidate();
						mBeginMinuteWheelView.invalidate();
					}
				} else if (R.id.request_begin_hour_wheelview == wheel.getId()) {
					mBeginHourWheelView.setCurrentItem(wheel.getCurrentItem());
					mPreBeginHourSelectItem = wheel.getCurrentItem();
					// For example, with mHour 18 and mMinute 30 on the last date, hour 17 allows
					// minutes 0–59 and hour 18 allows only 0–30.
					if (mType == REQUEST_TYPE_RE_CLOCK && mPreBeginSateSelectItem == mRequestBeginDateList.size() - 1) {
						if(mPreBeginHourSelectItem < mHour){
							mBeginMinuteWheelView.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
						}else{
							mBeginMinuteWheelView.setAdapter(new NumericWheelAdapter(0, mMinute, "%02d"));
						}
					}
				} else if (R.id.request_begin_minute_wheelview == wheel.getId()) {
					mBeginMinuteWheelView.setCurrentItem(wheel.getCurrentItem());
					mPreBeginMinuteSelectItem = wheel.getCurrentItem();
				}
				// The chosen list entry is updated in place with the wheel hour and minute, and
				// its text becomes the begin value that checkInput and caculateDuration parse.
				DateObject requestDateObject = mRequestBeginDateList.get(mBeginDateWheelView.getCurrentItem());
				requestDateObject.setHour(mBeginHourWheelView.getCurrentItem());
				requestDateObject.setMinute(mBeginMinuteWheelView.getCurrentItem());
				mRequestBeginDateValue.setText(requestDateObject.toString());
			} else if (tag == REQUEST_END_DATE) {
				if (R.id.request_begin_date_wheelview == wheel.getId()) {
					mEndDateWheelView.setCurrentItem(wheel.getCurrentItem());
				} else if (R.id.request_begin_hour_wheelview == wheel.getId()) {
					mEndHourWheelView.setCurrentItem(wheel.getCurrentItem());
				} else if (R.id.request_begin_minute_wheelview == wheel.getId()) {
					mEndMinuteWheelView.setCurrentItem(wheel.getCurrentItem());
				}
				DateObject requestDateObject = mRequestEndDateList
						.get(mEndDateWheelView.getCurrentItem());
				requestDateObject.setHour(mEndHourWheelView.getCurrentItem());
				requestDateObject.setMinute(mEndMinuteWheelView.getCurrentItem());
				mRequestEndDateValue.setText(requestDateObject.toString());
			}
			// Runs after every finished scroll on either picker, so the duration box or the
			// re-clock time check always reflects the latest choice.
			caculateDuration();
		}
	};

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 禁止滚动的事件传递
			v.getParent().requestDisallowInterceptTouchEvent(true);
			return false;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 审核人Id、姓名返回
		case REQUEST_REVIEW:
			// Results with any other code, such as a cancel, leave the current reviewer unchanged.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String resultName = bundle.getString("resultName");
				//审核人Id
				approveManId = bundle.getString("resultId");
				String resultPhotoUrl = bundle.getString("resultPhotoUrl");
				mRequestReviewerTextValue.setText(resultName);
				if(!ZKTool.checkStringNull(resultPhotoUrl)) {
					ImageLoader.getInstance().displayImage(resultPhotoUrl, mRequestReviewerImg);
				}else{
					mRequestReviewerImg.setImageResource(R.drawable.reviewer_default);
				}
			}
			break;
		// 签卡、休假、加班type姓名、码值返回
		case REQUEST_TYPE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String resultName = bundle.getString("resultName");
				// The subtype id is kept for the leave request and the draft, while the shown name
				// fills the type row that checkInput validates.
				mSubType = bundle.getString("resultId");
				com.dranolix.android.api.util.Log.d(TAG, "mZKAttSubeventList mSubType="+ mSubType);
				mRequestTypeTextValue.setText(resultName);
			}
			break;
		// 出差地址的返回
		case REQUEST_TYPE_BUSINESS_TRIP:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				mBTAddress = bundle.getString("address");
				mBTLat = bundle.getDouble("lat");
				mBTLng = bundle.getDouble("lng");
				// The address replaces the open-map prompt in the type row, which lets the
				// business-trip check in checkInput pass.
				mRequestTypeTextValue.setText(mBTAddress);
			}
			break;
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_request;
	}

}
