/*
 * Binds company bulletin messages to rows of the enterprise_bulletin layout, which is handed to
 * CommonAdapter, with this class filling each row in the getView hook. Each row shows the message
 * text, its time formatted by DateTimeUtil, and a red dot while the message status is 0.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.filelog.DateTimeUtil;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.Message;

import java.util.List;

public class EnterpriseBulletinAdapter extends CommonAdapter<Message> {

    public EnterpriseBulletinAdapter(Context mContext, List<Message> mData) {
        super(mContext, mData, R.layout.enterprise_bulletin);
    }

    @Override
    protected void getView(int position, ViewHolder holder, ViewGroup parent) {
        Message message = (Message) getData().get(position);

        Log.d("EnterpriseBulletinAdapter", "position :" + position + "message :" + message);

        TextView mTitleText = holder.getView(R.id.enterprise_bulletin_title_text);
        TextView mTime = holder.getView(R.id.enterprise_bulletin_time);
        ImageView mNewsDotImg = holder.getView(R.id.enterprise_bulletin_news_reddot);

        mTitleText.setText(message.getMessage());
        mTime.setText(DateTimeUtil.getDate2String(message.getTime()));
        // Status 0 shows the dot; any other value hides it with INVISIBLE, which keeps its space
        // in the row layout.
        mNewsDotImg.setVisibility(message.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
