/*
 * Holds in static, process-wide fields which side the floating ball last snapped to and its window
 * y, so the ball can be put back there later; FloatingWindowSmallView writes both after each drag.
 */
package com.callaren.onegame.dataStorage.cache;

/**
 * 悬浮球位置缓存
 */
public class OneDataCache {
	/** 悬浮球所在的边：1 左边，2 右边 */
	private static int floatPosition = 1;
	/** 悬浮球的高度 */
	private static int floatHeight;

	public static int getFloatPosition() {
		return floatPosition;
	}

	public static void setFloatPosition(int position) {
		floatPosition = position;
	}

	public static int getFloatHeight() {
		return floatHeight;
	}

	public static void setFloatHeight(int height) {
		floatHeight = height;
	}
}
