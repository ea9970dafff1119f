/*
 * Null-and-blank checks for objects and lists, plus dp/px conversion using the display density.
 */
package com.peldelin.shopping.util;

import android.content.Context;

import java.util.List;

/**
 * 一些方法处理
 */
public class OtherUtils {

	/**
	 * 
	 * (判断不为空)
	 * 
	 * @param o
	 *            目标对象
	 * @return boolean true(不为null且不为空字符串)
	 */
	public static boolean isNotEmpty(Object o) {
		// Converts via String.valueOf and trims, so null, "", "   " and the text "null" all return
		// false.
		boolean flag = false;
		try {
			if (o != null) {
				String str = String.valueOf(o);
				String trimStr = str.trim();
				if (!trimStr.equals("") && !trimStr.equals("null")) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static <T> boolean isListNotEmpty(List<T> list) {
		boolean flag = false;
		try {
			if (list != null) {
				if (list.size() > 0) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 
	 * (判断为空)
	 * 
	 * @param o
	 *            目标对象
	 * @return boolean true(为null或者为空字符串)
	 */
	public static boolean isEmpty(Object o) {
		// No trim here, so "   " makes isEmpty false while isNotEmpty is also false; only null, ""
		// and "null" count as empty.
		boolean flag = true;
		try {
			if (o != null) {
				String str = String.valueOf(o);
				if (!str.equals("null") && !str.equals("")) {
					flag = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Example with density 1.5: 7dp gives 10.5 + 0.5 = 11.0, cast to 11.
		return (int) (dpValue * scale + 0.5f);//+0.5f：四舍五入封装为int
	}
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Example with density 2.0: 25px gives 12.5 + 0.5 = 13.0, so 13dp.
		return (int) (pxValue / scale + 0.5f);//+0.5f：四舍五入封装为int
	}


}
