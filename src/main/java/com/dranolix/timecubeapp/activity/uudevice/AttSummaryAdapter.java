/*
 * Feeds a list view with one row per person's attendance summary, inflating a single item layout
 * and filling its text views from a UUSummaryDataHelper. The list passed to the constructor or to
 * refresh is held as given, with null replaced by an empty list. getView fetches each item through
 * getItem and reuses inflated rows through a ViewHolder kept in the row's tag. Every line of text
 * is a string resource whose literal placeholders, such as "(count)" or "(minute)", are swapped
 * for the item's values.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.models.UUSummaryDataHelper;
import com.quanetia.android.tool.ZKLog;

import java.util.ArrayList;
import java.util.List;

public class AttSummaryAdapter extends BaseAdapter {
    private static final String TAG = "AttSummaryAdapter";

    private LayoutInflater mInflater;
    private List<UUSummaryDataHelper> mList;
    private Context mContext;

    public AttSummaryAdapter(Context context, List<UUSummaryDataHelper> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Null becomes an empty list, so getCount can call size() without a check.
        this.mList = list == null ? new ArrayList<UUSummaryDataHelper>() : list;
    }

    /**
     * Replaces the whole backing list rather than merging, then notifies the view so it asks again
     * for count and rows.
     */
    public void refresh(List<UUSummaryDataHelper> list) {
        this.mList = list == null ? new ArrayList<UUSummaryDataHelper>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end yields null; getView then only logs, so a reused row keeps the
        // texts of whatever it showed before.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated against the parent for its layout params but not attached; the
        // holder goes into the tag so the else branch can cast it back later.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.att_summary_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UUSummaryDataHelper data = (UUSummaryDataHelper) getItem(position);
        if (data == null) {
            ZKLog.d(TAG, "getView: null data");
        } else {
            holder.info.setText(
                    data.getName() + " " + data.getPin() + " " + data.getDepartment());
            // String.replace swaps every literal occurrence of the placeholder; if the resource
            // text lacks it, that part stays unchanged.
            holder.workHour.setText(mContext.getString(R.string.workHours)
                    .replace("(standard)", data.getStdWorkHour())
                    .replace("(actual)", data.getRealWorkHour()));
            holder.lateInText.setText(mContext.getString(R.string.LateInCountsAndMinute)
                    .replace("(count)", String.valueOf(data.getLateCount()))
                    .replace("(minute)", String.valueOf(data.getLateMin())));
            holder.earlyText.setText(mContext.getString(R.string.EarlyoutCountsAndMinute)
                    .replace("(count)", String.valueOf(data.getLeaveCount()))
                    .replace("(minute)", String.valueOf(data.getLeaveMin())));
            holder.attendanceText.setText(mContext.getString(R.string.attendanceDay)
                    .replace("(standard)", String.valueOf(data.getStdAttDay()))
                    .replace("(actual)", String.valueOf(data.getRealAttDay())));
            holder.absentText.setText(mContext.getString(R.string.AbsenceDay)
                    .replace("(day)", String.valueOf(data.getAbsentDay())));
            // The "" + concatenation gives the same text as String.valueOf used in the lines
            // above.
            holder.punchErrText.setText(mContext.getString(R.string.attendancePunckErr)
                    .replace("(day)", "" + data.getPunchCardErrorCount())
                    .replace("(minute)", "" + data.getPunchCardErrorMin()));
        }

        return convertView;
    }

    /**
     * Caches the findViewById lookups once per inflated row, so recycled rows skip the search.
     */
    static class ViewHolder {
        public TextView info;
        public TextView workHour;
        public TextView lateInText;
        public TextView earlyText;
        public TextView attendanceText;
        public TextView absentText;
        public TextView punchErrText;
        public ImageView arrow;

        public ViewHolder(View convertView) {
            info = (TextView) convertView.findViewById(R.id.att_info_text);
            workHour = (TextView) convertView.findViewById(R.id.att_work_hour_text);
            lateInText = (TextView) convertView.findViewById(R.id.att_later_text);
            earlyText = (TextView) convertView.findViewById(R.id.att_early_text);
            attendanceText = (TextView) convertView.findViewById(R.id.att_attendance_text);
            absentText = (TextView) convertView.findViewById(R.id.att_absent_text);
            punchErrText = (TextView) convertView.findViewById(R.id.att_punchErr_text);
        }
    }
}
