/*
 * Binds a ranking of employees to list rows. Each row shows a two-digit rank, the name, a photo, a
 * like check box and two RoundRectView bars, one for attendance hours and one for overtime. The
 * constructor keeps the caller's list itself and turns the workDay time in milliseconds into a
 * weekday name from string resources, which getWeekDay returns later. The attendance bar's pixels
 * per hour live in perWidth, which every row shares and which is set when row 0 is bound. The
 * overtime bar uses a fixed work_time_per pixels per hour, capped at 16 hours. Photos load through
 * the ImageLoader singleton only for .png or .jpg URLs.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.quanetia.android.widget.view.RoundRectView;

import java.util.Calendar;
import java.util.List;

public class WorkAholicsRankAdapter extends BaseAdapter {

    List<ZKWorkaholicsRank> mList;
    long mWorkDay;
    Context mContext;
    String mWeekDay = "";
    /**
     * Pixels per attendance hour for every row; it stays 0 until row 0 is bound with more than 0
     * hours.
     */
    float perWidth = 0;

    class ViewHolder {
        TextView wtRank;
        ImageView empImg;
        TextView empName;
        RoundRectView otHourPic;
        RoundRectView normalHourPic;
        TextView otDate;
        TextView otHour;
        CheckBox praise;

        public ViewHolder(View view) {
            wtRank = (TextView) view.findViewById(R.id.wt_rank);
            empImg = (ImageView) view.findViewById(R.id.emp_img);
            empName = (TextView) view.findViewById(R.id.emp_name);
            otHourPic = (RoundRectView) view.findViewById(R.id.ot_hour_pic);
            normalHourPic = (RoundRectView) view.findViewById(R.id.normal_hour_pic);
            otDate = (TextView) view.findViewById(R.id.ot_date);
            otHour = (TextView) view.findViewById(R.id.ot_hour);
            praise = (CheckBox) view.findViewById(R.id.praise);
        }
    }

    public WorkAholicsRankAdapter(Context context, List<ZKWorkaholicsRank> list, long workDay) {
        mContext = context;
        mList = list;
        mWorkDay = workDay;
        // mContext is assigned first because getDayOfWeek reads its weekday strings through it.
        mWeekDay = getDayOfWeek(mWorkDay);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list; on a non-empty list, a position past the end
        // throws from get().
        return mList == null || mList.size() <= 0 ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params and leaves attaching it to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.work_aholics_rank_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int len = mList.size();
        if (mList != null && len > 0) {
            if (position < len) {
                ZKWorkaholicsRank item = mList.get(position);
                holder.empName.setText(item.getName());
                Log.d("WorkAholicsRankAdapter", "empName " + item.getName());
                // Pads the rank to two digits: 3 becomes "03", and 12 stays "12".
                holder.wtRank.setText(String.format("%1$02d", item.getRanking()));

                holder.praise.setChecked(item.isLike());

                String url = item.getEmpPhotoUrl();
                // Any URL that getPhotoUrl rejects becomes "", and that empty string is what
                // ImageLoader receives.
                String path = this.getPhotoUrl(url);

                ImageLoader.getInstance().displayImage(path, holder.empImg);

                float totalHour = item.getAttTime();
                // Overtime is stored in minutes, so 90 minutes gives 1.5 hours.
                float totalOTHour = item.getTotalOtMins() / 60f;
                float total = totalOTHour;

                //normal work hour
                holder.normalHourPic.setmFillColor(mContext.getResources().getColor(R.color.green));
                holder.normalHourPic.setmStyle(Paint.Style.FILL);
                holder.normalHourPic.setmBeginX(0);
                holder.normalHourPic.setmBeginY(0);
                holder.normalHourPic.setmHeight(mContext.getResources()
                        .getDimensionPixelSize(R.dimen.work_time_progress_height));
                holder.normalHourPic.setmRateX(15);
                holder.normalHourPic.setmRateY(15);
                // The right-hand label shows one decimal, so 8 hours reads "8.0" followed by the
                // hour string.
                holder.normalHourPic.setmRightText(String.format("%.1f", totalHour)
                        + mContext.getResources().getString(R.string.hour));
                holder.normalHourPic.setmType(0);
                // the first item sets the bar scale for all following items
                if (position == 0) {
                    // The scale maps 20 hours of the first item to 20 work_time_per units. If the
                    // first item has 0 hours the previous or zero scale is kept. perWidth is only set when
                    // row 0 is bound, so rows bound before it use the previous or zero scale.
                    if (totalHour > 0) {
                        perWidth = (float) mContext.getResources().getDimensionPixelSize(R.dimen.work_time_per) * 20 / totalHour;
                    }
                }
                // With work_time_per of 10 px and 8 hours in row 0, perWidth is 10 * 20 / 8 = 25.
                // Row 0 is then 200 px wide and a 4-hour row is 100 px.
                holder.normalHourPic.setmWidth(perWidth * totalHour);
                holder.normalHourPic.invalidate();


                // A recycled row hides the overtime bar again when this one has none.
                holder.otHourPic.setVisibility(View.GONE);
                if (totalOTHour > 0) {
                    holder.otHourPic.setVisibility(View.VISIBLE);
                    //ot work time
                    holder.otHourPic.setmStyle(Paint.Style.FILL);
                    holder.otHourPic.setmBeginX(0);
                    holder.otHourPic.setmBeginY(0);
                    holder.otHourPic.setmHeight(mContext.getResources()
                            .getDimensionPixelSize(R.dimen.work_time_progress_height));
                    holder.otHourPic.setmRateX(15);
                    holder.otHourPic.setmRateY(15);
                    holder.otHourPic.setmType(0);

                    // Logs the overtime width before the 16-hour cap is applied.
                    Log.d("tag", "ondraw total=" + mContext.getResources().getDimensionPixelSize(R.dimen.work_time_per) * total);
                    // Overtime above 16 hours draws at the 16-hour width: with work_time_per of 10
                    // px, 20 hours gives 160 px. This bar ignores perWidth, so its scale does not
                    // follow row 0.
                    if (total > 16.0) total = 16;
                    holder.otHourPic.setmWidth(mContext.getResources().getDimensionPixelSize(R.dimen.work_time_per) * total);
                    holder.otHourPic.invalidate();
                }

            }
        }
        return convertView;
    }

    /**
     * Returns the URL only when it is non-empty and ends in lowercase ".png" or ".jpg", and ""
     * otherwise. "a.JPG" gives "" because endsWith is case-sensitive.
     */
    private String getPhotoUrl(String url) {
        String photoUrl = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith(".png") || url.endsWith(".jpg")) {
                photoUrl = url;
            }
        }
        return photoUrl;
    }

    /**
     * Returns the weekday computed in the constructor.
     */
    public String getWeekDay() {
        return mWeekDay;
    }

    /**
     * Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), matching the case labels below.
     * Uses the default time zone.
     */
    public String getDayOfWeek(long mWorkDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mWorkDay);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String result = null;
        switch (dayOfWeek) {
            case 1:
                // Weekday names come from string resources, so they follow the app's locale.
                result = mContext.getString(R.string.sunday);
                break;
            case 2:
                result = mContext.getString(R.string.monday);
                break;
            case 3:
                result = mContext.getString(R.string.tuesday);
                break;
            case 4:
                result = mContext.getString(R.string.wednesday);
                break;
            case 5:
                result = mContext.getString(R.string.thursday);
                break;
            case 6:
                result = mContext.getString(R.string.friday);
                break;
            case 7:
                result = mContext.getString(R.string.saturday);
                break;
        }
        return result;
    }

}
