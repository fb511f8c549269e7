/*
 * Adapter listing one row per attendance category, built by AberrantAttData.transform from either
 * a personal summary or an all-staff summary. The ZKTime5MyAtt constructor and refresh set single
 * mode, which shows hours. The ZKTime5AllAtt versions set all mode, which shows whole counts.
 * getView picks the fill method from the mode. Each refresh replaces mList rather than merging
 * into it.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.timecubeapp.R;

import java.util.List;

public class AttStatusAdapter extends BaseAdapter {

    private static final String TAG = "AttStatusAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AberrantAttData> mList;

    private static final int MODE_SINGLE = 1;
    private static final int MODE_ALL = 2;
    /**
     * Stays 0 after the first two constructors, so getView matches neither case and rows keep
     * their inflated or recycled text until a refresh sets a mode.
     */
    private int mMode;

    public AttStatusAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public AttStatusAdapter(Context context, List<AberrantAttData> aberrantAttDataList) {
        this(context);
        this.mList = aberrantAttDataList;
    }

    public AttStatusAdapter(Context context, ZKTime5MyAtt info) {
        this(context, AberrantAttData.transform(info));
        this.mMode = MODE_SINGLE;
    }

    public AttStatusAdapter(Context context, ZKTime5AllAtt info) {
        this(context, AberrantAttData.transform(info));
        this.mMode = MODE_ALL;
    }

    public void refresh(ZKTime5MyAtt info) {
        this.mList = AberrantAttData.transform(info);
        this.mMode = MODE_SINGLE;
        notifyDataSetChanged();
    }

    public void refresh(ZKTime5AllAtt info) {
        this.mList = AberrantAttData.transform(info);
        this.mMode = MODE_ALL;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.att_status_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AberrantAttData attData = (AberrantAttData) getItem(position);
        switch (mMode) {
            case MODE_SINGLE:
                fillSingleData(viewHolder, attData);
                break;
            case MODE_ALL:
                fillAllData(viewHolder, attData);
                break;
        }
        return convertView;
    }

    private void fillSingleData(ViewHolder viewHolder, AberrantAttData attData) {
        if (attData != null) {
            viewHolder.type.setText(attData.getName());
            float time = attData.getTime();
            // The float is concatenated as is, so 1.5 shows "1.5" and 2 shows "2.0", followed by
            // the hour string.
            viewHolder.time.setText(time + this.mContext.getString(R.string.hour));
            viewHolder.color.setBackgroundColor(attData.getColor());
        }
    }

    private void fillAllData(ViewHolder viewHolder, AberrantAttData attData) {
        if (attData != null) {
            viewHolder.type.setText(attData.getName());
            float time = attData.getTime();
            // Counts are truncated to int, so 3.0 shows as "3".
            viewHolder.time.setText(((int) time) + this.mContext.getString(R.string.num));
            viewHolder.color.setBackgroundColor(attData.getColor());
        }
    }

    static class ViewHolder {
        public TextView color;
        public TextView type;
        public TextView time;

        public ViewHolder(View view) {
            color = (TextView) view.findViewById(R.id.att_status_color);
            type = (TextView) view.findViewById(R.id.att_status_type);
            time = (TextView) view.findViewById(R.id.att_status_time);
        }
    }
}
