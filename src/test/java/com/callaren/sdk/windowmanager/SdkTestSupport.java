/*
 * Base for the Robolectric tests. Before each test it builds a new Activity and resets the static
 * state the SDK keeps (FloatingWindowManager's views and params, OneDataCache and
 * DataCacheHandler) to starting values, since static state outlives a single test. Helpers count a
 * view in the shadow window manager, run posted main-looper tasks, expose the mutable manifest
 * meta-data, and poll for work finished on other threads.
 */
package com.callaren.sdk.windowmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.callaren.onegame.dataStorage.cache.OneDataCache;
import com.callaren.sdk.handler.DataCacheHandler;

/** A fresh game Activity and the SDK's static state cleared before each test. */
public abstract class SdkTestSupport {
	protected Activity activity;

	@Before
	public void resetSdk() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FloatingWindowManager.smallView = null;
		FloatingWindowManager.smallLayoutParams = null;
		FloatingWindowManager.bigView = null;
		FloatingWindowManager.bigLayoutParams = null;
		OneDataCache.setFloatPosition(1);
		OneDataCache.setFloatHeight(0);
		DataCacheHandler.setRedDotVisible(false);
		DataCacheHandler.setGamePlatform(null);
		DataCacheHandler.setLoggedIn(false);
		DataCacheHandler.setFloatingWindowShown(false);
	}

	/** How often the window manager holds this view. */
	protected int timesAdded(View view) {
		ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
		// The count is 0 once a view is removed and 1 when it was added once; 2 or more would mean
		// duplicate adds.
		return Collections.frequency(windowManager.getViews(), view);
	}

	protected void runPostedTasks() {
		shadowOf(activity.getMainLooper()).idle();
	}

	protected Bundle metaData() {
		// MetadataHelper reads the meta-data again on each call, so edits made here take effect on
		// its next lookup.
		return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
	}

	/** Runs the main looper until the condition holds, for work handed back from another thread. */
	protected void await(BooleanSupplier condition) {
		// The deadline is 10 seconds. Each pass runs posted tasks, then sleeps 20 ms so the
		// background thread can make progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			runPostedTasks();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
