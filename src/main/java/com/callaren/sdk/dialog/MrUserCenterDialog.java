/*
 * Shows the user center as a dialog with one logout button; a tap clears the stored token and the
 * in-memory login flag, then dismisses the dialog.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrLoginTokenUtil;

/**
 * 用户中心：退出登录按钮清除令牌和登录状态
 */
public class MrUserCenterDialog extends Dialog {

	public MrUserCenterDialog(final Activity activity, int themeId) {
		super(activity, themeId);
		setTitle("用户中心");
		Button logout = new Button(activity);
		logout.setText("退出登录");
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passing null removes the stored token, so getLoginToken falls back to its
				// default. Both clears run before dismiss, so anything that reacts to the
				// dismissal already sees the user as logged out.
				MrLoginTokenUtil.setLoginToken(activity, null);
				DataCacheHandler.setLoggedIn(false);
				dismiss();
			}
		});
		setContentView(logout);
	}
}
