/*
 * Builds and sends the account-registration requests for the TimeCube service, and holds no state
 * of its own. Each request method puts its arguments in a params map inside a ZKPayload, wraps
 * that in a ZKMessage through ZKTimeCubeHelper, posts or gets it through MAsyncHttpClient, and
 * returns the RequestHandle. Passwords and captcha values are turned into lowercase MD5 hex before
 * they go into a message. Except for verifyAgentCode, replies arrive on the main looper: HTTP
 * failures become a ZKHttpException carrying the status code, and bodies are decoded as UTF-8 and
 * parsed either by ZKTimeCubeHelper.parseNoPayloadResp or by one of the two local parsers.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.MD5Helper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/** Description:注册相关API
 */
class ZKRegisterAPIImpl{
    
    protected static final String REGSTEP_SEND = "send";
    protected static final String REGSTEP_ACTIVATED = "activated";
    protected static final String REGSTEP_REGISTERED = "registered";
    
    /**
     * Path suffixes appended to ZKTimeCubeHelper.getUrl(); the poll suffix ends with a slash
     * because pollRegStatus appends a hash to it as the last path segment.
     */
    private static final String URL_SUBFIX_SENDMAIL = "user/sendmail";
    private static final String URL_SUBFIX_POSTREGSTEP = "user/postregstep";
    private static final String URL_SUBFIX_POLLREGSTATUS = "user/pollregstatus/";
    private static final String URL_SUBFIX_REGISTER = "m/apiv1/account/register";
    private static final String URL_SUBFIX_VERIFY = "m/apiv1/account/verify";
    private static final String URL_SUBFIX_SENDSMSCATPCHA = "m/apiv1/account/sendcaptcha";
    private static final String URL_SUBFIX_VERIFYCAPTCHA = "m/apiv1/account/verifycaptcha";
    
    private static final String URL_SUBFIX_QUERYAGENT = "m/apiv1/account/queryagent";
    
   /**
    * Log entries from this class are tagged with the canonical name of ZKRegisterAPI, not of this
    * class.
    */
   private static final String TAG = ZKRegisterAPI.class.getCanonicalName();
    
    
    /**
     * Builds the postRegStep message; companyId goes into the params only when it is positive, so
     * passing 0 or a negative id leaves the key out entirely, while createCompany, username and
     * status are always put into the map, even when null.
     */
    private static ZKMessage generateMessageForPostRegStep(long companyId, boolean createCompany, String username, String status){
        Map<String, Object> params = new HashMap<String, Object>();
        if(companyId > 0){
            params.put("companyId", companyId);
        }
        params.put("createCompany", createCompany);
        params.put("username", username);
        params.put("status", status);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        // The builders below all repeat this map, payload, message pattern, with only the keys
        // differing.
        ZKMessage msg = ZKTimeCubeHelper.createMessage(payload);
        return msg;
    }
    
    
    /**
     * The password argument arrives already hashed by register, so the map holds the lowercase MD5
     * hex rather than the typed text.
     */
    private static ZKMessage generateMessageForRegister(String username, String password, boolean createCompany){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        params.put("createCompany", createCompany);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        ZKMessage msg = ZKTimeCubeHelper.createMessage(payload);
        return msg;
    }
    
    
    /**
     * Carries only the username key; generateMessageForVerify builds the same params for a
     * different endpoint.
     */
    private static ZKMessage generateMessageForSendMail(String username){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        ZKMessage msg = ZKTimeCubeHelper.createMessage(payload);
        return msg;
    }
    
    
    private static ZKMessage generateMessageForVerify(String username){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        ZKMessage msg = ZKTimeCubeHelper.createMessage(payload);
        return msg;
    }
    
    /**
     * The phone number is sent under the username key, the same key the captcha verify message
     * uses for it.
     */
    private static ZKMessage generateMessageSendSMSCaptcha(String phoneNo){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", phoneNo);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        ZKMessage msg = ZKTimeCubeHelper.createMessage(payload);
        return msg;
    }
    
    
    /**
     * Parses a poll reply: if checkIsOperationSuccessful returns an exception, the callback gets
     * it with null data; otherwise the callback map is seeded from the response message by
     * initCallbackParams and gains a status entry read from the payload. fastjson's getString
     * gives null when the key is absent, so a reply without status yields a null status rather
     * than an error.
     */
    private static void parsePollRegStatus(String response, OperateCallback callback) {
        try{
            ZKResponseMessageHelper respMsg = new ZKResponseMessageHelper(response);
            ZKOperateFailException oe = respMsg.checkIsOperationSuccessful();
            if(oe != null){
                callback.done(null, oe);
            }else{
                JSONObject payload = respMsg.getPayload();
                Map<String, Object> params = ZKResponseMessageHelper.initCallbackParams(respMsg.getMessage());
                params.put("status", payload.getString("status"));
                callback.done(params, null);
            }
        }catch(Exception e){
            // Any exception from building the helper, reading the payload (a null payload makes
            // getString throw) or filling the map is reported to the callback as a
            // ZKParseJsonException, and the stack trace is logged after the callback returns.
            IZKException fe = new ZKParseJsonException();
            callback.done(null, fe); 
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
    
    /**
     * Same flow as parsePollRegStatus, but the one field copied from the payload is
     * timeCubeUserId, read as a string through getString, which yields null when the key is
     * missing.
     */
    private static void parseRegisterResp(String response, OperateCallback callback) {
        try{
            ZKResponseMessageHelper respMsg = new ZKResponseMessageHelper(response);
            ZKOperateFailException oe = respMsg.checkIsOperationSuccessful();
            if(oe != null){
                callback.done(null, oe);
            }else{
                JSONObject payload = respMsg.getPayload();
                Map<String, Object> params = ZKResponseMessageHelper.initCallbackParams(respMsg.getMessage());
                params.put("timeCubeUserId", payload.getString("timeCubeUserId"));
                callback.done(params, null);
            }
        }catch(Exception e){
            IZKException fe = new ZKParseJsonException();
            callback.done(null, fe); 
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
    
    
    /**
     * Issues a GET with no body whose last path segment is the lowercase MD5 hex of
     * encryptedTimeCubeID, so the raw value does not appear in the URL; the reply's status reaches
     * the callback through parsePollRegStatus.
     */
    protected static RequestHandle pollRegStatus(Context context, String encryptedTimeCubeID, final OperateCallback callback){
        Log.d(TAG, "pollRegStatus url---->" + ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_POLLREGSTATUS + MD5Helper.getMD5StringToLowerCase(encryptedTimeCubeID));
        // Passing the main looper makes loopj deliver onSuccess and onFailure on the main thread,
        // so callback.done runs there; every handler in this class is built the same way.
        return MAsyncHttpClient.get(context, ZKTimeCubeHelper.getUrl() + URL_SUBFIX_POLLREGSTATUS + MD5Helper.getMD5StringToLowerCase(encryptedTimeCubeID), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded as UTF-8 twice, once for the log and once for parsing; if
                // decoding threw, only the stack trace would be logged and callback.done would not
                // be called.
                try {
                    Log.d(TAG, "pollRegStatus success response:" + new String(responseBody, "utf-8"));
                    parsePollRegStatus(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            // loopj routes both non-2xx replies and transport errors here; only the status code
            // survives, wrapped in ZKHttpException, while the Throwable and response body are
            // dropped.
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "pollRegStatus fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }
        });
    }
    
    
    /**
     * Reports a registration step to the server; result parsing is left to
     * ZKTimeCubeHelper.parseNoPayloadResp, the same parser used by sendMail, sendSMSCaptcha and
     * both verify calls.
     */
    protected static RequestHandle postRegStep(Context context, long companyId, boolean createCompany, String username, String status, final OperateCallback callback){
        ZKMessage msg = generateMessageForPostRegStep(companyId, createCompany, username, status);
        Log.d(TAG, "postRegStep request:" + JSON.toJSONString(msg));
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrl() + URL_SUBFIX_POSTREGSTEP, entity, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "postRegStep success response:" + new String(responseBody, "utf-8"));
                    ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "postRegStep fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }
        });
    }
    
    
    /**
     * The plain password is hashed to lowercase MD5 hex before the message is built, so only the
     * hash is sent; on success the callback map carries timeCubeUserId.
     */
    protected static RequestHandle register(Context context, String username, String password, boolean createCompany, final OperateCallback callback){
        ZKMessage msg = generateMessageForRegister(username, MD5Helper.getMD5StringToLowerCase(password), createCompany);
        // the request carries the password hash, so its body is not logged
        Log.d(TAG, "register request");
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrl() + URL_SUBFIX_REGISTER, entity, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "register success response:" + new String(responseBody, "utf-8"));
                    parseRegisterResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
            
            // Unlike the other handlers, this one logs nothing on failure; the caller still
            // receives a ZKHttpException with the status code.
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                IZKException fe = new ZKHttpException(statusCode);
                callback.done(null, fe);
            }
        });
    }
    
    
    /**
     * Posts only the username and hands the reply to parseNoPayloadResp, like postRegStep.
     */
    protected static RequestHandle sendMail(Context context, String username, final OperateCallback callback){
        ZKMessage msg = generateMessageForSendMail(username);
        Log.d(TAG, "sendMail request:" + JSON.toJSONString(msg));
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrl() + URL_SUBFIX_SENDMAIL, entity, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "sendMail success response:" + new String(responseBody, "utf-8"));
                    ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "sendMail fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }
        });
    }
    
    /**
     * Posts the phone number as username to the captcha endpoint; nothing is hashed here, unlike
     * verifySMSCaptcha, which hashes the value it sends.
     */
    protected static RequestHandle sendSMSCaptcha(Context context, String phoneNo, final OperateCallback callback) {
        ZKMessage msg = generateMessageSendSMSCaptcha(phoneNo);
        Log.d(TAG, "sendSMSCaptcha request:" + JSON.toJSONString(msg));
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrl() + URL_SUBFIX_SENDSMSCATPCHA, entity, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "sendSMSCaptcha success response:" + new String(responseBody, "utf-8"));
                    ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "sendSMSCaptcha fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }
        });
    }
    
    
    /**
     * Posts the username to the verify endpoint and hands the reply to parseNoPayloadResp, so what
     * the server reports about the account reaches the caller only as that parser's success or
     * error result.
     */
    protected static RequestHandle verifyAccountIfExists(Context context, String username, final OperateCallback callback){
        ZKMessage msg = generateMessageForVerify(username);
        Log.d(TAG, "verify request:" + JSON.toJSONString(msg));
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrl() + URL_SUBFIX_VERIFY, entity, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "verify success response:" + new String(responseBody, "utf-8"));
                    ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "verify fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }
        });
    }

    /** Description:验证验证码	
     */
    protected static RequestHandle verifySMSCaptcha(Context context, String phoneNo,
                                                    String verfiypassword, final OperateCallback callback) {
        // The captcha the user typed is hashed to lowercase MD5 hex before sending, so only its
        // hash goes into the message.
        ZKMessage msg = generateMessageVerifySMSCaptcha(phoneNo, MD5Helper.getMD5StringToLowerCase(verfiypassword));
        Log.d(TAG, "sendSMSCaptcha request:" + JSON.toJSONString(msg));
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrl() + URL_SUBFIX_VERIFYCAPTCHA, entity, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "verifyCaptcha success response:" + new String(responseBody, "utf-8"));
                    ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "verifyCaptcha fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }
        });
    }

    /** Description:封装验证验证码消息字符串	
     *  
     */
    private static ZKMessage generateMessageVerifySMSCaptcha(String phoneNo,
                                                             String verfiypassword) {
        // Pairs the phone number, under username, with the already hashed captcha under
        // captchaValue.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", phoneNo);
        params.put("captchaValue", verfiypassword);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        ZKMessage msg = ZKTimeCubeHelper.createMessage(payload);
        return msg;
    }
    
    /**
     * Public, unlike the other request methods, and it builds no handler or entity: the message,
     * the callback and the target class go straight to an MAsyncHttpClient.post overload, which is
     * left to serialize the request and decode the reply into classz.
     */
    public static RequestHandle verifyAgentCode(Context context, String agentCode, Class classz,
            final ObjectCallback2 callback) {
        ZKMessage msg = generateMessageVerifyAgentCode(agentCode);
        Log.d(TAG, "sendSMSCaptcha request:" + JSON.toJSONString(msg));
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrl() + URL_SUBFIX_QUERYAGENT, msg, callback, classz);
    }
    
    /**
     * Only the agentCode key is sent.
     */
    private static ZKMessage generateMessageVerifyAgentCode(String agentCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("agentCode", agentCode);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        ZKMessage msg = ZKTimeCubeHelper.createMessage(payload);
        return msg;
    }
}
