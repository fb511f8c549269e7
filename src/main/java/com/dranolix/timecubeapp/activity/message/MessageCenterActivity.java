/*
 * Shows one row per message type index, from 0 up to the length of MSG_CODE_START_ARRAY minus one.
 * Each row holds the type's name and an unread count, read from the message store while the row is
 * bound. The count uses MessageListActivity's range and receiver helpers, so it counts the same
 * messages that screen lists. A tap opens the request-and-review screen for that type, or
 * MessageListActivity with the type index, and onResume rebinds every row.
 */
package com.dranolix.timecubeapp.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.CommonAdapter;
import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.dranolix.timecubeapp.services.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：各类消息（ZKMessageConstants.MSG_CODE_*）及其未读数，点击进入该类消息的列表
 */
public class MessageCenterActivity extends BaseActivity {

    /**
     * 按消息类型（MSG_CODE_START_ARRAY 的下标）排列的名称
     */
    public static final int[] STR_MSG_TYPE_ARRAY = {
            R.string.msg_system_info,
            R.string.msg_enterprise_info,
            R.string.msg_exception_attendance,
            R.string.title_msg_request_review,
            R.string.msg_field_notice,
    };

    private CommonAdapter<Integer> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_message_cneter), getString(R.string.title_activity_main));

        // The row data is just the type index, so position and type are equal; the click handler
        // relies on this when it compares the position with MSG_CODE_REQUEST_REVIEW.
        List<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < ZKMessageConstants.MSG_CODE_START_ARRAY.length; i++) {
            types.add(i);
        }
        mAdapter = new CommonAdapter<Integer>(this, types, R.layout.message_center_item) {
            @Override
            protected void getView(int position, ViewHolder holder, ViewGroup parent) {
                int type = getData().get(position);
                ((TextView) holder.getView(R.id.message_center_name)).setText(STR_MSG_TYPE_ARRAY[type]);
                // Queried again on every bind, including rebinds from scrolling and from onResume;
                // for the enterprise type, toCubeId gives a null receiver.
                long unread = ZKMessagePushAPI.queryMessageListCount(UserService.companyId, MessageListActivity.toCubeId(type),
                        MessageListActivity.msgStart(type), MessageListActivity.msgEnd(type),
                        ZKMessageConstants.MSG_UNREAD, null, null);
                TextView count = holder.getView(R.id.message_center_count);
                count.setText(String.valueOf(unread));
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift between zero and nonzero counts.
                count.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        };
        ListView listView = (ListView) findViewById(R.id.message_center_listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent;
                // The review type goes to its own screen without a type extra; every other
                // position is passed on as KEY_MSG_TYPE.
                if (i == ZKMessageConstants.MSG_CODE_REQUEST_REVIEW) {
                    intent = new Intent(MessageCenterActivity.this, RequestAndReviewActivity.class);
                } else {
                    intent = new Intent(MessageCenterActivity.this, MessageListActivity.class);
                    intent.putExtra(MessageListActivity.KEY_MSG_TYPE, i);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 从列表返回后刷新未读数
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate on first start, so the rows are bound and queried
        // once more then.
        mAdapter.notifyDataSetChanged();
    }
}
