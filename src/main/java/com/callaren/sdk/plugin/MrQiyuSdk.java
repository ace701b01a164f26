/*
 * A singleton created when the class loads; it opens the customer-service chat screen through
 * Unicorn, titled 客服, and passes the caller's user info on unchanged.
 */
package com.callaren.sdk.plugin;

import android.app.Activity;

import com.qiyukf.unicorn.api.Unicorn;

/**
 * 七鱼客服
 */
public class MrQiyuSdk {
	private static final MrQiyuSdk instance = new MrQiyuSdk();

	public static MrQiyuSdk getInstance() {
		return instance;
	}

	/** 打开客服聊天，info是用户的资料 */
	public void showCustomerServiceWindow(Activity activity, String info) {
		Unicorn.openServiceActivity(activity, "客服", info);
	}
}
