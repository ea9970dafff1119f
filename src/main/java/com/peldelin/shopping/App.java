/*
 * Keeps the application context in a static field so code without its own Context can reach it.
 * The field stays null until onCreate runs.
 */
package com.peldelin.shopping;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，为 SpUtils 等工具类提供全局 Context
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
