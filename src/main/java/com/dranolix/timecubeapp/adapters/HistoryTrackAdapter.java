/*
 * Lists an employee's daily track records, one row per EmpFieldTask, showing the date with
 * weekday, the day's distance, and a status label on a background coloured by status code. Tapping
 * a row's look-track text passes that task's employee id and start time to the OnTextListener
 * given at construction, if one was given. convertDate builds the localized date string from year,
 * month and day suffixes plus a weekday name.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.timecubeapp.R;

import java.util.Calendar;
import java.util.List;

public class HistoryTrackAdapter extends BaseAdapter {
    /**
     * Status codes mapped to colours in getView: 1 empty, 0 normal, 3 not full; any other code
     * gets deep gray.
     */
    private static final int TASK_STATUS_EMPTY = 1;
    private static final int TASK_STATUS_NORMAL = 0;
    private static final int TASK_STATUS_NOT_NULL = 3;
    Context mContext;
    List<EmpFieldTask> mList;
    OnTextListener mOnTextListener;

    public HistoryTrackAdapter(Context context, List<EmpFieldTask> list, OnTextListener onTextListener) {
        this.mContext = context;
        this.mList = list;
        this.mOnTextListener = onTextListener;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mList != null && mList.size() > 0) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_track_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int listSize = mList.size();
        if (mList != null && listSize > 0 && position < listSize) {
            final EmpFieldTask empFieldTask = mList.get(position);
            holder.time.setText(convertDate(empFieldTask.getStartTime()));
            // The distance text is the prompt, the raw distance value and the task's own unit
            // joined with no spaces.
            holder.trackDayDistance.setText(mContext.getString(R.string.prompt_day_distance) + empFieldTask.getLocDistance() + empFieldTask.getLocDistanceUnit());
            if (TASK_STATUS_EMPTY == empFieldTask.getTaskStatus()) {
                holder.trackTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.track_empty));
            } else if (empFieldTask.getTaskStatus() == TASK_STATUS_NORMAL) {
                holder.trackTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.track_noraml));
            } else if (TASK_STATUS_NOT_NULL == empFieldTask.getTaskStatus()) {
                holder.trackTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.track_not_full));
            } else {
                holder.trackTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.deep_gray));
            }
            // A zero distance overwrites the text set above, using "0" and the string-resource
            // unit instead of the task's unit.
            if (empFieldTask.getLocDistance() == 0)
                holder.trackDayDistance.setText(mContext.getString(R.string.prompt_day_distance) + "0" + mContext.getString(R.string.str_loc_unit));
            holder.trackType.setText(empFieldTask.getTaskStatusView());

            // A new listener is set on each bind so a recycled row reports the task it currently
            // shows; the task is held in a final local for the anonymous class.
            holder.lookTrackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTextListener != null)
                        mOnTextListener.onTextCallback(empFieldTask.getEmpId(), empFieldTask.getStartTime());
                }
            });
        }
        return convertView;
    }

    /**
     * Reads the millisecond time with the default time zone and locale calendar, then joins year,
     * month and day, each followed by its resource suffix, a space and the weekday name. The month
     * gets 1 added because Calendar months start at 0, so March yields 3.
     */
    public String convertDate(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the modulo turns 7 into 0
        // and the check turns it back into 7, so the value is unchanged and the switch maps 1 to
        // Sunday through 7 to Saturday.
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) % 7 == 0 ? 7 : calendar.get(Calendar.DAY_OF_WEEK) % 7;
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
        String month = (calendar.get(Calendar.MONTH) + 1) + mContext.getResources().getString(R.string.date_month);
        String day = calendar.get(Calendar.DAY_OF_MONTH) + mContext.getResources().getString(R.string.date_day);
        return year + month + day + " " + week;
    }

    /**
     * Fired from a row's look-track text with the task's employee id and its start time in
     * milliseconds.
     */
    public interface OnTextListener {
        public void onTextCallback(String empId, long startTime);
    }

    class ViewHolder {
        LinearLayout trackTypeLayout;
        TextView time;
        TextView trackType;
        TextView trackDayDistance;
        TextView lookTrackText;

        public ViewHolder(View view) {
            trackTypeLayout = (LinearLayout) view.findViewById(R.id.track_type_layout);
            time = (TextView) view.findViewById(R.id.time);
            trackType = (TextView) view.findViewById(R.id.track_type);
            trackDayDistance = (TextView) view.findViewById(R.id.track_day_distance);
            lookTrackText = (TextView) view.findViewById(R.id.look_track_text);
        }
    }
}
