/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which cannot be had here: the API handle,
 * only the members the app calls.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** Records the app id; true when it is recorded. */
    boolean registerApp(String appId);
}
