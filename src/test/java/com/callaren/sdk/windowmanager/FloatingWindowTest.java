/*
 * Robolectric tests for FloatingWindowManager's ball and menu windows. They work through its
 * static fields and count how often the window manager holds each view. They cover placing the
 * ball from OneDataCache and showing it only once. They check hiding that keeps or drops the
 * position, and removals that wait for the main looper. They also cover drag-and-snap,
 * tap-to-open, the red dot and where the menu panel sits.
 */
package com.callaren.sdk.windowmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.callaren.onegame.dataStorage.cache.OneDataCache;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.view.floatingwindow.FloatingWindowSmallView;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest extends SdkTestSupport {

	@Test
	public void ballShowsOnceAtTheCachedSideAndKeepsOrDropsItsPosition() {
		// Cached side 2 with height 100 puts the ball at the safe area's right edge minus its
		// width, at y 100.
		OneDataCache.setFloatPosition(2);
		OneDataCache.setFloatHeight(100);
		FloatingWindowManager.showSmallWindow(activity);
		FloatingWindowSmallView ball = FloatingWindowManager.smallView;
		Rect safeArea = ball.getWindowSafeArea();
		assertEquals(safeArea.right - ball.viewWidth, FloatingWindowManager.smallLayoutParams.x);
		assertEquals(100, FloatingWindowManager.smallLayoutParams.y);

		// Showing again reuses the same view instead of adding a second copy.
		FloatingWindowManager.showSmallWindow(activity);
		assertSame(ball, FloatingWindowManager.smallView);
		assertEquals(1, timesAdded(ball));

		// hideSmallWindow with false keeps the layout params, so the next show ignores the cache's
		// change to side 1 and returns to the right edge. With true the params are dropped, and
		// the next show places the ball from the cache, on the left.
		OneDataCache.setFloatPosition(1);
		FloatingWindowManager.hideSmallWindow(activity, false);
		assertEquals(0, timesAdded(ball));
		FloatingWindowManager.showSmallWindow(activity);
		assertEquals(safeArea.right - ball.viewWidth, FloatingWindowManager.smallLayoutParams.x);

		FloatingWindowManager.hideSmallWindow(activity, true);
		assertNull(FloatingWindowManager.smallLayoutParams);
		FloatingWindowManager.showSmallWindow(activity);
		assertEquals(safeArea.left, FloatingWindowManager.smallLayoutParams.x);
	}

	@Test
	public void removalsRunAsPostedTasks() {
		FloatingWindowManager.showSmallWindow(activity);
		View ball = FloatingWindowManager.smallView;
		// The looper is drained first, so the next run carries only what the removal posted.
		runPostedTasks();
		// The removal is only posted, so the ball stays until the looper runs. Afterwards the view
		// is gone, but its layout params are kept.
		FloatingWindowManager.removeSmallWindowImmediate(activity);
		assertSame(ball, FloatingWindowManager.smallView);
		runPostedTasks();
		assertNull(FloatingWindowManager.smallView);
		assertEquals(0, timesAdded(ball));
		assertNotNull(FloatingWindowManager.smallLayoutParams);

		FloatingWindowManager.showSmallWindow(activity);
		FloatingWindowManager.showBigWindow(activity);
		runPostedTasks();
		// finish is also posted; once it runs it clears the ball, its params and the menu
		// together.
		FloatingWindowManager.finish(activity);
		runPostedTasks();
		assertNull(FloatingWindowManager.smallView);
		assertNull(FloatingWindowManager.smallLayoutParams);
		assertNull(FloatingWindowManager.bigView);
	}

	@Test
	public void dragSticksTheBallToTheNearerSideAndATapOpensTheBigWindow() {
		FloatingWindowManager.showSmallWindow(activity);
		FloatingWindowSmallView ball = FloatingWindowManager.smallView;
		Rect safeArea = ball.getWindowSafeArea();
		// The reset cache starts the ball at the left edge with y 0. Moving from (10, 10) to
		// (right − 20, 70) shifts it by right − 30 and 60, far past the slop. Its centre is then
		// past the middle, so it snaps right and caches side 2 and height 60.
		touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
		touch(ball, MotionEvent.ACTION_MOVE, safeArea.right - 20, 70);
		touch(ball, MotionEvent.ACTION_UP, safeArea.right - 20, 70);
		assertEquals(safeArea.right - ball.viewWidth, FloatingWindowManager.smallLayoutParams.x);
		assertEquals(2, OneDataCache.getFloatPosition());
		assertEquals(60, OneDataCache.getFloatHeight());

		// From (300, 70) to (20, 90) the ball moves 280 left and 20 down, so y becomes 80. The
		// test relies on its centre then landing left of the middle, so it snaps left and caches
		// side 1.
		touch(ball, MotionEvent.ACTION_DOWN, 300, 70);
		touch(ball, MotionEvent.ACTION_MOVE, 20, 90);
		touch(ball, MotionEvent.ACTION_UP, 20, 90);
		assertEquals(safeArea.left, FloatingWindowManager.smallLayoutParams.x);
		assertEquals(1, OneDataCache.getFloatPosition());
		assertEquals(80, OneDataCache.getFloatHeight());

		assertNull(FloatingWindowManager.bigView);
		// A press and release at the same point never passes the slop, so it counts as a tap and
		// opens the menu.
		touch(ball, MotionEvent.ACTION_DOWN, 20, 90);
		touch(ball, MotionEvent.ACTION_UP, 20, 90);
		assertNotNull(FloatingWindowManager.bigView);
	}

	@Test
	public void bigWindowShowsOnceFollowingTheRedDotAndHides() {
		DataCacheHandler.setRedDotVisible(true);
		FloatingWindowManager.showBigWindow(activity);
		View big = FloatingWindowManager.bigView;
		assertEquals(View.VISIBLE, redDot().getVisibility());

		// Showing again on the UI thread reuses the menu but refreshes the dot from the flag,
		// which is now false.
		DataCacheHandler.setRedDotVisible(false);
		FloatingWindowManager.showBigWindowOnUiThread(activity);
		assertSame(big, FloatingWindowManager.bigView);
		assertEquals(1, timesAdded(big));
		assertEquals(View.GONE, redDot().getVisibility());

		// This toggles the VIP and user-centre entries, children 0 and 1 of the panel.
		FloatingWindowManager.setBigWindowContentVisible(false);
		assertEquals(View.GONE, panelEntry(0).getVisibility());
		assertEquals(View.GONE, panelEntry(1).getVisibility());
		FloatingWindowManager.setBigWindowContentVisible(true);
		assertEquals(View.VISIBLE, panelEntry(0).getVisibility());
		assertEquals(View.VISIBLE, panelEntry(1).getVisibility());

		// hideBigWindow removes the menu at once; postHideBigWindow below waits until the looper
		// runs.
		FloatingWindowManager.hideBigWindow(activity);
		assertNull(FloatingWindowManager.bigView);
		assertEquals(0, timesAdded(big));

		FloatingWindowManager.showBigWindow(activity);
		big = FloatingWindowManager.bigView;
		runPostedTasks();
		FloatingWindowManager.postHideBigWindow(activity);
		assertSame(big, FloatingWindowManager.bigView);
		runPostedTasks();
		assertNull(FloatingWindowManager.bigView);
		assertEquals(0, timesAdded(big));
	}

	@Test
	public void tapOutsideThePanelSwapsTheBigWindowForTheBall() {
		FloatingWindowManager.showBigWindow(activity);
		View big = FloatingWindowManager.bigView;
		// The click lands on the outer layer, outside the panel. The menu goes away, the ball is
		// added exactly once, and the floating-window flag turns true.
		big.performClick();
		assertNull(FloatingWindowManager.bigView);
		assertEquals(0, timesAdded(big));
		assertEquals(1, timesAdded(FloatingWindowManager.smallView));
		assertTrue(DataCacheHandler.isFloatingWindowShown());
	}

	@Test
	public void panelSitsBesideTheBallOrTopLeftWithoutIt() {
		// With no ball, the panel keeps its top-left gravity and zero margins, as
		// FloatingWindowBigView does when smallParams is null.
		FloatingWindowManager.showBigWindow(activity);
		FrameLayout.LayoutParams params = panelParams();
		assertEquals(Gravity.LEFT | Gravity.TOP, params.gravity);
		assertEquals(0, params.leftMargin);
		assertEquals(0, params.topMargin);

		OneDataCache.setFloatPosition(2);
		OneDataCache.setFloatHeight(100);
		FloatingWindowManager.showSmallWindow(activity);
		// With the ball on the right, the panel is right-aligned at the ball's y. Its right margin
		// equals the ball's width because the safe area here reaches the screen's right edge.
		FloatingWindowManager.showBigWindow(activity);
		params = panelParams();
		assertEquals(Gravity.RIGHT | Gravity.TOP, params.gravity);
		assertEquals(FloatingWindowManager.smallView.viewWidth, params.rightMargin);
		assertEquals(100, params.topMargin);
	}

	/**
	 * Builds a one-pointer event with no meta state at the given point, dispatches it as the
	 * system would, and then recycles it.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * The panel is the big view's first child, as FloatingWindowBigView adds it.
	 */
	private static ViewGroup panel() {
		return (ViewGroup) FloatingWindowManager.bigView.getChildAt(0);
	}

	/** 0: the VIP icon, 1: the user centre, 2: the red packet */
	private static View panelEntry(int index) {
		return panel().getChildAt(index);
	}

	/**
	 * The red entry is a FrameLayout; its second child, after the label, is the dot.
	 */
	private static View redDot() {
		return ((ViewGroup) panelEntry(2)).getChildAt(1);
	}

	private static FrameLayout.LayoutParams panelParams() {
		return (FrameLayout.LayoutParams) panel().getLayoutParams();
	}
}
