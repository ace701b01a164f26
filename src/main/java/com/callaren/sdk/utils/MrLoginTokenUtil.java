/*
 * Reads and writes the login token under one key in the SDK's shared preferences. Reading gives an
 * empty string when no token is stored, and apply commits writes to memory at once and to disk
 * later.
 */
package com.callaren.sdk.utils;

import android.content.Context;

/**
 * 登录令牌，保存在SDK的SharedPreferences中
 */
public class MrLoginTokenUtil {
	private static final String KEY_LOGIN_TOKEN = "login_token";

	public static String getLoginToken(Context context) {
		return SharedPreferenceUtil.getPreferences(context).getString(KEY_LOGIN_TOKEN, "");
	}

	/** token为null时清除 */
	public static void setLoginToken(Context context, String token) {
		SharedPreferenceUtil.getPreferences(context).edit().putString(KEY_LOGIN_TOKEN, token).apply();
	}
}
