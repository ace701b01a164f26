/*
 * Opens a dialog whose only content is a WebView with JavaScript on, loaded at the SDK server
 * address from manifest meta-data with a red path segment and the stored login token as the token
 * query parameter.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLoginTokenUtil;

/**
 * 红包页面
 */
public class RedWebViewDialog extends Dialog {

	public RedWebViewDialog(Activity activity) {
		super(activity);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// Uri.Builder encodes the token as a query value, so characters such as & or = in it can't
		// break the URL.
		webView.loadUrl(Uri.parse(MetadataHelper.getServerUrl(activity)).buildUpon().appendPath("red")
				.appendQueryParameter("token", MrLoginTokenUtil.getLoginToken(activity)).build().toString());
		setContentView(webView);
	}
}
