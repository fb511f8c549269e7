/*
 * Feeds a list view of bound devices, where each row shows a device's SSID and, in brackets, its
 * bind pin and bind name. The constructor keeps its own copy of the starting list, or no list at
 * all. refreshData replaces the contents with only the devices that have a non-empty bind pin.
 * getView fills recycled rows through a ViewHolder kept in each view's tag, and getCount and
 * getItem treat a missing list as empty.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.UuDevice;

import java.util.ArrayList;
import java.util.List;

public class UuDeviceAdapter extends BaseAdapter {

    private List<UuDevice> mDevices;
    private LayoutInflater mInflater;

    /**
     * Holds a row's two TextViews so a recycled row is refilled without new findViewById lookups.
     */
    static class ViewHolder {
        public TextView deviceName;
        public TextView userInfo;

        public ViewHolder(View rootView) {
            deviceName = (TextView) rootView.findViewById(R.id.bound_deviceName);
            userInfo = (TextView) rootView.findViewById(R.id.bound_deviceInfo);
        }
    }

    public UuDeviceAdapter(Context context) {
        this(context, null);
    }

    public UuDeviceAdapter(Context context, List<UuDevice> uuDevices) {
        mInflater = LayoutInflater.from(context);
        // The constructor copies the list as given; it does not apply the bind-pin filter that
        // refreshData applies.
        mDevices = uuDevices == null ? null : new ArrayList<UuDevice>(uuDevices);
    }

    /**
     * Reuses the adapter's own list when one exists (the constructor keeps a copy of the list it
     * is given) and refills it. A null argument throws in the loop after the old contents are
     * already cleared.
     */
    public void refreshData(List<UuDevice> uuDevices) {
        if (mDevices != null) {
            mDevices.clear();
        } else {
            mDevices = new ArrayList<UuDevice>();
        }

        for (UuDevice d : uuDevices) {
            String pin = d.getBindPin();
            // Keeps devices whose pin is non-null and non-empty: pins "1234", "" and null leave
            // one device in the list.
            if (pin != null && pin.length() > 0) {
                mDevices.add(d);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDevices == null ? 0 : mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null, and getView then leaves that row's previous text
        // in place.
        return (mDevices != null && mDevices.size() > position) ? mDevices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bound_device_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UuDevice device = (UuDevice) getItem(position);
        if (device != null) {
            holder.deviceName.setText(device.getSSID());
            holder.userInfo.setText("( " + device.getBindPin() + "    " + device.getBindName() + " )");
        }
        return convertView;
    }
}
