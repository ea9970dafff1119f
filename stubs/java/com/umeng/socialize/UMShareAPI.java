/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which cannot be had here: a share never
 * starts another screen here (ShareAction answers at once), so no activity result belongs to one.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No share is ever waiting for a result, so there is nothing to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
