/*
 * Keeps SDK state in static fields for the life of the process. LoginRequest sets the red-dot
 * flag, the platform and the login flag on success, and the user center's logout clears the login
 * flag. Nothing here is persisted.
 */
package com.callaren.sdk.handler;

/**
 * SDK内存中的状态
 */
public class DataCacheHandler {
	private static boolean redDotVisible;
	/**
	 * Null until a successful login stores the platform the server names.
	 */
	private static String gamePlatform;
	private static boolean loggedIn;
	private static boolean floatingWindowShown;

	public static boolean isRedDotVisible() {
		return redDotVisible;
	}

	public static void setRedDotVisible(boolean visible) {
		redDotVisible = visible;
	}

	public static String getGamePlatform() {
		return gamePlatform;
	}

	public static void setGamePlatform(String platform) {
		gamePlatform = platform;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setLoggedIn(boolean isLoggedIn) {
		loggedIn = isLoggedIn;
	}

	public static boolean isFloatingWindowShown() {
		return floatingWindowShown;
	}

	public static void setFloatingWindowShown(boolean shown) {
		floatingWindowShown = shown;
	}
}
