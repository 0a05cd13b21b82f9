/*
 * Shows toasts, simple alert dialogs and one shared progress dialog held in a static field. Every
 * progress show first closes the previous one, so at most one is tracked.
 */
package com.drarivan.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calronor.R;

/**
 * 提示框、进度框工具；进度框全局只有一个
 */
public class DialogUtil {

	private static ProgressDialog mProgress;

	/**
	 * 显示Toast，非主线程调用时转到主线程显示
	 */
	public static void showToast(final Context context, final String msg) {
		// Toasts need a looper thread, so calls from other threads are posted to the main looper
		// and use the application context.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			final Context app = context.getApplicationContext();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, context.getString(R.string.loading));
	}

	/**
	 * 显示进度框，已有的先关闭
	 */
	public static void showProgressDialog(Context context, String msg) {
		// Closing first matters because the old dialog would otherwise stay on screen with no
		// reference left to dismiss it.
		colseProgress(context);
		mProgress = new ProgressDialog(context);
		mProgress.setMessage(msg);
		mProgress.show();
	}

	/**
	 * 关闭进度框，没有时不做任何事
	 */
	public static void colseProgress(Context context) {
		if (mProgress != null) {
			// Dismiss errors are printed and swallowed, and the field is cleared either way so a
			// later show starts fresh.
			try {
				if (mProgress.isShowing()) {
					mProgress.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mProgress = null;
		}
	}

	public static void showCommonAlertDialog(Context context, String msg) {
		showCommonAlertDialog(context, msg, "提示");
	}

	/**
	 * 只有一个确定按钮的提示框
	 */
	public static void showCommonAlertDialog(Context context, String msg, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
