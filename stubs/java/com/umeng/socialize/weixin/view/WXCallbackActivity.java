/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which cannot be had here: the base of the
 * app's WeChat callback screen, a plain Activity (no WeChat client answers here).
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
