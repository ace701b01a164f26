/*
 * Draws the draggable ball and moves its window by editing the WindowManager.LayoutParams that
 * FloatingWindowManager hands over through setParams. A press records where the finger and the
 * window started, and movement past the touch slop drags the window. Releasing after a drag snaps
 * the ball to the nearer edge of the visible area and caches the side and y in OneDataCache;
 * releasing without a drag opens the menu. Layout changes reach the window manager only while the
 * view is marked attached.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.callaren.onegame.dataStorage.cache.OneDataCache;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

/**
 * 悬浮球：可拖动，松手后贴到较近的一边，点击打开大悬浮窗
 */
public class FloatingWindowSmallView extends TextView {
	/** 悬浮球的宽高 */
	public int viewWidth;
	public int viewHeight;

	private final Activity activity;
	/**
	 * How far a finger may move, in pixels for this display, before a press becomes a drag.
	 */
	private final int touchSlop;
	private LayoutParams params;
	private boolean attachedToWindow;
	/** 按下时手指和窗口的位置 */
	private float downRawX, downRawY;
	private int downX, downY;
	private boolean dragging;

	public FloatingWindowSmallView(Activity activity) {
		super(activity);
		this.activity = activity;
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		// The ball is a 48 dp square; at density 3 that is 144 px.
		viewWidth = viewHeight = (int) (48 * activity.getResources().getDisplayMetrics().density);
		setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("SDK");
	}

	/** 游戏窗口的可见区域 */
	public Rect getWindowSafeArea() {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect;
	}

	public void setParams(LayoutParams params) {
		this.params = params;
	}

	public void setAttachedToWindow(boolean attached) {
		attachedToWindow = attached;
	}

	/** 悬浮球已移除 */
	public void finish() {
		attachedToWindow = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed, so the view keeps receiving the MOVE and UP that follow its
		// DOWN. setParams must have run before the first press, because DOWN reads params.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			downX = params.x;
			downY = params.y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downRawX;
			float dy = event.getRawY() - downRawY;
			// Once either axis passes the slop, dragging stays on for the rest of the gesture, so
			// later small moves still follow the finger. Positions are offsets from the press: a
			// window at (0, 0) pressed at raw (10, 10) and moved to (200, 70) goes to (190, 60).
			if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
				dragging = true;
				params.x = downX + (int) dx;
				params.y = downY + (int) dy;
				updateLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap is any press whose moves never passed the slop; dragging is reset on each
			// DOWN.
			if (dragging) {
				stickToSide();
			} else {
				FloatingWindowManager.showBigWindow(activity);
			}
			break;
		}
		return true;
	}

	/** 贴到较近的一边，并缓存边和高度 */
	private void stickToSide() {
		Rect safeArea = getWindowSafeArea();
		int position;
		// Compares the window's centre with the safe area's middle. With left 0, right 480 and
		// width 48, x 200 has centre 224 < 240, so it snaps to x 0 as side 1. x 220 has centre
		// 244, so it snaps to x 432 as side 2.
		if (params.x + params.width / 2 < safeArea.centerX()) {
			position = 1;
			params.x = safeArea.left;
		} else {
			position = 2;
			params.x = safeArea.right - params.width;
		}
		updateLayout();
		OneDataCache.setFloatPosition(position);
		// The cached height is the y the drag left, which snapping doesn't change.
		OneDataCache.setFloatHeight(params.y);
	}

	private void updateLayout() {
		// While detached, before being added or after finish, params still change but the window
		// manager isn't called.
		if (attachedToWindow) {
			((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE)).updateViewLayout(this, params);
		}
	}
}
