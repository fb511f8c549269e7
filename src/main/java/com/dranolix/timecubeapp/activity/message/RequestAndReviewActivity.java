/*
 * Message-center screen listing the request and review messages for the signed-in user and
 * company, using the base class's paged list. It fixes the code range to one entry of the message
 * constant arrays and builds a RequestAndReviewAdapter. Tapping a row marks that message read,
 * both in memory and through the push API, and then opens either the pending-review screen or the
 * request history screen. The pending-review screen opens only when the user's reviewer role id
 * equals the approve value, the message's approve status is 0 and the message is addressed to the
 * current user.
 */
package com.dranolix.timecubeapp.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.approval.RequestHistoryActivity;
import com.dranolix.timecubeapp.activity.approval.WaitOrRecordReviewActivity;
import com.dranolix.timecubeapp.adapters.RequestAndReviewAdapter;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.dranolix.timecubeapp.services.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * message center request and review message
 **/
public class RequestAndReviewActivity extends MessagePushBaseActivity {

    private static final String TAG = RequestAndReviewActivity.class.getName()
            ;
    /**
     * Parallel arrays: each index pairs a status label with its target screen. Waiting goes to
     * WaitOrRecordReviewActivity; passed and denied both go to RequestHistoryActivity.
     */
    public static final int[] STR_STATUS_REQUEST_AND_REVIEW_ARRAY = {
            R.string.action_request_wait,
            R.string.action_request_pass,
            R.string.action_request_deny,
    };

    public static final Class[] CLASS_REQUEST_AND_REVIEW_ARRAY = {
            WaitOrRecordReviewActivity.class,
            RequestHistoryActivity.class,
            RequestHistoryActivity.class,
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_and_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already built the list and loaded page 1 when the title is set here.
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setTitleAndReturnText(getString(R.string.title_msg_request_review),
                getString(R.string.title_activity_message_cneter));
    }

    @Override
    public void initAdapter(final List<Message> list) {
        // The adapter wraps the base class's message list, so later reFreshData calls from
        // loadList work on the same items.
        mAdapter = new RequestAndReviewAdapter(this, list);
        mMessageListView.setAdapter(mAdapter);
        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //update msg is Read : value =1
                Log.d("update RequestAndReviewActivity",
                        "update message , id:" + list.get(i - 1).getMessageId()
                                + ",isRead:1");
                // The click position is reduced by one before indexing the list, so position 1
                // maps to the first message.
                final Message message = list.get(i - 1);
                if (null == message) {
                    return;
                }
                // The read flag is set on the shared object first so the row redraws at once; then
                // that single message is saved through the list-based update call.
                message.setStatus(1);
                mAdapter.notifyDataSetChanged();
                List<Message> tempList = new ArrayList<Message>();
                tempList.add(message);
                ZKMessagePushAPI.updateMessageListStatus(tempList);

                // Only users with this reviewer role id can reach the pending-review screen. Other
                // users, and reviewers tapping a message that is already decided or not addressed
                // to them, fall through to the history screen.
                if (UserService.roleReviewerId.equals("app.mine.approve")) {
                    Intent intentTemp = new Intent();

                    if (message.getApproveStatus() == 0 && UserService.timeCubeUserId.equals(message.getToCubeId())) {
                        Log.d(TAG, "waiting for review");
                        // The pending-review screen gets the waiting label as its title and type
                        // 0.
                        intentTemp.putExtra("title", getResources().getString(R.string.action_request_wait));
                        intentTemp.putExtra("type", 0);
                        intentTemp.setClass(RequestAndReviewActivity.this, WaitOrRecordReviewActivity.class);
                        RequestAndReviewActivity.this.startActivity(intentTemp);
                        return;
                    }

                }

                Intent intentTemp = new Intent(RequestAndReviewActivity.this, RequestHistoryActivity.class);
                RequestAndReviewActivity.this.startActivity(intentTemp);

            }
        });
    }

    @Override
    public int getMsgStart() {
        // Both bounds come from index 3 of the start and end arrays, which selects this screen's
        // message-code range.
        return ZKMessageConstants.MSG_CODE_START_ARRAY[3];
    }

    @Override
    public int getMsgEnd() {
        return ZKMessageConstants.MSG_CODE_END_ARRAY[3];
    }

    @Override
    public String getToCudeId() {
        // Messages are filtered to those sent to the current user within the current company.
        return UserService.timeCubeUserId;
    }

    @Override
    public String getToCmpId() {
        return UserService.companyId;
    }
}
