// Stand-in for the WeChat SDK's IWXAPI: the app's link to WeChat (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** The installed WeChat's API level; 0 when WeChat is absent. */
	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	/** Hands a response carried by intent to handler.onResp; false when the intent carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
