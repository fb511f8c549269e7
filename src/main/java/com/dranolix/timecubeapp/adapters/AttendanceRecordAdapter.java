/*
 * Binds ZKAttendance records to the attendance_record_item layout for a ListView. getView reuses
 * the cached ViewHolder or inflates a new row. It then picks the type strip colour and builds a
 * one-line reason text from the record's subType, punch time, value and start/end times. A punch
 * time or value equal to the "00:-1" sentinel in PUNCHTIME or VALUE is handled like a missing one.
 * onDateChange replaces the list reference and redraws. convertDate, convertTime and requestTime
 * are formatting helpers that getView does not call.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKAttendance;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.uudevice.AberrantAttData;
import com.quanetia.android.tool.ZKTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceRecordAdapter extends BaseAdapter {

	Context mContext;

	List<ZKAttendance> mList;

	public AttendanceRecordAdapter(Context pContext, List<ZKAttendance> pList) {
		mContext = pContext;
		mList = pList;
	}

	/**
	 * Keeps the caller's list reference itself and asks the ListView to redraw.
	 */
	public void onDateChange(List<ZKAttendance> pList) {
		mList = pList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null for a null or empty list; any other bad position throws from List.get.
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {
            // A null parent means the ListView's layout params are not applied; the tag holds the
            // ViewHolder for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.attendance_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

		int listSize = mList.size();// 考勤记录集

		// A row that fails this check keeps whatever the recycled view last showed.
		if (mList != null && listSize > 0 && position < listSize) {

			ZKAttendance attendance = mList.get(position);
			// typeName always shows the record's sub-type name, whatever subType is.
			holder.typeName.setText(attendance.getSubAttTypeName());
			int subType = attendance.getSubType();
			// reasonString ends up non-empty only for sub-types 0 and 1. When it is empty,
			// attendanceType falls back to the sub-type name after the branches.
			String reasonString = "";
			// Default reason text. It stays whenever the branch for this sub-type finds no usable
			// field, and for sub-types that have no branch.
			String reason = mContext.getString(R.string.str_not_punch);
			if (subType == 0) {
				holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_green));
				// A punch time is used only when ZKTool.checkStringNull returns false for it and
				// it differs from PUNCHTIME. The reason then becomes the clock-time label followed
				// by the time.
				if (!ZKTool.checkStringNull(attendance.getPunchTime()) && !PUNCHTIME.equals(attendance.getPunchTime())) {
					reasonString = mContext.getResources().getString(R.string.message_push_clock_time) ;
					reason = reasonString + attendance.getPunchTime();
				} 
				
				// Replaces the clock-time label that reasonString briefly held; that label
				// survives only inside reason.
				reasonString = mContext.getResources().getString(R.string.prompt_normal);
				
			} else if (1 == subType) {
				holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_green));
				if (!ZKTool.checkStringNull(attendance.getPunchTime()) && !PUNCHTIME.equals(attendance.getPunchTime())) {
					reasonString = mContext.getResources().getString(R.string.message_push_clock_time) ;
					reason = reasonString + attendance.getPunchTime();
				}
				reasonString = mContext.getResources().getString(R.string.prompt_normal);
			} else if (2 == subType) {
				holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_yellow));
				// Late rows need a value other than VALUE. For example, punch time 08:40 and value
				// 10 give: clock label, 08:40, a space, late label, 10, minute label. Without a
				// punch time the text is just late label, 10, minute label.
				if (!ZKTool.checkStringNull(attendance.getValue()) && !VALUE.equals(attendance.getValue())) {
					if (!ZKTool.checkStringNull(attendance.getPunchTime()) && !PUNCHTIME.equals(attendance.getPunchTime())) {
						reason = mContext.getResources().getString(R.string.message_push_clock_time) + attendance.getPunchTime()
								+ " " + mContext.getResources().getString(R.string.prompt_late)
								+ attendance
										.getValue() + mContext.getResources().getString(R.string.minute);
					} else {
						reason = mContext.getResources().getString(R.string.prompt_late) 
								+ attendance.getValue() + mContext.getResources().getString(R.string.minute);
					}
				} 
			} else if (3 == subType) {
				holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_orange));
				// Same pattern as the late case, using the early-leave label.
				if (!ZKTool.checkStringNull(attendance.getValue()) && !VALUE.equals(attendance.getValue())) {
					if (!ZKTool.checkStringNull(attendance.getPunchTime()) && !PUNCHTIME.equals(attendance.getPunchTime())) {
						reason = mContext.getResources().getString(R.string.message_push_clock_time) + attendance.getPunchTime()
								+ " " + mContext.getResources().getString(R.string.prompt_earlyleave) 
								+ attendance.getValue() + mContext.getResources().getString(R.string.minute);
					} else {
						reason = mContext.getResources().getString(R.string.prompt_earlyleave)
								+ attendance.getValue() + mContext.getResources().getString(R.string.minute);;
					}
				}
			} else if (4 == subType) {
				holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_blue));
				// Overtime and leave (4 and 5) ignore the punch time and show only the label, the
				// value and the minute label.
				if (!ZKTool.checkStringNull(attendance.getValue()) && !VALUE.equals(attendance.getValue())) {
					reason = mContext.getResources().getString(R.string.prompt_over_time)
							+ attendance.getValue() + mContext.getResources().getString(R.string.minute);;
				} 
				
			} else if (5 == subType) {
				holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_lgtgreen));
				if (!ZKTool.checkStringNull(attendance.getValue()) && !VALUE.equals(attendance.getValue())) {
					reason = mContext.getResources().getString(R.string.prompt_ask_for_leave) + attendance.getValue()
							+ mContext.getResources().getString(R.string.minute);
				} 
				
			} else if (6 == subType) {
				holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_gray));
				// Sub-type 6 needs both start and end times; the reason becomes the name, the time
				// label, then start " - " end.
				if (!ZKTool.checkStringNull(attendance.getStartTime()) && !ZKTool.checkStringNull(attendance.getEndTime())) {
					reason = attendance.getSubAttTypeName()  + mContext.getResources().getString(R.string.time) + attendance.getStartTime() + " - " + attendance.getEndTime();
				} 
				
			} else if (7 == subType) {
				holder.attendanceTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.approval_red));
				if (!ZKTool.checkStringNull(attendance.getStartTime()) && !ZKTool.checkStringNull(attendance.getEndTime())) {
					// Sub-type 7 prefers the start-end span. It falls back to the value in
					// minutes, tested with TextUtils.isEmpty instead of ZKTool.
					reason = attendance.getSubAttTypeName() + mContext.getResources().getString(R.string.time) + attendance.getStartTime() + " - " + attendance.getEndTime();
				} else if (!TextUtils.isEmpty(attendance.getValue()) && !VALUE.equals(attendance.getValue())) {
					reason = attendance.getSubAttTypeName() + attendance.getValue() + mContext.getResources().getString(R.string.minute);;
				}
			} else if (99 == subType) {
				// Sub-types 99, 8 and 10 pass the result of AberrantAttData.getColor straight to
				// setBackgroundColor, without going through getResources().getColor. Their reason
				// is the name, the value and the minute label.
				holder.attendanceTypeLayout.setBackgroundColor(AberrantAttData.getColor(subType));
				if (!TextUtils.isEmpty(attendance.getValue()) && !VALUE.equals(attendance.getValue())) {
					reason = attendance.getSubAttTypeName() + attendance.getValue() + mContext.getString(R.string.minute);
				}
			} else if (8 == subType) {
				holder.attendanceTypeLayout.setBackgroundColor(AberrantAttData.getColor(subType));
				if (!TextUtils.isEmpty(attendance.getValue()) && !VALUE.equals(attendance.getValue())) {
					reason = attendance.getSubAttTypeName() + attendance.getValue() + mContext.getString(R.string.minute);
				}
			} else if (10 == subType) {
				holder.attendanceTypeLayout.setBackgroundColor(AberrantAttData.getColor(subType));
				if (!TextUtils.isEmpty(attendance.getValue()) && !VALUE.equals(attendance.getValue())) {
					reason = attendance.getSubAttTypeName() + attendance.getValue() + mContext.getString(R.string.minute);
				}
			}

			// attendanceType shows the normal label for sub-types 0 and 1 and the sub-type name
			// otherwise. A sub-type with no branch sets no background, so the strip keeps the
			// colour the recycled view had.
			if ("".equals(reasonString)) {
				holder.attendanceType.setText(attendance.getSubAttTypeName());
			} else {
				holder.attendanceType.setText(reasonString);
			}
			holder.reason.setText(reason);
			// Every bound row hides the time layout and shows the content layout.
			holder.timeLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	class ViewHolder {

		RelativeLayout timeLayout;

		LinearLayout contentLayout;

		TextView commitAttendanceDate;

		TextView commitAttendanceTime;

		LinearLayout attendanceTypeLayout;

		TextView attendanceType;

		TextView typeName;

		TextView timeDescription;

		TextView reason;

		public ViewHolder(View convertView) {
			timeLayout = (RelativeLayout) convertView.findViewById(R.id.time_layout);
			contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			commitAttendanceDate = (TextView) convertView.findViewById(R.id.commit_attendance_date);
			commitAttendanceTime = (TextView) convertView.findViewById(R.id.commit_attendance_time);
			attendanceTypeLayout = (LinearLayout) convertView.findViewById(R.id.attendance_type_layout);
			attendanceType = (TextView) convertView.findViewById(R.id.attendance_type);
			typeName = (TextView) convertView.findViewById(R.id.type_name);
			timeDescription = (TextView) convertView.findViewById(R.id.time_description);
			reason = (TextView) convertView.findViewById(R.id.reason);
		}

	}

	/**
	 * Turns epoch milliseconds into year, month and day, each suffixed with its unit string, then
	 * the weekday name, using the default calendar and time zone.
	 */
	public String convertDate(long mills) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mills);
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		// Values 1..7 map to themselves; only SATURDAY (7) gives remainder 0 and is restored to 7.
		if (day_of_week % 7 == 0) {
			day_of_week = 7;
		} else {
			day_of_week = day_of_week % 7;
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
		// The zero-based Calendar.MONTH gets 1 added, so index 11 is shown as 12.
		String month = (calendar.get((Calendar.MONTH)) + 1)+ mContext.getResources().getString(R.string.date_month);
		String day = calendar.get(Calendar.DAY_OF_MONTH)+ mContext.getResources().getString(R.string.date_day);
		return year + month + day + weekName;
	}

	/**
	 * A fresh SimpleDateFormat per call, using the default locale and time zone.
	 */
	public String convertTime(long mills, String format) {
		Date date = new Date(mills);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * Non-positive times are skipped: start 0 with a positive end returns "-" plus the end, and
	 * both non-positive return "".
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

	/**
	 * Sentinel compared with getPunchTime(); a punch time equal to it is treated as absent.
	 */
	public static final String PUNCHTIME = "00:-1";

	/**
	 * Sentinel compared with getValue(); it has the same literal as PUNCHTIME but is checked
	 * separately.
	 */
	public static final String VALUE = "00:-1";

}
