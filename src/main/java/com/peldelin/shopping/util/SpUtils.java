/*
 * Typed get and set wrappers over one private SharedPreferences file named "shopping", fetched
 * through App.getContext() on every call. A read of an absent key returns false, an empty string
 * or 0, so it can't be told apart from a stored default.
 */
package com.peldelin.shopping.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldelin.shopping.App;

/**
 * 本地保存的登录状态与用户信息
 */
public class SpUtils {

    private static SharedPreferences getSp() {
        return App.getContext().getSharedPreferences("shopping", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanDate(String key) {
        return getSp().getBoolean(key, false);
    }

    public static void setBooleanDate(String key, boolean value) {
        // apply() updates the in-memory values at once, so a get right after sees the new value,
        // while the write to disk happens in the background.
        getSp().edit().putBoolean(key, value).apply();
    }

    public static String getStringDate(String key) {
        return getSp().getString(key, "");
    }

    public static void setStringDate(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static int getIntDate(String key) {
        return getSp().getInt(key, 0);
    }

    public static void setIntDate(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }
}
