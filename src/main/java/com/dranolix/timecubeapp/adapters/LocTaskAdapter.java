/*
 * Shows field tasks as rows with name, an HH:mm start-end span, location name, and seven day
 * labels enabled for the weekdays the task repeats on. refreshData replaces the contents of the
 * list given at construction rather than the reference, so getList and the caller's own list see
 * the new items.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.timecubeapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocTaskAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The caller's list, which refreshData clears and refills in place; it must be mutable for
     * that to work.
     */
    List<FieldTask> mList;

    public LocTaskAdapter(Context context, List<FieldTask> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mList != null && mList.size() > 0) ? mList.get(position) : null;
    }

    public List<FieldTask> getList() {
        return mList;
    }

    /**
     * A null argument leaves the current rows and skips the redraw. Passing the adapter's own list
     * clears it before copying, which leaves it empty.
     */
    public void refreshData(List<FieldTask> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.loc_task_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int listSize = mList.size();
        if (mList != null && listSize > 0 && position < listSize) {

            FieldTask fieldTask = mList.get(position);

            holder.taskName.setText(fieldTask.getTaskName());

            Date date = new Date(fieldTask.getStartTime());
            // A new formatter is made on each bind and uses the default time zone, so a start of
            // 09:00 and an end of 17:30 show as "09:00-17:30".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String startTime = sdf.format(date).toString();
            Date date1 = new Date(fieldTask.getEndTime());
            String endTime = sdf.format(date1).toString();
            holder.time.setText(startTime + "-" + endTime);

            /**地址名称*/
            holder.address.setText(fieldTask.getLocName());

            /**传递的周的偏移量*/
            String cycleOffset = fieldTask.getCycleOffset();
            if (cycleOffset != null) {
                // cycleOffset is a comma-separated list of day indexes from 0 to 6, each enabling
                // one label; for "0,2,4" the first, third and fifth labels are enabled and the
                // other four disabled. A value outside 0 to 6 or a non-number throws.
                String[] cycleOffsetArr = cycleOffset.split(",");
                // One flag per day label, 1 for enabled; a repeated index just sets the same flag
                // again.
                int[] arr = {0, 0, 0, 0, 0, 0, 0};
                for (int i = 0; i < cycleOffsetArr.length; i++) {
                    arr[Integer.valueOf(cycleOffsetArr[i])] = 1;
                }
                // Every one of the seven labels is set, so recycled rows never keep another task's
                // days. When cycleOffset is null every label is disabled.
                for (int i = 0; i < 7; i++) {
                    if (1 == arr[i]) {
                        holder.textLists.get(i).setEnabled(true);
                    } else {
                        holder.textLists.get(i).setEnabled(false);
                    }
                }
            } else {
                for (TextView dayText : holder.textLists) {
                    dayText.setEnabled(false);
                }
            }

        }
        return convertView;
    }

    class ViewHolder {
        TextView taskName;
        TextView time;
        TextView address;
        /**
         * The seven day labels in day1 to day7 order, so list index i matches offset i in
         * cycleOffset.
         */
        List<TextView> textLists;

        public ViewHolder(View view) {
            taskName = (TextView) view.findViewById(R.id.task_name);
            time = (TextView) view.findViewById(R.id.time_text);
            address = (TextView) view.findViewById(R.id.address_text);
            textLists = new ArrayList<>();
            TextView day1_text = (TextView) view.findViewById(R.id.day1_text);
            textLists.add(day1_text);
            TextView day2_text = (TextView) view.findViewById(R.id.day2_text);
            textLists.add(day2_text);
            TextView day3_text = (TextView) view.findViewById(R.id.day3_text);
            textLists.add(day3_text);
            TextView day4_text = (TextView) view.findViewById(R.id.day4_text);
            textLists.add(day4_text);
            TextView day5_text = (TextView) view.findViewById(R.id.day5_text);
            textLists.add(day5_text);
            TextView day6_text = (TextView) view.findViewById(R.id.day6_text);
            textLists.add(day6_text);
            TextView day7_text = (TextView) view.findViewById(R.id.day7_text);
            textLists.add(day7_text);
        }
    }
}
