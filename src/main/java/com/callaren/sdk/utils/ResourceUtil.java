/*
 * Finds a style resource's ID by name in the app's own package; Resources.getIdentifier returns 0
 * when no style has that name.
 */
package com.callaren.sdk.utils;

import android.content.Context;

/**
 * 按名字查找资源
 */
public class ResourceUtil {
	public static int getStyleIdentifer(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}
}
