/*
 * Handles broadcasts from the push SDK and acts only on message-data commands that carry a
 * payload. The payload bytes are decoded as UTF-8 and handed to ZKMessagePushAPI, whose callback
 * gets a header map and the parsed messages. The first message, together with the header's code
 * and message text, becomes a local Message row, and only after that write are listeners notified.
 */
package com.dranolix.timecubeapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.dranolix.timecubeapp.models.ResultMessage;
import com.igexin.sdk.PushConsts;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * 推送服务的透传消息：解析后存入本地消息表（未读），再广播 Config.MESSAGE_FILTER 通知工作台
 */
public class MessagePushReceiver extends BroadcastReceiver {

    private static final String TAG = MessagePushReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without extras, or any other push command, is ignored.
        if (bundle == null || bundle.getInt(PushConsts.CMD_ACTION) != PushConsts.GET_MSG_DATA) {
            return;
        }
        byte[] payload = bundle.getByteArray("payload");
        if (payload == null) {
            return;
        }
        try {
            // The charset name can throw UnsupportedEncodingException here, which the catch below
            // only logs.
            ZKMessagePushAPI.parseMessagePushResult(new String(payload, ZKMessageConstants.UTF8), ResultMessage.class,
                    new QueryListCallback<ResultMessage>() {
                        @Override
                        public void done(Map<String, Object> head, List<ResultMessage> list, IZKException e) {
                            if (e != null) {
                                Log.e(TAG, "push message not parsed");
                                return;
                            }
                            // The header code arrives as a string and becomes a Long; a missing
                            // code stays null, while a non-numeric one makes Long.valueOf throw
                            // NumberFormatException.
                            String code = (String) head.get("code");
                            // Only list.get(0) is used, so any further messages in the same
                            // payload are not stored.
                            Message message = new Message(list.get(0), code == null ? null : Long.valueOf(code),
                                    (String) head.get("message"));
                            // A new DBManager is built for each message, looking the DAO up
                            // through DBHelper's session.
                            new DBManager<Message, Long>(context, Message.class).insertOrReplace(message);
                            context.sendBroadcast(new Intent(Config.MESSAGE_FILTER));
                        }
                    }, context);
        } catch (UnsupportedEncodingException e) {
            // The message is dropped after this log entry.
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
