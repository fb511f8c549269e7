/*
 * Two-tab bar choosing between cloud data and direct device data, where each tab's selected state
 * doubles as the record of which side is current. A tap on the unselected tab selects it and calls
 * the matching listener method, while the public switch methods only change the selection.
 */
package com.quanetia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetia.android.R;

/**
 * 数据来源切换条：云端数据 / 考勤机直连数据。
 * switch2Could、switch2Direct 只改变选中状态；用户点另一边时才切换并回调 DataSwitchListener
 */
public class DataSwitchingBar extends LinearLayout {

    public interface DataSwitchListener {
        void showCould();

        void showDirect();
    }

    private View mCouldTab;
    private View mDirectTab;
    private DataSwitchListener mListener;

    public DataSwitchingBar(Context context) {
        this(context, null);
    }

    public DataSwitchingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.data_switching_bar, this, true);
        mCouldTab = findViewById(R.id.data_switch_could);
        mDirectTab = findViewById(R.id.data_switch_direct);
        // mTabClickListener is a field initializer, which runs before this constructor body, so it
        // is already set when attached here.
        mCouldTab.setOnClickListener(mTabClickListener);
        mDirectTab.setOnClickListener(mTabClickListener);
        // The bar starts on the cloud tab without calling the listener, which cannot be set yet at
        // this point.
        switch2Could();
    }

    public void setListener(DataSwitchListener listener) {
        this.mListener = listener;
    }

    public void switch2Could() {
        mCouldTab.setSelected(true);
        mDirectTab.setSelected(false);
    }

    public void switch2Direct() {
        mCouldTab.setSelected(false);
        mDirectTab.setSelected(true);
    }

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点已选中的一边不做任何事
            if (v.isSelected()) {
                return;
            }
            // A click from any other view matches neither branch and does nothing.
            if (v == mCouldTab) {
                switch2Could();
                if (mListener != null) {
                    mListener.showCould();
                }
            } else if (v == mDirectTab) {
                switch2Direct();
                if (mListener != null) {
                    mListener.showDirect();
                }
            }
        }
    };
}
