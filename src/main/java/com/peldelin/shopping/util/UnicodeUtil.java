/*
 * Rebuilds characters from backslash-u escapes in one left-to-right scan and copies everything
 * else unchanged; null in gives null out.
 */
package com.peldelin.shopping.util;

public class UnicodeUtil {

    /**
     * 把文本中的反斜杠加 u 加四位十六进制的转义转为对应字符，其余内容原样保留，
     * 例如服务器回复里转义的 "成功" 还原为中文。
     */
    public static String decodeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // i + 5 < length guarantees four characters after the 'u' before isHex reads them. So
            // a backslash, 'u' and 0041 becomes 'A', while an escape cut short at the end or
            // holding a non-hex digit is copied as plain text.
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
                sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String text, int start) {
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
