/*
 * Downloads an image from a URL on IntentService's worker thread, makes it round and saves it as a
 * PNG under FilePathManager.picPath. startDownLoadImgService packs the URL into an intent with a
 * private action. onHandleIntent unpacks it, opens the stream with getImageStream, decodes it into
 * the public bitmap field and passes the rounded copy to savePhoto. Exceptions from downloading,
 * decoding or saving are caught and logged inside onHandleIntent, so none escape the service.
 */
package com.dranolix.timecubeapp.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.utils.BitmapUtil;
import com.dranolix.timecubeapp.utils.ZKTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadImgService extends IntentService {

    /**
     * Intents carrying any other action are ignored by onHandleIntent.
     */
    private static final String ACTION_FOO = "com.dranolix.timecubeapp.services.action.FOO";
    private static final String TAG = DownLoadImgService.class.getName();

    private static final String IMAGE_PATH = "com.dranolix.timecubeapp.services.extra.PARAM1";

    /**
     * A single fixed file name is used, so each successful save overwrites the previous image.
     */
    public static final String PRE_CLOCK_IN_IMAGE = "pre_clock_in_image.jpg";

    public Bitmap bitmap;


    public static void startDownLoadImgService(Context context, String url) {
        Intent intent = new Intent(context, DownLoadImgService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(IMAGE_PATH, url);

        context.startService(intent);
    }

    public DownLoadImgService() {
        super("DownLoadImgService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                Log.d(TAG, "DownLoadImgService start.");

                final String url = intent.getStringExtra(IMAGE_PATH);

                if (ZKTools.checkStringEmpty(url)) {
                    Log.d(TAG, "DownLoadImgService. URL is empty.");
                }
                Log.d(TAG, "DownLoadImgService. URL is ." + url);

                // The stream is closed in finally whether decoding succeeded or threw. A failure
                // while closing is swallowed, since the image work is already done or abandoned by
                // then.
                InputStream is = null;
                try{
                    is = this.getImageStream(url);
                    bitmap = BitmapFactory.decodeStream(is);

                    savePhoto(BitmapUtil.toRoundBitmap(bitmap));
                    Log.d(TAG, "DownLoadImgService finish.");
                }catch (Exception e){
                    Log.d(TAG, "DownLoadImgService exception.");
                    e.printStackTrace();
                }finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

            }
        }
    }

    /*
    * 获取网络图片的流
    * */

    public InputStream getImageStream(String path) throws Exception{
        // Connect and read timeouts are both 5 seconds. Only HTTP 200 yields a stream; any other
        // code disconnects and returns null, and the caller passes that null to decodeStream.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000); //5s读取超时
        conn.setRequestMethod("GET");   //get请求
        if(conn.getResponseCode() == 200){ //返回码 200表示连接成功
            return conn.getInputStream(); //获取网络图片的流
        }
        conn.disconnect();
        return null;
    }

    /*
     * 保存该图片
     * */
    public void savePhoto(final Bitmap bitmap) throws IOException {
        // A null bitmap, or one reporting zero bytes, is skipped without creating a file. mkdir
        // creates only the last directory level, so the parent of picPath must already exist.
        // Quality 100 is passed, but PNG is lossless and ignores it. The stream is closed in
        // finally even if compress throws.
        if (bitmap == null || bitmap.getByteCount() == 0) {
            Log.d(TAG, "bitmap null or size = 0.");
            return;
        }
        File picDir = new File(FilePathManager.picPath);
        if(!picDir.exists()){
            picDir.mkdir();
        }
        File picFile = new File(picDir, PRE_CLOCK_IN_IMAGE);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(picFile));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

}
