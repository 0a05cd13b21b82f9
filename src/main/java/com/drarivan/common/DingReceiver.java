package com.drarivan.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 将收到的广播转交给回调处理
 */
public class DingReceiver extends BroadcastReceiver {
	public static final String ACTION_WXPAY = "wx_pay",
			ACTION_CODE_WXPAYFINISH = "wxpayfinish";
	private Context mContext;
	private OnReceiveCallBack onReceiveCB;

	/**
	 * context is kept for registration, and that same context must later unregister this receiver.
	 */
	public DingReceiver(Context context, OnReceiveCallBack onCallBack) {
		onReceiveCB = onCallBack;
		mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// When no callback is set, broadcasts are ignored.
		if (onReceiveCB != null) {
			onReceiveCB.onCallBack(intent);
		}
	}

	// 注册广播接收组件
	public void registerStateReceive(String action) {
		// Each call registers this receiver with mContext for the one given action. Where Android
		// allows it (13 and later), other apps' broadcasts are not delivered to it.
		final IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(this, filter);
		}
	}

	/**
	 * 广播回调接口
	 */
	public interface OnReceiveCallBack {
		/**
		 * @param intent
		 *            收到的广播Intent
		 */

		public void onCallBack(Intent intent);
	}
}
