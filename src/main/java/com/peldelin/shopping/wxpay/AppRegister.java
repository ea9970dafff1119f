/*
 * Broadcast receiver that, for each broadcast it receives, creates a WeChat API handle and
 * registers the app ID from Constants with it.
 */
package com.peldelin.shopping.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @description 微信支付
 * 该类的主要目的在于，向微信支付注册。
 */
public class AppRegister extends BroadcastReceiver {

	/**
	 * The handle is created without an app ID, which is supplied only through registerApp.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		/**
		 * 调用一些比较常用的API接口 打开微信登录界面，分享图片/文本到微信好友或朋友圈，收藏图片/文本，微信H5 支付等
		 */
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);//微信API接口类型

		api.registerApp(Constants.APP_ID);//把应用ID注册到微信支付
	}
}
