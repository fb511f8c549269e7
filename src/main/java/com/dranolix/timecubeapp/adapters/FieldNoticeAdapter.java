/*
 * Binds field notice messages to field_notice_item rows through CommonAdapter: sender photo via
 * Universal Image Loader, sender name, message text, and a time formatted by ZKTools.convertDate.
 * The status text and icon are fixed to the signed string and the second icon, whatever the
 * message holds.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.utils.ZKTools;

import java.util.List;

public class FieldNoticeAdapter extends CommonAdapter<Message> {

    /**
     * Status icons indexed 0 to 2 in this order: wait for review, agree, reject. The array is
     * public, so other code can index it the same way.
     */
    public static final int[] ICON_STATUS_REQUEST_AND_REVIEW_ARRAY = {
            R.drawable.request_ico_wait_review,
            R.drawable.request_ico_agree,
            R.drawable.request_ico_reject,
    };

    public FieldNoticeAdapter(Context mContext, List<Message> mData) {
        super(mContext, mData, R.layout.field_notice_item);
    }

    @Override
    protected void getView(int position, ViewHolder holder, ViewGroup parent) {
        Message message = (Message) getData().get(position);

        TextView mNameText = holder.getView(R.id.field_notice_title_name);
        TextView mTimeText = holder.getView(R.id.field_notice_time_txt);
        ImageView mIconImg = holder.getView(R.id.field_notice_icon);
        ImageView mStatusImg = holder.getView(R.id.field_notice_status_icon);
        TextView mStatusText = holder.getView(R.id.field_notice_status);
        TextView mMessageContent = holder.getView(R.id.field_notice_message_content);
        mStatusText.setText(mContext.getResources().getString(R.string.has_signed));
        // Index 1 picks the agree icon.
        mStatusImg.setImageResource(ICON_STATUS_REQUEST_AND_REVIEW_ARRAY[1]);
        ImageLoader.getInstance().displayImage(message.getFromEmpPhotoPath(), mIconImg);
        mMessageContent.setText(message.getMessage());
        mNameText.setText(message.getFromName());
        mTimeText.setText(ZKTools.convertDate(mContext, message.getTime()));

    }

}
