/*
 * Reads the platform status bar height in pixels; the one-argument Compat forwards to the
 * two-argument form with -1 as the colour.
 */
package com.peldelin.shopping.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

public class StatusBarCompat {
	private static final int INVIDAL_VAL = (-1);

	private static final int DEFAULT_COLOR = Color.parseColor("#FF3623");

	public static void Compat(Activity activity, int statussColor) {
	}
    public static void Compat(Activity activity){
		 Compat(activity, INVIDAL_VAL);
	}

    public static int getStatusHeight(Context context){
        // getIdentifier returns 0 when the resource is absent, and in that case 0 is returned as
        // the height.
        int statusHeight = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(statusHeight > 0){
        	statusHeight = context.getResources().getDimensionPixelSize(statusHeight);
        }
        return statusHeight;  
	}
}
