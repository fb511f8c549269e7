/*
 * Binds attendance summary rows to the attendance_record_item layout for a ListView, in one of two
 * modes fixed at construction: admin mode reads each element as ZKAttSumDetailOfAll, otherwise as
 * ZKAttSumDetailOfPerson. getView takes the view holder from the recycled row or builds a new one,
 * then copies the element's fields into locals. It formats the attendance date through TimeUtil
 * and convertDate, and tints the type strip by sub-type; in admin mode a match on the sub-type
 * name can then replace that colour. Finally it writes the time span into the reason text.
 * onDateChange swaps the whole list and triggers a redraw.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfAll;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfPerson;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttSatisticsTypeAdapter extends BaseAdapter {

	Context mContext;
	
	/**
	 * Raw list whose element type must match mIsUseAdmin: ZKAttSumDetailOfAll in admin mode,
	 * ZKAttSumDetailOfPerson otherwise. A mismatch throws ClassCastException in getView.
	 */
	List mList;
	
	/**
	 * Set once in the constructor. It selects the cast in getView and which fields are shown: the
	 * avatar, the exception count and the date-prefixed content appear only in admin mode.
	 */
	boolean mIsUseAdmin;
	
    /**
     * Sub-type codes matched against getSubType() to pick the strip colour; codes outside 0..7
     * leave the background untouched in that step.
     */
    public static final int ATT_NORMALSIGNIN =  0;// 正常签到的考勤类别
    public static final int ATT_NORMALSIGNOUT = 1;// 正常签退的考勤类别
    public static final int ATT_LATE = 2;// 迟到类别
    public static final int ATT_EARLYLEAVE = 3;
    public static final int ATT_OT = 4;
    public static final int ATT_ASKLEAVE = 5;
    public static final int ATT_HOLIDAY = 6;
    public static final int ATT_ABDENTEEISM = 7;
    
    public AttSatisticsTypeAdapter(Context pContext, List pList, boolean pIsUseAdmin) {
		mContext = pContext;
		mList = pList;
		mIsUseAdmin = pIsUseAdmin;
	}
    
    /**
     * Assigns the caller's list reference, so later changes made through that list also appear on
     * the next redraw.
     */
    public void onDateChange(List pList) {
		mList = pList;
		notifyDataSetChanged();
	}
    
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView draws no rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; any other out-of-range position throws from
		// List.get.
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	/**
	 * Attendance date of the last row rendered in admin mode, starting at 0. Because the ListView
	 * renders rows in scroll order, it follows render order rather than list position.
	 */
	long preAttDate;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        // Inflates with a null parent, so the ListView's layout params are not applied to the
        // root. The holder is cached in the tag so that recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.attendance_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
		int listSize = mList.size();// 统计记录集
		
		// Rows that fail this check are returned as recycled, still showing their previous
		// content.
		if (mList != null && listSize > 0 && position < listSize) {
			
			String startTime = "", endTime = "", typeName = "", subAttTypeName = "";
			int subType = 0, attendanceException = 0;
			long attDate = 0;
			// Admin rows also carry an exception count (getValue) and take their title from
			// getName. Person rows take it from getSubName and have no count.
			if (mIsUseAdmin) {
				ZKAttSumDetailOfAll attSumDetailOfAll = (ZKAttSumDetailOfAll) mList.get(position);
				subType = attSumDetailOfAll.getSubType();
				startTime = attSumDetailOfAll.getStartTime();
				endTime = attSumDetailOfAll.getEndTime();
				typeName = attSumDetailOfAll.getName();
				attDate = attSumDetailOfAll.getAttDate();
				attendanceException = attSumDetailOfAll.getValue();
				subAttTypeName = attSumDetailOfAll.getSubAttTypeName();
				// The date label is set here only when the date differs from the last rendered
				// row. The block after this branch sets the same label again for every row.
				if (preAttDate != attDate) {
					 holder.commitAttendanceDate.setVisibility(View.VISIBLE);
					 Date date = null;
					try {
						// attDate is a long whose decimal digits are parsed by
						// TimeUtil.DateFormatterNoSlash; on ParseException the label keeps its
						// earlier text.
						date = TimeUtil.DateFormatterNoSlash.parse(String.valueOf(attDate));
						holder.commitAttendanceDate.setText(convertDate(date.getTime()));
	                } catch (ParseException ex) {
	                    ex.printStackTrace();
	                }
				    preAttDate = attDate;
				}
			} else {
				ZKAttSumDetailOfPerson attSumDetailOfPerson = (ZKAttSumDetailOfPerson) mList.get(position);
				subType = attSumDetailOfPerson.getSubType();
				startTime = attSumDetailOfPerson.getStartTime();
				endTime = attSumDetailOfPerson.getEndTime();
				typeName = attSumDetailOfPerson.getSubName();
				attDate = attSumDetailOfPerson.getAttDate();
				subAttTypeName = attSumDetailOfPerson.getSubAttTypeName();
				// Placeholder text that remains only if parsing the date below fails.
				holder.commitAttendanceDate.setText(mContext.getResources().getString(R.string.person_info));
			}
			
			// Runs in both modes, so every bound row shows its date label.
			holder.commitAttendanceDate.setVisibility(View.VISIBLE);
			 Date date = null;
			try {
				date = TimeUtil.DateFormatterNoSlash.parse(String.valueOf(attDate));
				holder.commitAttendanceDate.setText(convertDate(date.getTime()));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
			
			 
				holder.typeName.setText(typeName);
				String reasonString = "";
				// Base strip colour by sub-type; for example, subType 2 (ATT_LATE) picks
				// approval_yellow. In admin mode the name checks below may replace it.
				if (subType == ATT_NORMALSIGNIN) {
					holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_green));
					reasonString = mContext.getResources().getString(R.string.prompt_normal);
				} else if (ATT_NORMALSIGNOUT == subType) {
					holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_green));
					reasonString = mContext.getResources().getString(R.string.prompt_normal);
				} else if (ATT_LATE == subType) {
					holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_yellow));
					reasonString = mContext.getResources().getString(R.string.prompt_late);
				} else if (ATT_EARLYLEAVE == subType) {// 早退类别
					holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_orange));
					reasonString = mContext.getResources().getString(R.string.prompt_earlyleave);
				} else if (ATT_OT == subType) {// 平时加班类别
					holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_blue));
					reasonString = mContext.getResources().getString(R.string.prompt_over_time);
				} else if (ATT_ASKLEAVE == subType) {// 请假类别
					holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_lgtgreen));
					reasonString = mContext.getResources().getString(R.string.prompt_ask_for_leave);
				} else if (ATT_HOLIDAY == subType) {// 休假类别
					holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_gray));
					reasonString = mContext.getResources().getString(R.string.prompt_holiday);
				} else if (ATT_ABDENTEEISM == subType) {// 旷工类别
					holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_red));
					reasonString = mContext.getResources().getString(R.string.prompt_absent);
				}
				
				int colors[] =  { R.color.normal_signin, R.color.late, R.color.absent, R.color.overwork, R.color.time_off,
						R.color.business_trip, R.color.early, R.color.holiday, R.color.black};
				String content = "";
					
				// Admin rows show the avatar and the numeric exception count; attendanceException
				// + "" turns the int into text, so 0 shows as "0".
				if (mIsUseAdmin) {
					 holder.avatar.setVisibility(View.VISIBLE);
					 holder.attendanceType.setText(subAttTypeName);
					 holder.exceptionNum.setText(attendanceException + "");
					 // Exact matches on subAttTypeName override the sub-type colour; a name that
					 // matches none of them keeps the colour chosen above.
					 if ("出差".equals(subAttTypeName)) {
						 holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.business_trip));
					 } else if("平时加班".equals(subAttTypeName)) {
						 holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.overwork));
					 } else if ("旷工".equals(subAttTypeName)) {
						 holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.absent));
					 } else if ("病假".equals(subAttTypeName)) {
						 holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.time_off));
					 } else if ("早退".equals(subAttTypeName)) {
						 holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.early));
					 } else if ("迟到".equals(subAttTypeName)) {
						 holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.late));
					 }
					 // Reformats the same attDate with TimeUtil.DateFormatter. If parsing fails,
					 // atttime stays empty and content starts with a space.
					 String atttime = "";
					 try {
						 Date tempDate = TimeUtil.DateFormatterNoSlash.parse(String.valueOf(attDate));
						 atttime = TimeUtil.DateFormatter.format(tempDate);
			         } catch (ParseException ex) {
			             ex.printStackTrace();
			         }
					 // Content is the date, a space, then start and end joined by " - ". A null
					 // start or end time appears as the text null, through string concatenation.
					 content = atttime + " " + startTime + " - " + endTime;
				} else {
					 holder.attendanceType.setText(subAttTypeName);
					 // Person rows show the sub-type name, the time label resource and the span,
					 // with no date prefix.
					 content = (subAttTypeName + mContext.getResources().getString(R.string.time) + startTime + " - " + endTime);
				}
				holder.reason.setText(content);

				// Every bound row hides the time layout and shows the content layout.
				holder.timeLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views, looked up once when each row is inflated.
	 */
	class ViewHolder {
		
		RelativeLayout timeLayout;
		
		LinearLayout contentLayout;
		
		TextView commitAttendanceDate;
		
		TextView commitAttendanceTime;
		
		ImageView avatar;
		
		LinearLayout attendanceTypeLayout;
		
		TextView attendanceType;
		
		TextView typeName;

		TextView timeDescription;

		TextView reason;
		
		TextView exceptionNum;
		
		public ViewHolder(View convertView) {
			timeLayout = (RelativeLayout) convertView.findViewById(R.id.time_layout);
			contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			commitAttendanceDate = (TextView) convertView.findViewById(R.id.commit_attendance_date);
			commitAttendanceTime = (TextView) convertView.findViewById(R.id.commit_attendance_time);
			avatar = (ImageView) convertView.findViewById(R.id.avatar);
			attendanceTypeLayout = (LinearLayout) convertView.findViewById(R.id.attendance_type_layout);
			attendanceType = (TextView) convertView.findViewById(R.id.attendance_type);
			typeName = (TextView) convertView.findViewById(R.id.type_name);
			timeDescription = (TextView) convertView.findViewById(R.id.time_description);
			reason = (TextView) convertView.findViewById(R.id.reason);
			exceptionNum = (TextView) convertView.findViewById(R.id.exception_num);
		}
		
	}
	
	/**
	 * Uses the default calendar and time zone for the given epoch milliseconds. It returns year,
	 * month and day, each followed by its unit resource string, then the weekday name.
	 */
	public String convertDate(long mills) {
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mills);
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		 // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY). Only 7 gives remainder 0 and is set
		 // back to 7, so 3 stays TUESDAY and 7 stays SATURDAY.
		 if(day_of_week%7 == 0){
		 	day_of_week = 7;
		 } else {
			day_of_week = day_of_week%7;	
		}
		String weekName = null;
		switch (day_of_week) {
		case Calendar.SUNDAY:
			weekName = mContext.getString(R.string.sunday);
			break;
		case Calendar.MONDAY:
			weekName = mContext.getString(R.string.monday);
			break;
		case Calendar.TUESDAY:
			weekName = mContext.getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			weekName = mContext.getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			weekName = mContext.getString(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			weekName = mContext.getString(R.string.friday);
			
			break;
		case Calendar.SATURDAY:
			weekName = mContext.getString(R.string.saturday);
			break;
		default:
			break;

		}

		String year = calendar.get(Calendar.YEAR) + mContext.getResources().getString(R.string.date_year);
		// Calendar.MONTH counts from 0, so month index 0 is shown as 1.
		String month = (calendar.get((Calendar.MONTH)) + 1) + mContext.getResources().getString(R.string.date_month);
		String day = calendar.get(Calendar.DAY_OF_MONTH) + mContext.getResources().getString(R.string.date_day);
		return year + month + day + weekName;
	}
	
	/**
	 * Builds a new SimpleDateFormat on each call with the default locale, so the pattern is
	 * applied in the default time zone.
	 */
	public String convertTime(long mills, String format) {
		Date date = new Date(mills);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * Joins two formatted times with '-', skipping any value that is 0 or negative. Both positive
	 * gives "A-B", only end gives "-B", and neither gives an empty string.
	 */
	public String requestTime(long start, long end, String format) {
		String time = "";
		if (start > 0) {
			time += convertTime(start, format);
		}
		if (end > 0) {
			time += "-" + convertTime(end, format);
		}

		return time;
	}

}
