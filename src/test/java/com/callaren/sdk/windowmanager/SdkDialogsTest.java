/*
 * Robolectric tests for the dialogs and login flow that FloatingWindowManager starts: customer
 * service, the red-packet page, the user center, logout and the menu entries. They also check when
 * closing the user center brings the ball back, and test login against a local SignInServer stub.
 * Login runs on a real background thread, so those tests poll the main looper with await until the
 * state or a failure log appears.
 */
package com.callaren.sdk.windowmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.callaren.onegame.dialog.RedWebViewDialog;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.stub.SignInServer;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.mycompany.myapp6.R;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest extends SdkTestSupport {

	@Test
	public void customerServiceShowsTheUsersInfo() {
		// The user info given in shows up unchanged as the dialog's message.
		FloatingWindowManager.showCustomerService(activity, "uid=7 vip=3");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("uid=7 vip=3", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void redPacketPageLoadsWithTheToken() {
		MrLoginTokenUtil.setLoginToken(activity, "t-1");
		FloatingWindowManager.showRedWebDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RedWebViewDialog);
		assertTrue(dialog.isShowing());
		WebView page = (WebView) content(dialog);
		// The loaded URL is the meta-data server address with the red segment, carrying the stored
		// token as its query parameter.
		assertEquals("http://127.0.0.1:8080/red?token=t-1", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void userCenterBringsTheBallBackOnlyWhenLoggedInOnMrgame() {
		FloatingWindowManager.showUserCenterDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MrUserCenterDialog);
		// The dialog is built with the userCenterDialogStyle theme.
		assertEquals(R.style.userCenterDialogStyle, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
		// logged in elsewhere, but on mrgame only the stored token counts
		DataCacheHandler.setLoggedIn(true);
		dialog.dismiss();
		runPostedTasks();
		assertNull(FloatingWindowManager.smallView);

		MrLoginTokenUtil.setLoginToken(activity, "t-1");
		FloatingWindowManager.showUserCenterDialogOnUiThread(activity);
		ShadowDialog.getLatestDialog().dismiss();
		runPostedTasks();
		assertNotNull(FloatingWindowManager.smallView);
	}

	@Test
	public void userCenterOnAnotherPlatformAsksDataCacheHandler() {
		metaData().putString(MetadataHelper.KEY_PLATFORM, "other");
		MrLoginTokenUtil.setLoginToken(activity, "t-1");
		FloatingWindowManager.showUserCenterDialog(activity);
		ShadowDialog.getLatestDialog().dismiss();
		runPostedTasks();
		assertNull(FloatingWindowManager.smallView);

		DataCacheHandler.setLoggedIn(true);
		FloatingWindowManager.showUserCenterDialog(activity);
		ShadowDialog.getLatestDialog().dismiss();
		runPostedTasks();
		assertNotNull(FloatingWindowManager.smallView);
	}

	@Test
	public void logoutClearsTheLoginAndKeepsTheBallAway() {
		MrLoginTokenUtil.setLoginToken(activity, "t-1");
		DataCacheHandler.setLoggedIn(true);
		FloatingWindowManager.showUserCenterDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content view is the logout button.
		content(dialog).performClick();
		runPostedTasks();
		assertFalse(dialog.isShowing());
		assertEquals("", MrLoginTokenUtil.getLoginToken(activity));
		assertFalse(DataCacheHandler.isLoggedIn());
		assertNull(FloatingWindowManager.smallView);
	}

	@Test
	public void menuEntriesOpenTheUserCentreAndTheRedPacketPage() {
		FloatingWindowManager.showSmallWindow(activity);
		FloatingWindowManager.showBigWindow(activity);
		panelEntry(1).performClick();
		assertNull(FloatingWindowManager.bigView);
		assertNull(FloatingWindowManager.smallView);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MrUserCenterDialog);

		FloatingWindowManager.showBigWindow(activity);
		panelEntry(2).performClick();
		assertNull(FloatingWindowManager.bigView);
		assertNotNull(FloatingWindowManager.smallView);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RedWebViewDialog);
	}

	@Test
	public void loginWithSavedInfoStoresTheToken() throws Exception {
		SignInServer server = new SignInServer(0);
		try {
			metaData().putString(MetadataHelper.KEY_SERVER_URL, server.getUrl());
			saveLoginInfo("{\"account\":\"player1\",\"password\":\"secret\"}");
			FloatingWindowManager.sendLoginRequest(activity);
			// The reply is handed back on the main looper, so await keeps running it until
			// onResponse has set the flag.
			await(() -> DataCacheHandler.isLoggedIn());
			assertFalse(MrLoginTokenUtil.getLoginToken(activity).isEmpty());
			assertEquals("mrgame", DataCacheHandler.getGamePlatform());
			assertTrue(DataCacheHandler.isRedDotVisible());
		} finally {
			server.stop();
		}
	}

	@Test
	public void refusedOrUnansweredLoginLeavesItLoggedOut() throws Exception {
		SignInServer server = new SignInServer(0);
		metaData().putString(MetadataHelper.KEY_SERVER_URL, server.getUrl());
		saveLoginInfo("{\"account\":\"player1\",\"password\":\"\"}");
		try {
			FloatingWindowManager.sendLoginRequest(activity);
			awaitLoginFailures(1);
		} finally {
			server.stop();
		}
		assertFalse(DataCacheHandler.isLoggedIn());
		assertEquals("", MrLoginTokenUtil.getLoginToken(activity));

		saveLoginInfo("{\"account\":\"player1\",\"password\":\"secret\"}");
		FloatingWindowManager.sendLoginRequest(activity);
		awaitLoginFailures(2);
		assertFalse(DataCacheHandler.isLoggedIn());
		assertEquals("", MrLoginTokenUtil.getLoginToken(activity));
	}

	private void saveLoginInfo(String info) {
		SharedPreferenceUtil.getPreferences(activity).edit().putString(SharedPreferenceUtil.KEY_LOGIN_INFO, info).commit();
	}

	private void awaitLoginFailures(int count) {
		// Counts log lines under the SDK tag that start with the failure prefix LoginRequest
		// writes.
		await(() -> ShadowLog.getLogsForTag(MrLogger.TAG).stream().filter(log -> log.msg.startsWith("登录失败")).count() == count);
	}

	/**
	 * Returns the first view inside the dialog's content frame, which is the view passed to
	 * setContentView.
	 */
	private static android.view.View content(Dialog dialog) {
		return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Returns a panel entry: 0 VIP, 1 user centre, 2 red packet.
	 */
	private static android.view.View panelEntry(int index) {
		return ((ViewGroup) FloatingWindowManager.bigView.getChildAt(0)).getChildAt(index);
	}
}
