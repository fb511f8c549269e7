/*
 * Binds the push SDK's PushManager to the app and reads and writes pushed Message rows through a
 * greenDAO DBManager, all through static methods that share the context saved by initialize.
 * ZKResponseMessageHelper unpacks incoming push JSON: parseMessagePushResult turns its result
 * object into a ResultMessage for a QueryListCallback, and getMessageCode pulls out only the
 * message code. Lists and counts share one query builder that adds only the filters whose
 * arguments are non-null.
 */
package com.dranolix.timecubeapp.messagepushapi;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.database.MessageDao;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.models.ResultMessage;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZKMessagePushAPIImpl {

    private final static String TAG = ZKMessagePushAPIImpl.class.getName();

    /**
     * Set only by initialize; the push and database calls all read it, so calling them before
     * initialize passes them a null context.
     */
    public static Context mContext;

    public static void initialize(Context context) {
        mContext = context;
        PushManager.getInstance().initialize(context);
    }

    public static String getClientId() {
        return PushManager.getInstance().getClientid(mContext);
    }

    public static boolean bindAlias(String cmpId_empId) {
        return PushManager.getInstance().bindAlias(mContext, cmpId_empId);
    }

    public static boolean unBindAlias(String cmpId_empId, boolean isSelf) {
        return PushManager.getInstance().unBindAlias(mContext, cmpId_empId, isSelf);
    }

    public static void parseMessagePushResult(String messagePushResult, Class<?> cls, QueryListCallback callback, Context context) {
        try {
            Log.d(TAG, "Before Parse MessagePush :" + messagePushResult);
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(messagePushResult);
            JSONObject payload = respHelper.getPayload();

            // The callback's header map starts from the response message and also carries the
            // response code under the key code.
            Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
            payloadHead.put("code", respHelper.getCode());

            JSONObject result = (JSONObject) respHelper.getResults(payload, false);

            // The JSON is parsed into cls and then cast, so cls must yield a ResultMessage; a
            // mismatch throws ClassCastException, which is caught below.
            ResultMessage resultMessage = (ResultMessage)JSON.parseObject(result.toJSONString(),cls);

            Log.d(TAG, "After Parse MessagePush :" + resultMessage.toString());

            List<ResultMessage> list = new ArrayList<>();
            list.add(resultMessage);
            // Success is reported as a one-element list. Because this call sits inside the try, an
            // exception thrown by the callback itself is also caught, and the callback is then
            // called a second time with the error.
            callback.done(payloadHead, list, null);
        } catch (Exception e) {
            // Any failure, whether malformed JSON, a missing field or a wrong type, reaches the
            // callback as a ZKParseJsonException with a null header and a null list; the original
            // exception is only logged.
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static String getMessageCode(String messagePushResult){
        String code = null;
        try {
            Log.d(TAG, "parseMessagePushResult response= " + messagePushResult);
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(messagePushResult);
            JSONObject payload = respHelper.getPayload();
            JSONObject result = (JSONObject) respHelper.getResults(payload, false);
            // Returns null when parsing fails, when msgCode is absent, or when it is not a String,
            // because the cast then throws and is caught.
            code = (String)result.get("msgCode");
        }catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return code;
    }

    public static List<Message> queryMessageList(String toCmpId, String toCubeId, Integer code_start, Integer code_end, Integer statusToQuery, Integer pageSize, Integer page){
        return createQueryBuilder(toCmpId,toCubeId,code_start,code_end,statusToQuery,pageSize,page).list();
    }

    public static Long queryMessageListCount(String toCmpId, String toCubeId, Integer code_start, Integer code_end, Integer statusToQuery, Integer pageSize, Integer page){
        return createQueryBuilder(toCmpId,toCubeId,code_start,code_end,statusToQuery,pageSize,page).count();
    }

    private static QueryBuilder createQueryBuilder(String toCmpId, String toCubeId, Integer code_start, Integer code_end, Integer statusToQuery, Integer pageSize, Integer page) {
        QueryBuilder queryBuilder = new DBManager<>(mContext,Message.class).getTDao().queryBuilder();

        // Rows come back newest first by Time; the conditions added by the where calls below are
        // combined with AND.
        queryBuilder.orderDesc(MessageDao.Properties.Time);

        if(toCmpId != null)
            queryBuilder.where(MessageDao.Properties.ToCmpId.eq(toCmpId));
        if(toCubeId != null)
            queryBuilder.where(MessageDao.Properties.ToCubeId.eq(toCubeId));
        // The message-code range is applied only when both bounds are given, and it includes both
        // ends, as SQL BETWEEN does; a single bound on its own is ignored.
        if(code_start != null && code_end != null){
            queryBuilder.where(MessageDao.Properties.MsgCode.between(code_start,code_end));
        }
        if(statusToQuery != null){
            queryBuilder.where(MessageDao.Properties.Status.eq(statusToQuery));
        }
        // Pages are 1-based: page 3 with pageSize 20 gives offset 40 and limit 20, which is rows
        // 41 to 60.
        if(page != null && pageSize != null) {
            queryBuilder.offset(pageSize * (page - 1)).limit(pageSize);
        }

        return queryBuilder;
    }

    public static void updateMessageStatus(Long messageId, Integer status) {
        DBManager dbEmpManager = new DBManager<>(mContext,Message.class);
        QueryBuilder queryBuilder = dbEmpManager.getTDao().queryBuilder()
                .where(MessageDao.Properties.MessageId.eq(messageId));

        // Takes the first row with that MessageId; when no row matches, get(0) throws
        // IndexOutOfBoundsException and nothing is updated.
        Message message = (Message) queryBuilder.list().get(0);

        Log.d(TAG,"update message:"+message);
        message.setStatus(status);
        dbEmpManager.update(message);
    }

    public static void updateMessageListStatus(List<Message> list){
        DBManager dbEmpManager = new DBManager<>(mContext,Message.class);

        // Writes each entity in the list back in one transaction, with all of its fields as the
        // caller left them, not only the status.
        dbEmpManager.getTDao().updateInTx(list);
        Log.d(TAG,"updateMessageListStatus over.");
    }

    public static void deleteMessage(Long messageId) {
        DBManager dbManager = new DBManager<>(mContext,Message.class);
        dbManager.deleteByKey(messageId);
    }
}
