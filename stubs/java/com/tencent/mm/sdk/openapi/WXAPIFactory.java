/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which cannot be had here: makes an API
 * handle that records the app id it is given (no WeChat client is reached).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private String registeredId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredId = id;
                return true;
            }
        };
    }
}
