/*
 * Static entry points that pass every call straight through to ZKMessagePushAPIImpl: push-client
 * setup and alias binding, parsing of pushed message JSON, and paged queries, status updates and
 * deletes on stored Message rows. The class keeps no state. The implementation stores the context
 * given to initialize and uses it in its push and database calls, so initialize has to run before
 * those.
 */
package com.dranolix.timecubeapp.messagepushapi;

import android.content.Context;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.timecubeapp.database.Message;

import java.util.List;

public class ZKMessagePushAPI {

    public static void initialize(Context context) {
        ZKMessagePushAPIImpl.initialize(context);
    }

    public static String getClientId(){
        return ZKMessagePushAPIImpl.getClientId();
    }

    public static boolean bindAlias(String cmpId_empId) {
        return ZKMessagePushAPIImpl.bindAlias(cmpId_empId);
    }

    public static boolean unBindAlias(String cmpId_empId, boolean isSelf) {
        return ZKMessagePushAPIImpl.unBindAlias(cmpId_empId, isSelf);
    }

    /**
     * cls must be ResultMessage or a subclass of it, because the implementation casts the parsed
     * object to ResultMessage; any other class makes the callback receive an error.
     */
    public static void parseMessagePushResult(String messagePushResult, Class<?> cls, QueryListCallback callback, Context context) {
        ZKMessagePushAPIImpl.parseMessagePushResult(messagePushResult, cls, callback, context);
    }

    public static String getMessageCode(String messagePushResult){
        return ZKMessagePushAPIImpl.getMessageCode(messagePushResult);
    }

    public static List<Message> queryMessageList(String toCmpId, String toCubeId, Integer code_start, Integer code_end, Integer statusToQuery, Integer pageSize, Integer page){
        return ZKMessagePushAPIImpl.queryMessageList(toCmpId,toCubeId,code_start,code_end,statusToQuery,pageSize,page);
    }

    public static Long queryMessageListCount(String toCmpId, String toCubeId, Integer code_start, Integer code_end, Integer statusToQuery, Integer pageSize, Integer page){
        return ZKMessagePushAPIImpl.queryMessageListCount(toCmpId,toCubeId,code_start,code_end,statusToQuery,pageSize,page);
    }

    /**
     * status is boxed to the Integer the implementation expects, so this path can never hand it a
     * null status.
     */
    public static void updateMessageStatus(Long messageId, int status) {
        ZKMessagePushAPIImpl.updateMessageStatus(messageId,status);
    }

    public static void updateMessageListStatus(List<Message> list){
        ZKMessagePushAPIImpl.updateMessageListStatus(list);
    }

    public static void deleteMessage(Long messageId){
        ZKMessagePushAPIImpl.deleteMessage(messageId);
    }
}
