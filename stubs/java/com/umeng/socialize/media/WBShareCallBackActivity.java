/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which cannot be had here: the base of the
 * app's Weibo share callback screen, a plain Activity (no Weibo client answers here).
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
