/*
 * Binds ZKAttSubevent items to request_type_item rows through CommonAdapter.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKAttSubevent;
import com.dranolix.timecubeapp.R;

import java.util.List;

/**
 * 申请类型列表（签卡、加班、请假的子类型），每行显示类型名称
 */
public class RequestTypeAdapter extends CommonAdapter<ZKAttSubevent> {

    public RequestTypeAdapter(Context context, List<ZKAttSubevent> list) {
        super(context, list, R.layout.request_type_item);
    }

    @Override
    protected void getView(int position, ViewHolder holder, ViewGroup parent) {
        TextView title = holder.getView(R.id.request_type_title);
        // Only the title is bound; no other field of the subevent appears in the row.
        title.setText(getItem(position).getTitle());
    }
}
