/*
 * Stand-in for the UU attendance device library's service class (com.quanetia.coreservice, not
 * served by any registry): only the progress callback the app sets. UdkHelper tells it the size
 * of each report it sends over the link the callback was set for.
 */
package com.quanetia.coreservice;

public class UdkService {

    public interface CBInterface {
        void DownloadProcess(int type, int size);
    }

    private static long sHandle;
    private static CBInterface sCallback;

    public static synchronized void UdkSetCallBack(long handle, CBInterface callback) {
        sHandle = handle;
        sCallback = callback;
    }

    static synchronized void downloaded(long handle, int type, int size) {
        if (sCallback != null && handle == sHandle) {
            sCallback.DownloadProcess(type, size);
        }
    }
}
