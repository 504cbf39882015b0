/*
 * Holds the WeChat app id that AppRegister registers on each broadcast.
 */
package com.bravara.smart.activity;

public class Constants {
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //公众账号
}
