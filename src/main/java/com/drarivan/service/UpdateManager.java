/*
 * Offers a newer build of the app and, if the user agrees, downloads it and hands it to the system
 * installer. checkUpdate compares the server version code held in XxhApp.mUpdateApp with the
 * installed one, and then showNoticeDialog, showDownloadDialog, downloadApk and installApk run in
 * that order. The download runs on its own thread and reaches the UI only through mHandler on the
 * main looper. cancelUpdate is the one flag that both threads share.
 */
package com.drarivan.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.calronor.R;
import com.drarivan.XxhApp;
import com.drarivan.common.Constants;
import com.drarivan.common.DialogUtil;
import com.drarivan.common.FuncUtil;
import com.drarivan.common.TOLog;
import com.drarivan.types.UpdateAppRsp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：比较服务器版本号（XxhApp.mUpdateApp）与当前版本，下载并安装新版本
 */
public class UpdateManager {
	TOLog log = new TOLog(UpdateManager.class);

	/**
	 * Used for dialogs, resources, the package manager, the cache directory and starting the
	 * installer. AlertDialog needs a context that has a window, such as an Activity.
	 */
	private Context mContext;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	/** 是否取消下载 */
	private volatile boolean cancelUpdate = false;
	/**
	 * Bound to the main looper, so runnables posted from the download thread touch mProgress and
	 * mDownloadDialog on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 服务器版本号大于当前版本号时为true
	 */
	public boolean isUpdate() {
		UpdateAppRsp update = XxhApp.getInstance().mUpdateApp;
		if (update == null) {
			return false;
		}
		try {
			// Both sides are integers. For example, server "12" against installed 11 gives true,
			// and "11" gives false. A null or non-numeric code throws NumberFormatException and
			// means no update. That includes a bad fallback constant thrown from getVersionCode.
			return Integer.parseInt(update.getVesion_code()) > getVersionCode();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private int getVersionCode() {
		try {
			// The installed versionCode comes from the package manager. If that lookup throws, the
			// constant in Constants is parsed instead.
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return Integer.parseInt(Constants.APP_VERSIONCODE);
		}
	}

	/**
	 * 检查更新，manual为手动检查（没有新版本时提示）
	 */
	public void checkUpdate(boolean manual) {
		// With manual false, an app that is already current stays silent. Only a check the user
		// starts shows the toast.
		if (isUpdate()) {
			showNoticeDialog();
		} else if (manual) {
			DialogUtil.showToast(mContext, mContext.getString(R.string.soft_update_no));
		}
	}

	private void showNoticeDialog() {
		String info = mContext.getString(R.string.soft_update_info);
		// Read again rather than passed in, since isUpdate has just found mUpdateApp non-null. An
		// empty description leaves only the fixed text.
		String decs = XxhApp.getInstance().mUpdateApp.getVesion_decs();
		if (!FuncUtil.isEmpty(decs)) {
			info = info + "\n" + decs;
		}
		new AlertDialog.Builder(mContext).setTitle(R.string.soft_update_title).setMessage(info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		// Reset before each download, so a cancel from an earlier attempt does not stop this one.
		cancelUpdate = false;
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.soft_updating).setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The worker sees this at its next loop check, stops reading and skips
						// installation. A read that is already blocked first finishes or times
						// out.
						cancelUpdate = true;
					}
				}).create();
		mDownloadDialog.show();
		// Called after show(), so the progress dialog exists before the worker posts updates to
		// mProgress.
		downloadApk();
	}

	/**
	 * 在后台线程下载apk到缓存目录，完成后安装
	 */
	private void downloadApk() {
		final String url = FuncUtil.formatUrl(XxhApp.getInstance().mUpdateApp.getUrl());
		// Fixed name in the app cache directory, so each download overwrites the previous file.
		final File apk = new File(mContext.getCacheDir(), "update.apk");
		new Thread(new Runnable() {
			public void run() {
				boolean done = false;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30 * 1000);
					conn.setReadTimeout(30 * 1000);
					// This is -1 when the server sends no length. The bar then never moves, but
					// the download still runs.
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int count = 0;
					int n;
					// cancelUpdate is tested before each read, so a cancel takes effect within one
					// 8192-byte chunk.
					while (!cancelUpdate && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						count += n;
						if (length > 0) {
							// Long arithmetic keeps count*100 from overflowing int on files above
							// about 21 MB. For example, 2,500,000 of 10,000,000 bytes gives 25.
							final int progress = (int) (count * 100L / length);
							mHandler.post(new Runnable() {
								public void run() {
									mProgress.setProgress(progress);
								}
							});
						}
					}
					out.close();
					in.close();
					// True only when the loop reached end of stream without a cancel. An exception
					// skips this line and leaves done false.
					done = !cancelUpdate;
				} catch (Exception e) {
					log.error("下载更新失败", e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final boolean install = done;
				mHandler.post(new Runnable() {
					public void run() {
						// The cancel button may already have dismissed the dialog, so check first.
						// This runs on the main thread whether or not the download succeeded.
						if (mDownloadDialog.isShowing()) {
							mDownloadDialog.dismiss();
						}
						if (install) {
							installApk(apk);
						}
					}
				});
			}
		}).start();
	}

	/** 交给系统安装程序 */
	private void installApk(File apk) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because mContext may not be an Activity, and starting an activity from any other
		// context requires a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
