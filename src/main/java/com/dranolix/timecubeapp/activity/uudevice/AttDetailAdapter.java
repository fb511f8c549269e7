/*
 * ListView adapter for per-record detail rows of a single statistic type fixed at construction.
 * Rows come from ZKTime5AttDetail lists through refresh and addData, or from local UuDetailData
 * records through refreshUu. refreshUu filters records with isNull, fills in names from
 * UuSummaryData by pin, and sorts. DetailData turns both sources into a pin, name, date, minute
 * value and formatted time range. getView formats these and takes the color and type label from
 * mType. refresh appends without clearing or sorting, refreshUu replaces the contents, and clean
 * empties the list.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.quanetia.android.tool.ZKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttDetailAdapter extends BaseAdapter {
    private static final String TAG = "AttDetailAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private int mType;
    /**
     * When true, rows show the user's name and pin and hide the type label; it cannot change after
     * construction.
     */
    private boolean isShowName;
    private List<DetailData> mList;

    public AttDetailAdapter(Context context, int type, boolean isShowName) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.isShowName = isShowName;
        this.mType = type;
        // mList is always null at this point, so a new list is always created here.
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
    }

    /**
     * Appends without clearing and without sorting, so calling it twice with the same data shows
     * every row twice.
     */
    public void refresh(List<ZKTime5AttDetail> list) {
        if (list != null) {
            for (ZKTime5AttDetail item : list) {
                mList.add(new DetailData(item));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends, then re-sorts the whole list with DetailData.compareTo.
     */
    public void addData(List<ZKTime5AttDetail> list) {
        if (list != null && mList != null) {
            for (ZKTime5AttDetail item : list) {
                mList.add(new DetailData(item));
            }
            ZKLog.d(TAG, "addData: size= " + list.size());
            Collections.sort(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the current rows. The database load and sort run on the calling thread.
     */
    public void refreshUu(List<UuDetailData> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        if (list != null) {
            SimpleArrayMap<String, String> userInfo = new SimpleArrayMap<>();
            ZKLog.d(TAG, "AttDetailAdapter: start load user");
            DBManager<UuSummaryData, String> mDBManager = new DBManager<>(mContext, UuSummaryData.class);
            List<UuSummaryData> summaryDatas = mDBManager.loadAll();
            if (summaryDatas != null) {
                for (UuSummaryData data : summaryDatas) {
                    // If a pin appears in more than one summary row, the later row's name wins.
                    userInfo.put(data.getPin(), data.getName());
                }
            }
            ZKLog.d(TAG, "AttDetailAdapter: load user finish");
            ZKLog.d(TAG, "refresh: clean null data start");
            for (UuDetailData item : list) {
                // Records that carry nothing for mType are dropped before a DetailData is built.
                if (!isNull(item)) {
                    // Because a non-null map is passed, the name comes only from the summary
                    // table; a pin missing there gives a null name.
                    mList.add(new DetailData(item, mType, userInfo));
                }
            }
            ZKLog.d(TAG, "refresh: clean null data finish");
            Collections.sort(mList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return (mList != null && mList.size() > position) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mList != null && mList.size() > position) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.att_status_detail_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            // Visibility is set only at inflation, which is enough because isShowName is fixed for
            // the life of the adapter.
            viewHolder.type.setVisibility(isShowName ? View.GONE : View.VISIBLE);
            viewHolder.userInfoLayout.setVisibility(isShowName ? View.VISIBLE : View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DetailData attData = (DetailData) getItem(position);
        if (attData != null) {
            try {
                // Expects date to start with eight digits, for example "12345678" becomes
                // "1234/56/78"; a shorter or null date throws and is caught below.
                viewHolder.date.setText(attData.date.substring(0, 4) + "/" +
                        attData.date.substring(4, 6) + "/" +
                        attData.date.substring(6, 8));
                // An empty zone clears the recycled view's previous text.
                if (attData.timeZone != null && attData.timeZone.length() != 0) {
                    viewHolder.timeZone.setText(attData.timeZone);
                } else {
                    viewHolder.timeZone.setText("");
                }
                viewHolder.color.setBackgroundColor(AberrantAttData.getColor(mType));
                viewHolder.time.setText(getTime(attData));
                viewHolder.name.setText(attData.name);
                viewHolder.pin.setText(attData.pin);
                viewHolder.type.setText(AberrantAttData.getTypeName(mType));
            } catch (Exception e) {
                ZKLog.e(TAG, "data error", e);
            }
        }
        return convertView;
    }

    private String getTime(DetailData data) {
        // For example, a value of 15 shows as "15" followed by the R.string.minute text.
        return data.value + mContext.getString(R.string.minute);
    }

    // Returns true when the record carries nothing for the current statistic type
    private boolean isNull(UuDetailData data) {
        // Overtime needs both nonzero minutes and a time range. Punch card error needs nonzero
        // absent minutes without absenteeism. The default returning true means other types, such
        // as TYPE_ASK_LEAVE, produce no rows from refreshUu.
        switch (mType) {
            case AberrantAttData.TYPE_LATE_IN:
                return data.getLateMin() == 0;
            case AberrantAttData.TYPE_EARLY_OUT:
                return data.getLeaveMin() == 0;
            case AberrantAttData.TYPE_OT:
                return data.getOtMin() == 0 || data.getAttOtTZ() == null || data.getAttOtTZ().length() == 0;
            case AberrantAttData.TYPE_ABSENT:
                return !data.isAbsenteeism();
            case AberrantAttData.TYPE_PUNCH_CARD_ERROR:
                return data.getAbsentMin() == 0 || data.isAbsenteeism();
            default:
                return true;
        }
    }

    public void clean() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Row model shared by both data sources; value is in minutes and timeZone is the formatted
     * range, or empty or null when there is none.
     */
    public static class DetailData implements Comparable<DetailData> {
        public String pin;
        public String name;
        public String date;
        public int type;
        public String timeZone;
        public int value;

        public DetailData(ZKTime5AttDetail data) {
            this.pin = data.getJobNumber();
            this.name = data.getName();
            this.date = data.getAttDate();
            this.type = data.getSubType();
            // The value is truncated, for example 12.9 becomes 12; timeZone stays null, and
            // getView shows it as empty.
            this.value = (int) data.getValue();
        }

        public DetailData(UuDetailData data, int type, SimpleArrayMap<String, String> userInfo) {
            // When the record reports isNull, every field keeps its default of null or 0.
            if (!data.isNull()) {
                this.pin = data.getPin();
                if (userInfo != null) {
                    this.name = userInfo.get(this.pin);
                } else {
                    this.name = data.getName();
                }
                this.date = data.getAttExptDate();
                this.type = type;
                switch (type) {
                    case AberrantAttData.TYPE_LATE_IN:
                        this.value = data.getLateMin();
                        this.timeZone = getTimeZone(data);
                        break;
                    case AberrantAttData.TYPE_EARLY_OUT:
                        this.value = data.getLeaveMin();
                        this.timeZone = getTimeZone(data);
                        break;
                    case AberrantAttData.TYPE_OT:
                        this.value = data.getOtMin();
                        this.timeZone = getTimeFormat(data.getAttOtTZ());
                        break;
                    // Absent and punch card error both show absent minutes and have no time range.
                    case AberrantAttData.TYPE_ABSENT:
                        this.value = data.getAbsentMin();
                        break;
                    case AberrantAttData.TYPE_PUNCH_CARD_ERROR:
                        this.value = data.getAbsentMin();
                        break;
                }
            }
        }

        private String addColon(String data) {
            // Needs at least four characters, for example "0830" becomes "08:30".
            return data.substring(0, 2) + ":" + data.substring(2, 4);
        }

        private String getTimeFormat(String data) {
            String s = "";
            if (data != null && data.length() != 0) {
                try {
                    String leftText = data.substring(0, 4);
                    // Expects the form "HHmm-HHmm", taking characters 0–3 and 5–8, so "0830-1730"
                    // becomes "08:30-17:30". Shorter input throws, is logged, and yields "".
                    String rightText = data.substring(5, 9);
                    s = addColon(leftText) + "-" + addColon(rightText);
                } catch (Exception e) {
                    ZKLog.d(TAG, "getTimeFormat: error" + e);
                }
            }

            return s;
        }

        @Override
        public int compareTo(@Nullable DetailData another) {
            if (another == null) {
                return -1;
            }
            if (!another.pin.equals(this.pin)) {
                return another.pin.compareTo(this.pin);
            }
            return another.date.compareTo(this.date);
        }

        /**
         * Merges two ranges into the earliest start and the latest end using string comparison,
         * which works for zero-padded HHmm. For example, "0830-1200" and "1330-1730" give
         * "08:30-17:30". With no first range the result is "", and with no second range only the
         * first range is formatted.
         */
        private String getTimeZone(UuDetailData data) {
            String data1 = "";
            if (data.getAtt1stTZ() == null || data.getAtt1stTZ().length() == 0) {
                return data1;
            }
            if (data.getAtt2ndTZ() == null || data.getAtt2ndTZ().length() == 0) {
                return getTimeFormat(data.getAtt1stTZ());
            }
            try {
                String[] att1 = data.getAtt1stTZ().split("-");
                String[] att2 = data.getAtt2ndTZ().split("-");
                String start = att1[0];
                String end = att1[1];
                if (att2[0].compareTo(start) < 0) {
                    start = att2[0];
                }
                if (att2[1].compareTo(end) > 0) {
                    end = att2[1];
                }
                data1 = getTimeFormat(start + "-" + end);
            } catch (Exception e) {
                ZKLog.e(TAG, "getTimeZone: error", e);
            }
            return data1;
        }
    }

    static class ViewHolder {
        public TextView date;
        public TextView color;
        public TextView type;
        public TextView time;
        public TextView name;
        public TextView pin;
        public TextView timeZone;
        public LinearLayout userInfoLayout;

        public ViewHolder(View view) {
            date = (TextView) view.findViewById(R.id.att_status_date);
            color = (TextView) view.findViewById(R.id.att_status_color);
            type = (TextView) view.findViewById(R.id.att_status_type);
            time = (TextView) view.findViewById(R.id.att_status_time);
            name = (TextView) view.findViewById(R.id.att_status_name);
            pin = (TextView) view.findViewById(R.id.att_status_pin);
            timeZone = (TextView) view.findViewById(R.id.att_status_timeZome);
            userInfoLayout = (LinearLayout) view.findViewById(R.id.att_status_userInfo);
        }
    }
}
