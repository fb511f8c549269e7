/*
 * Binds ZKApproval requests to list rows showing commit date and time, requester name, title,
 * reason and avatar, a coloured type label with a time description, and the approval state. The
 * request type picks the label colour and text, and types 3, 5, 6 and 7 also fill the time
 * description. A positive start time then overwrites that description with a start-end range. In
 * review mode a pending request shows pass and deny buttons that report code 1 or 2, the row
 * position and the request uid to the listener set through setInterface; otherwise an icon and
 * text show the state. Positions at or past the end of the list show the load layout instead.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RequestAdapter extends BaseAdapter {
	
	Context mContext;
	List<ZKApproval> mList;
	/**
	 * When true, pending requests show pass and deny buttons instead of the waiting state.
	 */
	boolean mIsReview;
	
	public RequestAdapter(Context context, List<ZKApproval> list, boolean isReview) {
		this.mContext = context;
		this.mList = list;
		this.mIsReview = isReview;
	}
	
	/**
	 * Replaces the whole list and redraws, so later getView calls read the new items.
	 */
	public void onDateChange(List<ZKApproval> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}
	
	ICheckBoxChangeListener mICheckBoxChangeListener;
	
	public interface ICheckBoxChangeListener {
		/**
		 * code is 1 for pass and 2 for deny, position is the row index and uid is the request's
		 * uid.
		 */
		void onCheckBoxChange(int code, int position, String uid);
	}

	/** 设置接口 */
	public void setInterface(ICheckBoxChangeListener iCheckBoxChangeListener) {
		// Must be set before a pass or deny button is tapped, since the click handlers call the
		// listener directly.
		this.mICheckBoxChangeListener = iCheckBoxChangeListener;
	}

	@Override
	public int getCount() {
		return null != mList ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null when the list is null or empty; an index past the end still reaches List.get.
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.request_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int listSize = mList.size();
		// update view
		if(null != mList && listSize > 0 && position < listSize) {
			// Final so that the click handlers below can report this item's uid.
			final ZKApproval zkApproval = mList.get(position);
			
			// time of commit request
			String dateText = convertDate(zkApproval.getCommitDate());
			holder.commitRequestDate.setText(dateText);
			
			// Same commit instant as the date line, formatted with the hour-minute-second pattern
			// from resources.
			String timeText = convertTime(zkApproval.getCommitDate(), mContext.getResources().getString(R.string.date_hour_minute_second));
			holder.commitRequestTime.setText(timeText);
			
			// name
			holder.name.setText(zkApproval.getName());
			
			// type
			holder.type.setText(zkApproval.getTitle());
			
			// reason
			holder.reason.setText(zkApproval.getReason());
			
			// avatar
			ImageLoader.getInstance().displayImage(zkApproval.getPhotoUrl(), holder.avatar);
			
			// request type and set color type-1请假，2加班，3外勤，4出差，5补卡，6预点，7外出
			String requestType = "";
			String subTyte = zkApproval.getSubType();
			if(null == subTyte || "".equals(subTyte)) {
				subTyte = zkApproval.getTitle();
			}
			subTyte = zkApproval.getTitle();
			//请假
			if(1 == zkApproval.getType()) {
				// Types 1, 2 and 4 set only the colour and label; their description can come only
				// from the start-time block further down.
				holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.time_off));
				requestType = mContext.getResources().getString(R.string.prompt_ask_for_leave);
			}
			//出差
			else if(4 == zkApproval.getType()) {
				holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.business_trip));
				requestType = mContext.getResources().getString(R.string.prompt_business_trip);
			}
			// 外勤
			else if(3 == zkApproval.getType()) {
				holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.field_sign));
				requestType = mContext.getResources().getString(R.string.prompt_field);
				// Description is the label, the time word and the commit time joined with no
				// separator.
				String type = mContext.getResources().getString(R.string.time);
				String timeString = convertTime(zkApproval.getCommitDate(), mContext.getResources().getString(R.string.date_format));
				holder.timeDescription.setText(requestType+type+timeString);	
			}
			//加班
			else if(2 == zkApproval.getType()) {
				holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.overwork));
				requestType = mContext.getResources().getString(R.string.prompt_over_time);
			}
			// 补卡
			else if(5 == zkApproval.getType()) {
				holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.sign_card));
				requestType = mContext.getResources().getString(R.string.prompt_over_clock);
				String type = mContext.getResources().getString(R.string.time);
				// Type 5 describes the punch time rather than the commit time.
				String timeString = convertTime(zkApproval.getPunchTime(), mContext.getResources().getString(R.string.date_format));
				holder.timeDescription.setText(requestType+type+timeString);	
			}
			// 预点
			else if(6 == zkApproval.getType()) {
				holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.normal));
				requestType = mContext.getResources().getString(R.string.prompt_pre_clock);
				String type = mContext.getResources().getString(R.string.time);
				String timeString = convertTime(zkApproval.getCommitDate(), mContext.getResources().getString(R.string.date_format));
				holder.timeDescription.setText(requestType+type+timeString);	
			}
			// 外出
			else if(7 == zkApproval.getType()) {
				holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.field_out));
				requestType = mContext.getResources().getString(R.string.prompt_field_out);
				String type = mContext.getResources().getString(R.string.time);
				// Type 7 uses the start-end range, the same text the start-time block builds again
				// when the start is positive.
				String timeString = requestTime(zkApproval.getStartTime(), zkApproval.getEndTime(), mContext.getResources().getString(R.string.date_format));
				holder.timeDescription.setText(requestType+type+timeString);	
			}
			// The type text always shows the title, since subTyte was last set from getTitle.
			holder.requestType.setText(subTyte);
			
			// time description
			if(0 < zkApproval.getStartTime()) {
				// Any type with a positive start time ends with label, time word and range,
				// replacing what a type branch wrote; for an unlisted type the label part is
				// empty.
				String type = mContext.getResources().getString(R.string.time);
				String timeString = requestTime(zkApproval.getStartTime(), zkApproval.getEndTime(), mContext.getResources().getString(R.string.date_format));
				holder.timeDescription.setText(requestType+type+timeString);	
			}
			
			// state and action
			if(0 == zkApproval.getApproveStatus()) {
				// Status 0 is pending: reviewers get the two buttons and the state icon is hidden.
				if(mIsReview) {
					holder.pass.setVisibility(View.VISIBLE);
					holder.deny.setVisibility(View.VISIBLE);
					holder.state.setVisibility(View.GONE);
					// click
					holder.pass.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Log.d("teset", "setOnClickListener");
							// position and zkApproval are the values from the last getView call
							// for this row, since each call installs new listeners.
							mICheckBoxChangeListener.onCheckBoxChange(1, position, zkApproval.getUid());
						}
					});
					holder.deny.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Log.d("teset", "setOnClickListener");
							mICheckBoxChangeListener.onCheckBoxChange(2, position, zkApproval.getUid());
						}
					});
				} else {
					holder.pass.setVisibility(View.GONE);
					holder.deny.setVisibility(View.GONE);
					holder.state.setVisibility(View.VISIBLE);
					holder.state.setBackgroundResource(R.drawable.request_ico_wait_review);
					holder.stateText.setText(mContext.getResources().getString(R.string.action_request_wait));
				}
			} else if(1 == zkApproval.getApproveStatus()) {
				// Status 1 hides the buttons and shows the agree icon; status 2 below does the
				// same with the reject icon.
				holder.pass.setVisibility(View.GONE);
				holder.deny.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setBackgroundResource(R.drawable.request_ico_agree);
				holder.stateText.setText(mContext.getResources().getString(R.string.action_request_pass));
			} else if(2 == zkApproval.getApproveStatus()) {
				holder.pass.setVisibility(View.GONE);
				holder.deny.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setBackgroundResource(R.drawable.request_ico_reject);
				holder.stateText.setText(mContext.getResources().getString(R.string.action_request_deny));
			}
			
			// Restores the item layouts, which a row recycled from the load state had hidden.
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.loadLayout.setVisibility(View.GONE);
		} else {
			// Reached for an empty list or a position past the end of the list.
			holder.timeLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.GONE);
			holder.loadLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Row views looked up once per inflated row and reused through setTag and getTag.
	 */
	class ViewHolder {
		RelativeLayout timeLayout;
		LinearLayout contentLayout;
		LinearLayout loadLayout;
		
		TextView commitRequestDate;
		TextView commitRequestTime;
		LinearLayout requestTypeLayout;
		TextView requestType;
		ImageView avatar;
		TextView name;
		TextView type;
		TextView timeDescription;
		TextView reason;
		
		ImageView state;
		TextView stateText;
		ImageButton pass;
		ImageButton deny;

		public ViewHolder(View view) {
			timeLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
			contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
			loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
			commitRequestDate = (TextView) view.findViewById(R.id.commit_request_date);
			commitRequestTime = (TextView) view.findViewById(R.id.commit_request_time);
			requestTypeLayout = (LinearLayout) view.findViewById(R.id.request_type_layout);
			requestType = (TextView) view.findViewById(R.id.request_type);
			avatar = (ImageView) view.findViewById(R.id.avatar);
			name = (TextView) view.findViewById(R.id.name);
			type = (TextView) view.findViewById(R.id.type);
			timeDescription = (TextView) view.findViewById(R.id.time_description);
			reason = (TextView) view.findViewById(R.id.reason);
			
			state = (ImageView) view.findViewById(R.id.state);
			stateText = (TextView) view.findViewById(R.id.state_text);
			pass = (ImageButton) view.findViewById(R.id.pass);
			deny = (ImageButton) view.findViewById(R.id.deny);
		}
	}
	
	/**
	 * Builds the year, month and day numbers with localized unit strings, then the weekday name.
	 */
	public String convertDate(long mills) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mills);
		
		// Saturday's DAY_OF_WEEK 7 becomes 0 under % 7 and is set back to 7, so every day keeps
		// Calendar's numbering, Sunday 1 through Saturday 7.
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) % 7;
		if((calendar.get(Calendar.DAY_OF_WEEK) % 7) == 0){
			day_of_week = 7;
		}else{
			day_of_week = calendar.get(Calendar.DAY_OF_WEEK) % 7;
		}
		String week = null;
		switch (day_of_week) {
		case 1:
			week = mContext.getString(R.string.sunday);
			break;
		case 2:
			week = mContext.getString(R.string.monday);
			break;
		case 3:
			week = mContext.getString(R.string.tuesday);
			break;
		case 4:
			week = mContext.getString(R.string.wednesday);
			break;
		case 5:
			week = mContext.getString(R.string.thursday);
			break;
		case 6:
			week = mContext.getString(R.string.friday);
			break;
		case 7:
			week = mContext.getString(R.string.saturday);
			break;
		}
		String year = calendar.get(Calendar.YEAR) + mContext.getResources().getString(R.string.date_year);
		// Calendar months are 0-based, so January prints as 1.
		String month = (calendar.get(Calendar.MONTH) + 1) + mContext.getResources().getString(R.string.date_month);
		String day = calendar.get(Calendar.DAY_OF_MONTH) + mContext.getResources().getString(R.string.date_day);

		return year + month + day + week;
	}
	
	public String convertTime(long mills, String format) {
		// Makes a new formatter on each call, in the default locale and time zone, with the
		// pattern the caller passes.
		Date d = new Date(mills);  
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(d);
	}
	
	/** 申请时间段：开始时间-结束时间 */
	public String requestTime(long start, long end, String format) {
		// Either end may be missing: with pattern HH:mm, a 09:00 start and 18:00 end give
		// 09:00-18:00, a start alone gives 09:00, an end alone gives -18:00, and neither gives an
		// empty string.
		String request = "";
		if(0 < start) {
			request = request + convertTime(start, format);
		}
		if(0 < end) {
			request = request + "-" +convertTime(end, format);
		}
		return request;
	}
	
}
