/*
 * Wraps the shared client from AsyncHttpsClient with static GET and POST helpers and a JSON
 * message post that renews the session on demand. The message post serialises a ZKMessage and
 * parses the reply with Gson into ZKResponseEntity. When the reply code reports an invalid or
 * missing session, it logs in again with the stored account and MD5-hashed password, stores the
 * new session id and resends the message. Results reach the caller through ObjectCallback2 on the
 * main looper.
 */
package com.dranolix.android.api;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.MD5Helper;
import com.dranolix.android.api.util.SharePreferencesManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class MAsyncHttpClient {
    private static final String TAG = MAsyncHttpClient.class.getCanonicalName();
    public final static String URL_SUBFIX_LOGIN = "m/apiv1/account/login";
    public final static String SESSIONID_INVALID = "EG000001";
    public final static String SESSIONID_IS_NULL = "EG000002";
    public final static String SUCCESS = "00000000";
    public static final String UTF8 = "utf-8";
    public static final String FORM_CONTENTTYPE = "multipart/form-data";
    private static final String DEFAULT_CONTENTTYPE = "application/json;charset=utf-8";
    private static final String KEY_CONTENTTYPE = "Content-Type";
    /**
     * Every helper here uses this one client, so headers and timeouts set during one call stay in
     * effect for all later requests through it.
     */
    private static AsyncHttpClient asyncHttpClient = AsyncHttpsClient.getInstance().getHttpsClient();


    public interface SessionIdInvalidCallback { // 声明一个回调函数
        // called when the session id is invalid or missing
        void getSessionId();
    }


    public static RequestHandle get(Context context, String url, ResponseHandlerInterface responseHandler) { // GET请求
        Log.d(TAG, "GET url:" + url);
        Header[] headers = {new BasicHeader("Accept-Charset", "utf-8")};
        RequestParams params = new RequestParams();
        return asyncHttpClient.get(context, url, headers, params, responseHandler);
    }


    public static RequestHandle post(Context context, String url, HttpEntity stringEntity, ResponseHandlerInterface responseHandler) { // POST
        Log.d(TAG, "POST url:" + url);
        Header[] headers = {new BasicHeader(org.apache.http.protocol.HTTP.CONTENT_TYPE, DEFAULT_CONTENTTYPE)};
        // gzip
        asyncHttpClient.addHeader("Accept-Encoding", "gzip");
        asyncHttpClient.removeHeader("Content-Encoding");
        asyncHttpClient.setTimeout(20000);

        return asyncHttpClient.post(context, url, headers, stringEntity, RequestParams.APPLICATION_JSON, responseHandler);

    }

    public static RequestHandle post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) { // 有Params的POST
        Log.d(TAG, "----------" + params.toString());
        return asyncHttpClient.post(context, url, params, responseHandler);
    }

    /**
     * Posts the entity and asks for a new session when the server reports an invalid or missing one.
     */
    private static RequestHandle post(final Context context, final String url, HttpEntity stringEntity, final ObjectCallback2 callback, final SessionIdInvalidCallback sicallback, final Class classz) { // POST
        // The handler is bound to the main looper, so onSuccess, onFailure and both callbacks run
        // on the UI thread.
        return post(context, url, stringEntity, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ZKResponseEntity response;
                try {
                    Log.d(TAG, "preferFeature success response:" + new String(responseBody, UTF8));
                    Gson gson = new Gson();
                    // An unparsable body or a null result makes a later call throw, and the catch
                    // reports that as ZKParseJsonException.
                    response = gson.fromJson(new String(responseBody, UTF8), ZKResponseEntity.class);
                    response.analysisResult(classz);
                    // These are the same values as SESSIONID_INVALID and SESSIONID_IS_NULL. The
                    // caller's callback is not invoked here, so its result comes from the renewal
                    // path instead.
                    if ("EG000001".equals(response.getCode()) || "EG000002".equals(response.getCode())) {
                        sicallback.getSessionId();
                        return;
                    }
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    IZKException ex = new ZKParseJsonException();
                    callback.done(null, ex);
                    return;
                }
                callback.done(response, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "preferFeature fail code:" + statusCode);
                // The status is wrapped in ZKHttpException, and no session handling happens on
                // this path.
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

        });
    }

    /**
     * The entity is built once from the message as it is now, so it carries the session id the
     * message held at call time. The renewal callback below updates the message and calls this
     * method again, so a fresh entity is built.
     */
    public static RequestHandle post(final Context context, final String url, final ZKMessage message, final ObjectCallback2 callback, final Class classz) {

        final StringEntity stringEntity = ZKTimeCubeHelper.createStringEntity(message);
        SessionIdInvalidCallback siInvalidCallback = new SessionIdInvalidCallback() {
            @Override
            public void getSessionId() {
                String userName = SharePreferencesManager.getAccount(context);
                String pwd = SharePreferencesManager.getPwd(context);
                // The stored password is hashed with MD5Helper before it is sent, and the login
                // message is made without a session id.
                final ZKMessage loginMessage = generateMessageForLogin(userName, MD5Helper.getMD5StringToLowerCase(pwd));
                Log.d(TAG, "login request:" + JSON.toJSONString(message));
                // This is the same public method, so the login request gets its own renewal
                // callback and its reply is parsed with a null result class.
                MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrl() + MAsyncHttpClient.URL_SUBFIX_LOGIN, loginMessage, new ObjectCallback2() {
                    @Override
                    public void done(ZKResponseEntity responseEntity, IZKException e) {
                        //the json object is not null if login successfully
                        if (e == null && !TextUtils.isEmpty(responseEntity.getSessionId())) {
                            if (responseEntity.getCode().equals(MAsyncHttpClient.SUCCESS)) {
                                // Persists the session under the "sessionId" preference and
                                // updates the shared static copy used by the ZKTimeCubeHelper
                                // message builders. It also writes the session into the original
                                // message before resending.
                                SharePreferencesManager.putExtra(context, "sessionId", responseEntity.getSessionId());
                                ZKTimeCubeHelper.setSessionId(responseEntity.getSessionId());
                                message.setSessionId(responseEntity.getSessionId());
                                MAsyncHttpClient.post(context, url, message, callback, classz);
                            } else {
                                callback.done(responseEntity, null);
                            }
                        } else {
                            callback.done(null, e == null ? new ZKParseJsonException() : e);
                        }
                    }
                }, null);
            }
        };
        // The first attempt goes through the private overload, which calls siInvalidCallback only
        // when the reply code reports a session problem.
        return MAsyncHttpClient.post(context, url, stringEntity, callback, siInvalidCallback, classz);
    }

    private static ZKMessage generateMessageForLogin(String userName, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", userName);
        params.put("password", password);
        ZKPayload payload = generatePayload(params);
        return ZKTimeCubeHelper.createMessageWithoutSession(payload);
    }

    private static ZKPayload generatePayload(Map<String, Object> params) {
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return payload;
    }
}
