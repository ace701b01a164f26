package com.qiyukf.unicorn.api;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the outside customer-service library that MrQiyuSdk calls: its chat and
 * server can't be had here, so this only shows a plain dialog with the title and the
 * user's details.
 */
public class Unicorn {
	public static void openServiceActivity(Context context, String title, String userInfo) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(userInfo).show();
	}
}
