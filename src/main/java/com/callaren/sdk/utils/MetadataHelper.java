/*
 * Reads string values from the application's manifest meta-data under two fixed keys: the platform
 * name and the SDK server base URL. It looks them up again on every call and keeps no cache.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取清单中的meta-data
 */
public class MetadataHelper {
	public static final String KEY_PLATFORM = "MR_PLATFORM";
	public static final String KEY_SERVER_URL = "MR_SERVER_URL";

	/** 游戏平台 */
	public static String getMrPlatform(Context context) {
		return getMetadata(context, KEY_PLATFORM);
	}

	/** SDK服务器地址 */
	public static String getServerUrl(Context context) {
		return getMetadata(context, KEY_SERVER_URL);
	}

	private static String getMetadata(Context context, String key) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
