/*
 * Starts an activity of the given class from any Context, adding a Bundle's entries as extras when
 * one is given; the two-argument form passes null, so it adds no extras.
 */
package com.peldelin.shopping.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

    public static void goTo(Context context, Class<?> cls) {
        goTo(context, cls, null);
    }

    /**
     * 打开 cls 页面，bundle 不为空时作为 extras 传入
     */
    public static void goTo(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
