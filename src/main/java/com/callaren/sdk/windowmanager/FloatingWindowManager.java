package com.callaren.sdk.windowmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.callaren.onegame.dataStorage.cache.OneDataCache;
import com.callaren.onegame.dialog.RedWebViewDialog;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.request.LoginRequest;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.task.RequestTask;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.floatingwindow.FloatingWindowBigView;
import com.callaren.sdk.view.floatingwindow.FloatingWindowSmallView;

/**
 * 悬浮窗管理
 */
public class FloatingWindowManager {
	/** 小悬浮窗View的参数 */
	public static LayoutParams smallLayoutParams;
	/** 大悬浮窗View的参数 */
	public static LayoutParams bigLayoutParams;
	/** 小悬浮窗View的实例 */
	public static FloatingWindowSmallView smallView;
	/** 大悬浮窗View的实例 */
	public static FloatingWindowBigView bigView;
	
	/**
	 * Hands off entirely to MrQiyuSdk and touches no floating-window state.
	 */
	public static void showCustomerService(Activity activity, String info){
		
		MrQiyuSdk.getInstance().showCustomerServiceWindow(activity,info);
		
	}
	
	/**
	 * 显示大悬浮窗
	 * 
	 * @param activity
	 */
	public static void showBigWindow(final Activity activity) {
		WindowManager windowManager = getWindowManager(activity);
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// Only the first call adds the view. Later calls just refresh the red dot, so showing
		// twice never adds a second window.
		if (bigView == null) {
			// smallLayoutParams may still be null here if the small window was never shown.
			bigView = new FloatingWindowBigView(activity, smallLayoutParams);
			if (bigLayoutParams == null) {
				bigLayoutParams = new LayoutParams();
				bigLayoutParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				bigLayoutParams.format = PixelFormat.RGBA_8888;
				// NOT_FOCUSABLE with NOT_TOUCH_MODAL leaves key input and touches outside the view
				// to the activity underneath.
				bigLayoutParams.flags = LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE;

				bigLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				bigLayoutParams.width = LayoutParams.MATCH_PARENT;
				bigLayoutParams.height = LayoutParams.MATCH_PARENT;
				bigLayoutParams.x = 0;
				bigLayoutParams.y = 0;
			} else {
				if (null != smallLayoutParams) {
					bigLayoutParams.x = 0;
					bigLayoutParams.y = 0;
				}
			}

			bigView.setRedDotVisibility(DataCacheHandler.isRedDotVisible());
			windowManager.addView(bigView, bigLayoutParams);
		} else {
			bigView.setRedDotVisibility(DataCacheHandler.isRedDotVisible());
		}
	}

	/**
	 * 显示小悬浮窗
	 * 
	 * @param activity
	 */
	public static void showSmallWindow(final Activity activity) {
		MrLogger.d("活动窗口："+activity);
		WindowManager windowManager = getWindowManager(activity);

		// The big and small windows are never left up together: showing the small one removes the
		// big one first.
		if (null != bigView) {
			hideBigWindow(activity);
		}

		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// Does nothing while a small view exists; one of the hide or remove methods must run
		// before it can be shown again.
		if (smallView == null) {
			smallView = new FloatingWindowSmallView(activity);
			// Params survive hideSmallWindow(context, false) and removeSmallWindowImmediate, so a
			// re-created ball keeps its last position. Only newly built params read the cached
			// side and height.
			if (smallLayoutParams == null) {
				smallLayoutParams = new LayoutParams();
				smallLayoutParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				smallLayoutParams.format = PixelFormat.RGBA_8888;

				DataCacheHandler.getGamePlatform();
				smallLayoutParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
				smallLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallLayoutParams.width = smallView.viewWidth;
				smallLayoutParams.height = smallView.viewHeight;
				// Position 1 pins to the safe area's left edge, and 2 to its right edge minus the
				// width. Any other value leaves x at 0.
				if (OneDataCache.getFloatPosition() == 1) {
					smallLayoutParams.x = smallView.getWindowSafeArea().left;
				} else if (OneDataCache.getFloatPosition() == 2) {
					// 左右间距0
					smallLayoutParams.x = smallView.getWindowSafeArea().right - smallLayoutParams.width;
				}

				smallLayoutParams.y = OneDataCache.getFloatHeight();

			}
            smallView.setParams(smallLayoutParams);
            windowManager.addView(smallView, smallLayoutParams);
            
			// Set only after addView returns, so a failed add leaves the flag unset.
			smallView.setAttachedToWindow(true);


		}
	}
	
	/**
	 * With clearCache true the params are dropped, so the next show recomputes position from
	 * OneDataCache.
	 */
	public static synchronized void hideSmallWindow(Context context, boolean clearCache) {
		if (smallView != null) {
			getWindowManager(context).removeView(smallView);
			smallView.finish();
			smallView = null;

			if (clearCache)
				smallLayoutParams = null;
		}
	}

	
	public static void setBigWindowContentVisible(boolean flag) {
		if (null != bigView) {
			bigView.setVipIconVisible(flag);
			bigView.setCenterVisible(flag);
		}
	}



	/**
	 * 隐藏大悬浮窗
	 * 
	 * @param context
	 */
	public static synchronized void hideBigWindow(Context context) {
		if (bigView != null) {
			getWindowManager(context).removeView(bigView);
			bigView = null;
			// The params are dropped too, so the next showBigWindow always rebuilds them.
			bigLayoutParams = null;
		}
	}



	private static WindowManager getWindowManager(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		MrLogger.d("返回窗口mWindowManager："+windowManager);
		return windowManager;
	}


	
	public static void showRedWebDialog(Activity activity) {
		MrLogger.d("打开悬浮窗：");
		new RedWebViewDialog(activity).show();
	}
	

	public static void showUserCenterDialog(final Activity activity) {
		int themeId = ResourceUtil.getStyleIdentifer(activity, "userCenterDialogStyle");
		Dialog userCenterDialog = new MrUserCenterDialog(activity, themeId);

		userCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				String token = MrLoginTokenUtil.getLoginToken(activity);
				boolean isLoggedIn;
                
				// On this platform being logged in means a stored non-empty token; elsewhere
				// DataCacheHandler decides. The ball comes back only when logged in.
				if(MetadataHelper.getMrPlatform(activity).equals("mrgame")) {
                    isLoggedIn = !TextUtils.isEmpty(token);
				}else{
                    isLoggedIn = DataCacheHandler.isLoggedIn();
				}
				
				if (isLoggedIn) {
					FloatingWindowManager.showSmallWindow(activity);
				}
			}
		});
		userCenterDialog.show();
	}


	public static void postHideBigWindow(final Context context) {
		if (null != bigView) {
			// Posted to the view's queue so removal runs on the view's thread. The null check
			// holds only at call time, and hideBigWindow rechecks.
			bigView.post(new Runnable() {
				public void run() {
					hideBigWindow(context);
				}
			});
		}
	}


	// 删除悬浮球View
	public static void finish(final Context context) {
		// Both removals are posted rather than run directly. clearCache true also discards the
		// saved small-window position.
		if (null != smallView) {
			// 在主线程中移除
			smallView.post(new Runnable() {
				public void run() {
					hideSmallWindow(context, true);
				}
			});

		}

		if (null != bigView) {
			bigView.post(new Runnable() {
				public void run() {
					hideBigWindow(context);
				}
			});

		}
	}


	/**
	 * 在主线程显示大悬浮窗
	 * @param activity
	 */
	public static void showBigWindowOnUiThread(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showBigWindow(activity);
			}
		});
	}

	public static void removeSmallWindowImmediate(final Context context) {
		if (null != smallView) {
			// 在主线程中移除
			smallView.post(new Runnable() {
				public void run() {
					// Rechecked because another posted task may have removed the view between
					// posting and running.
					if (null != smallView) {
						// Removes synchronously, unlike removeView. smallLayoutParams is kept.
						getWindowManager(context).removeViewImmediate(smallView);
						smallView.finish();
						smallView = null;
					}
				}
			});

		}
	}

	public static void hideBigWindowAndNotify(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// showSmallWindow hides the big window itself; the flag is set only after the
				// small one is shown.
				showSmallWindow(activity);
				DataCacheHandler.setFloatingWindowShown(true);
			}
		});
	}

	public static void sendLoginRequest(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				String loginInfo = SharedPreferenceUtil.getLoginInfo(activity);
				LoginRequest request = new LoginRequest(activity, loginInfo);
				new RequestTask(activity, null, request).executeTask();
			}
		});
	}

	public static void showUserCenterDialogOnUiThread(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showUserCenterDialog(activity);
			}
		});
	}
}
