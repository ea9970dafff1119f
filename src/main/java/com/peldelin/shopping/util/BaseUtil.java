/*
 * Static helpers shared across screens: a process-wide list of picked picture paths, an intent
 * that opens ImgScannActivity on a url list at a start index, and a phone-number format check.
 */
package com.peldelin.shopping.util;

import android.content.Context;
import android.content.Intent;

import com.peldelin.shopping.ImgScannActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseUtil {

    /**
     * 评论时已选中的本地图片路径
     */
    public static List<String> selectedPicture = new ArrayList<String>();

    /**
     * 打开大图浏览，从 position 开始。列表会被复制，调用方随后清空原列表也不影响浏览。
     */
    public static void imageBrowser(Context context, int position, List<String> urls) {
        Intent intent = new Intent(context, ImgScannActivity.class);
        intent.putStringArrayListExtra("imageUrls", new ArrayList<String>(urls));
        intent.putExtra("imageIndex", position);
        context.startActivity(intent);
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean validatePhone(String phone) {
        // matches() requires the whole string to fit, so "13812345678" passes, while "12812345678"
        // (second digit 2) and a twelve-digit number fail; null returns false instead of throwing.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
