/*
 * Serves canned JSON responses from the app's assets and holds a process-wide data mode flag. The
 * public getMockData starts a GetMockDataAsyncTask. On a background thread, that task calls the
 * private reader and hands the bytes to the response handler's sendSuccessMessage as a 200
 * response with no headers. The reader tries mockData/<sid>.json, then
 * mockData/SuccessResponse.json, and returns an empty string if neither can be opened. Nothing in
 * this class reads dataMode before serving mock data, so callers must check getDataMode
 * themselves.
 */
package com.dranolix.android.api.util;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class DataRequestUtil {
    private static final String TAG = DataRequestUtil.class.getCanonicalName();
    private static final String MOCKDATAPATH = "mockData/";
    private static final String SUCCESS_FILE_NAME = "SuccessResponse";

    public final static int LOCAL_MOCK_MODE = 1;


    public final static int SERVER_MOCK_MODE = 2;


    public final static int NORMAL_MODE = 3;

    /**
     * Starts as NORMAL_MODE and changes only through setMockMode.
     */
    private static int dataMode = NORMAL_MODE;

    public static int getDataMode() {
        return dataMode;
    }

    /**
     * For example, sid "login" reads assets/mockData/login.json.
     */
    private static String getMockData(Context context, String sid) {
        String fileName = sid;
        String result = "";
        InputStream is = null;
        try {
            is = context.getAssets().open(MOCKDATAPATH + fileName + ".json");
        } catch (IOException e) {
            // fall back to the default success response below
        }
        // is is still null here only when opening the sid-specific file threw.
        if (is == null) {
            fileName = SUCCESS_FILE_NAME;
            try {
                is = context.getAssets().open(MOCKDATAPATH + fileName + ".json");
            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                return result;
            }
        }
        // Copies the stream in 5 KB chunks until read returns -1, so files of any size are read
        // whole.
        byte[] buffer = new byte[5 * 1024];
        ByteArrayOutputStream ret = new ByteArrayOutputStream();
        try {
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                ret.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // On a read error, the bytes copied so far are still decoded and returned.
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        result = new String(ret.toByteArray(), Charset.forName("utf-8"));
        return result;
    }

    public static void getMockData(Context context, String sid, ResponseHandlerInterface responseHandler) {
        //to asyntask
        GetMockDataAsyncTask getMockDataAsyncTask = new GetMockDataAsyncTask(context, responseHandler);
        getMockDataAsyncTask.execute(sid);
    }


    /**
     * The handler is called from doInBackground, so it runs on the worker thread. The task returns
     * null and does nothing after the background step.
     */
    static class GetMockDataAsyncTask extends AsyncTask<String, Integer, String> {

        private ResponseHandlerInterface responseHandler;

        private Context context;

        public GetMockDataAsyncTask(Context context, ResponseHandlerInterface responseHandler) {
            this.responseHandler = responseHandler;
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // UTF-8 is a charset every Java platform must support, so this catch is there only
                // for the checked exception.
                responseHandler.sendSuccessMessage(HttpStatus.SC_OK, new Header[0], getMockData(context, params[0]).getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            return null;
        }


    }

    public static void setMockMode(int mode) {
        // Only values 1 to 3 are accepted. For example, 0 or 4 is ignored silently and the current
        // mode stays.
        if (mode > NORMAL_MODE || mode < LOCAL_MOCK_MODE) {
            return;
        }

        dataMode = mode;

    }
}
