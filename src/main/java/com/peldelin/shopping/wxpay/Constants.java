package com.peldelin.shopping.wxpay;

/**
 * @description  账户信息常数
 */
public class Constants {

	/**
	 * Must equal the app ID WeChat issued; AppRegister registers it.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信提供的应用ID

	public static final String API_KEY = "YOUR_WECHAT_API_KEY";//API 密钥

	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";//商户号

}
