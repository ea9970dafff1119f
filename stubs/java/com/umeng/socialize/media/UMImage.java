/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which cannot be had here: an image to share,
 * given by its URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
