/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which cannot be had here: only the
 * members the app calls. Requests go over real HTTP through okhttp3; callbacks run on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient client;
    private static Handler mainHandler;

    /** Starts a form-encoded POST. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The one client that every request shares. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Runs the task on the Android main thread. */
    public static synchronized void runOnMain(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
