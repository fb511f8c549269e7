/*
 * Backs a checkbox list of candidate positions for field attendance, where one row at a time is
 * marked checked. selectItem moves the check to a tapped row, and clearPOI collapses the list to
 * its first position plus two placeholder rows. Both change the caller's list in place and then
 * ask the view to redraw, while getView only copies address, detail and checked state into the
 * row.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.models.Position;

import java.util.List;

public class FieldAttAdapter extends BaseAdapter {
    Context mContext;
    List<Position> mList;

    public FieldAttAdapter(Context context, List<Position> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Keeps a copy of the first position (address, detail, coordinates, marker) marked checked,
     * then adds two unchecked rows holding the unknown-address string, so the list ends with three
     * items. Nothing happens when the list is null or empty. Example: five positions become first,
     * unknown, unknown.
     */
    public void clearPOI() {
        if (mList != null && mList.size() > 0) {
            Position mPosition = new Position();
            Position p = mList.get(0);
            mPosition.setAddress(p.getAddress());
            mPosition.setDetailAddress(p.getDetailAddress());
            mPosition.setLat(p.getLat());
            mPosition.setLng(p.getLng());
            mPosition.setbChecked(true);
            mPosition.setMarker(p.getMarker());
            mList.clear();
            mList.add(mPosition);

            Position p2 = new Position();
            p2.setAddress(mContext.getString(R.string.prompt_unknow_address));
            p2.setbChecked(false);
            mList.add(p2);
            Position p3 = new Position();
            p3.setAddress(mContext.getString(R.string.prompt_unknow_address));
            p3.setbChecked(false);
            mList.add(p3);

            notifyDataSetChanged();

        }
    }

    public void selectItem(int position) {
        // For position 2 in a four-item list the loop sets the checked flags to false, false,
        // true, false. An out-of-range position changes no flag, yet the view is still asked to
        // redraw.
        if (mList != null && position < mList.size()) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setbChecked((i == position));
            }
        }
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.position_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int listSize = mList.size();
        if (mList != null && listSize > 0 && position < listSize) {
            Position p = mList.get(position);
            holder.address.setText(p.getAddress());
            holder.addressDetail.setText(p.getDetailAddress());
            holder.positionCheckbox.setChecked(p.isbChecked());
        }
        return convertView;
    }

    class ViewHolder {
        TextView address;
        TextView addressDetail;
        CheckBox positionCheckbox;

        public ViewHolder(View view) {
            address = (TextView) view.findViewById(R.id.address_text);
            addressDetail = (TextView) view.findViewById(R.id.address_detail_text);
            positionCheckbox = (CheckBox) view.findViewById(R.id.position_checkbox);
        }
    }
}
