/*
 * Stand-in for the umeng share SDK (not served by any registry): a video link to share.
 */
package com.umeng.socialize.media;

public class UMVideo {
    public final String url;
    public String thumb;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
