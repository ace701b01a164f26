/*
 * Opens the SDK's private preferences file, which the token helper also uses, and reads the saved
 * login JSON, giving an empty string when nothing is saved.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的SharedPreferences
 */
public class SharedPreferenceUtil {
	public static final String PREFERENCE_NAME = "mr_sdk";
	/** 上次登录的账号和密码（JSON） */
	public static final String KEY_LOGIN_INFO = "login_info";

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getLoginInfo(Context context) {
		return getPreferences(context).getString(KEY_LOGIN_INFO, "");
	}
}
