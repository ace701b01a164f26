/*
 * Describes one login call. The URL is the meta-data server address plus a login segment and the
 * platform as a query parameter, and the body is the JSON string given to the constructor.
 * RequestTask reads both on the calling thread and later calls onResponse on the main thread.
 */
package com.callaren.sdk.entity.request;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;

/**
 * 登录请求：把账号密码（JSON）发到服务器的登录地址
 */
public class LoginRequest {
	private final Activity activity;
	private final String loginInfo;

	public LoginRequest(Activity activity, String loginInfo) {
		this.activity = activity;
		this.loginInfo = loginInfo;
	}

	public String getUrl() {
		return Uri.parse(MetadataHelper.getServerUrl(activity)).buildUpon().appendPath("login")
				.appendQueryParameter("platform", MetadataHelper.getMrPlatform(activity)).build().toString();
	}

	public String getBody() {
		return loginInfo;
	}

	/**
	 * 在主线程处理服务器的应答；登录成功时保存令牌和登录状态，失败时只记日志
	 * 
	 * @param response 服务器的应答，没有应答时为null
	 * @param error 没有应答的原因
	 */
	public void onResponse(JSONObject response, String error) {
		if (response == null) {
			MrLogger.d("登录失败：" + error);
		} else if (response.optInt("code", -1) != 0) {
			MrLogger.d("登录失败：" + response.optString("msg"));
		} else {
			// Missing token, platform or redDot fields become an empty string or false here rather
			// than throwing.
			MrLoginTokenUtil.setLoginToken(activity, response.optString("token"));
			DataCacheHandler.setLoggedIn(true);
			DataCacheHandler.setGamePlatform(response.optString("platform"));
			DataCacheHandler.setRedDotVisible(response.optBoolean("redDot"));
			MrLogger.d("登录成功");
		}
	}
}
