/*
 * Stand-in for the umeng share SDK (not served by any registry): a video link to share.
 */
package com.umeng.socialize.media;

public class UMVideo {
    public final String url;

    public UMVideo(String url) {
        this.url = url;
    }

    /** the share sheet takes the link only */
    public void setThumb(String thumb) {
    }
}
