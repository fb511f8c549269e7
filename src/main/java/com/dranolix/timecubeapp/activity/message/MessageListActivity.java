/*
 * Lists the messages of the one type chosen by the KEY_MSG_TYPE extra, which must be a valid index
 * into the message-type arrays. Its overrides give the parent MessagePushBaseActivity the code
 * range, receiver and company to load, and initAdapter installs the adapter for the list it gets.
 * The static helpers are shared with MessageCenterActivity, so both screens count the same
 * messages.
 */
package com.dranolix.timecubeapp.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.EnterpriseBulletinAdapter;
import com.dranolix.timecubeapp.adapters.FieldNoticeAdapter;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.dranolix.timecubeapp.services.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心一类消息的列表（系统、企业公告、考勤异常、外勤通知），点击即标为已读
 */
public class MessageListActivity extends MessagePushBaseActivity {

    /**
     * 消息类型：ZKMessageConstants.MSG_CODE_*，也是 MSG_CODE_START_ARRAY 的下标
     */
    public static final String KEY_MSG_TYPE = "msgType";

    private int mType;

    @Override
    public int getLayoutId() {
        // Reuses the request-and-review layout for this list screen.
        return R.layout.activity_request_and_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mType is already set should the parent's onCreate call
        // the overrides below; a missing extra falls back to system messages.
        mType = getIntent().getIntExtra(KEY_MSG_TYPE, ZKMessageConstants.MSG_CODE_SYSTEM_INFO);
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(MessageCenterActivity.STR_MSG_TYPE_ARRAY[mType]),
                getString(R.string.title_activity_message_cneter));
    }

    @Override
    public void initAdapter(final List<Message> list) {
        // Field notices get their own row adapter; every other type uses the bulletin adapter.
        if (mType == ZKMessageConstants.MSG_CODE_FIELD_NOTICE) {
            mAdapter = new FieldNoticeAdapter(this, list);
        } else {
            mAdapter = new EnterpriseBulletinAdapter(this, list);
        }
        mMessageListView.setAdapter(mAdapter);
        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 列表有下拉刷新的头部，数据从 1 开始
                Message message = list.get(i - 1);
                // The tapped Message is changed in place in the list the adapter was built with,
                // so notifyDataSetChanged redraws it as read at once; the store update then gets a
                // one-element list.
                message.setStatus(ZKMessageConstants.MSG_READ);
                mAdapter.notifyDataSetChanged();
                List<Message> tempList = new ArrayList<Message>();
                tempList.add(message);
                ZKMessagePushAPI.updateMessageListStatus(tempList);
            }
        });
    }

    @Override
    public int getMsgStart() {
        return msgStart(mType);
    }

    @Override
    public int getMsgEnd() {
        return msgEnd(mType);
    }

    @Override
    public String getToCudeId() {
        return toCubeId(mType);
    }

    @Override
    public String getToCmpId() {
        // Every type is limited to the current company.
        return UserService.companyId;
    }

    /**
     * 外勤通知只列到点签到成功（4006），与工作台的未读提示一致
     */
    static int msgStart(int type) {
        return type == ZKMessageConstants.MSG_CODE_FIELD_NOTICE ? ZKMessageConstants.FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS
                : ZKMessageConstants.MSG_CODE_START_ARRAY[type];
    }

    /**
     * Start and end are the same code for field notices, so that range holds exactly one code;
     * other types take both bounds from the arrays at the same index.
     */
    static int msgEnd(int type) {
        return type == ZKMessageConstants.MSG_CODE_FIELD_NOTICE ? ZKMessageConstants.FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS
                : ZKMessageConstants.MSG_CODE_END_ARRAY[type];
    }

    /**
     * 企业公告发给全公司，不按接收人过滤
     */
    static String toCubeId(int type) {
        // Every other type is limited to the signed-in user's id, read from UserService at call
        // time.
        return type == ZKMessageConstants.MSG_CODE_ENTERPRISE_INFO ? null : UserService.timeCubeUserId;
    }
}
