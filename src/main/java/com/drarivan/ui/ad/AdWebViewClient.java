/*
 * Keeps every link opened from an ad page inside the same WebView by loading it there and
 * reporting the load as handled.
 */
package com.drarivan.ui.ad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告网页的链接在当前WebView中打开
 */
public class AdWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
