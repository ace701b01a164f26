/*
 * Writes debug messages to Logcat under one tag; the tests filter on that tag to count login
 * failures.
 */
package com.callaren.sdk.utils;

import android.util.Log;

/**
 * SDK日志
 */
public class MrLogger {
	public static final String TAG = "MrSdk";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
