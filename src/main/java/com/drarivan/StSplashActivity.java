/*
 * Base for splash screens: a subclass shows the layout through ensureUI, then calls startThread to
 * run runSplash once on a new thread. Repeat calls return at once because of isStartLoading. An
 * exception from runSplash is printed and the page finishes.
 */
package com.drarivan;

import android.app.Activity;

import com.calronor.R;

/**
 * 启动页基类：显示启动画面，并在后台线程中执行一次加载
 */
public abstract class StSplashActivity extends Activity {

	/** 加载是否已经开始，防止重复启动加载线程 */
	protected volatile boolean isStartLoading = false;

	/**
	 * 设置启动画面（含gif动画控件iv_gif）
	 */
	protected void ensureUI() {
		setContentView(R.layout.activity_main);
	}

	/**
	 * 启动加载线程，只会启动一次；加载异常时关闭页面
	 */
	protected void startThread() {
		if (isStartLoading) {
			return;
		}
		isStartLoading = true;
		new Thread(new Runnable() {
			public void run() {
				try {
					runSplash();
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		}).start();
	}

	/**
	 * 在后台线程中执行的加载
	 */
	protected abstract void runSplash() throws Exception;
}
