/*
 * Declares an empty utility class with no fields or methods.
 */
package com.peldelin.shopping.util;

public class WeChatPayUtil {
}
