/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which cannot be had here: no share platform
 * can be reached, so open() answers every listener with onCancel for the first offered platform
 * (null when none is offered), on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener[] listeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public void open() {
        final SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        final UMShareListener[] targets = listeners;
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UMShareListener listener : targets) {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
