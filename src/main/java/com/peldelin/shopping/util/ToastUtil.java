/*
 * Shows a short-duration toast with the given message in the given context.
 */
package com.peldelin.shopping.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	/**
	 * 显示Toast
	 */
	public static void ShowToast(Context context , String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
