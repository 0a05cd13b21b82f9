/*
 * Runs a background thread that, every Constants.LOCACTION_INTERVAL seconds, asks LocationUtil for
 * a location and posts it through GlobalAjaxApi.user_gps. onCreate starts the loop and onDestroy
 * stops it through the shared volatile running flag plus an interrupt.
 */
package com.drarivan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drarivan.api.GlobalAjaxApi;
import com.drarivan.common.Constants;
import com.drarivan.common.TOLog;
import com.drarivan.service.LocationUtil;
import com.drarivan.types.StLocationInfo;

/**
 * 后台服务：每隔Constants.LOCACTION_INTERVAL秒上传一次当前位置
 */
public class MainService extends Service {
	TOLog log = new TOLog(MainService.class);

	private volatile boolean running = false;
	private Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		worker = new Thread(new Runnable() {
			public void run() {
				while (running) {
					try {
						// The loop sleeps first, so the first upload happens one full interval
						// after onCreate.
						Thread.sleep(Constants.LOCACTION_INTERVAL * 1000);
					} catch (InterruptedException e) {
						break;
					}
					if (!running) {
						break;
					}
					// A failure in either the lookup or the upload is logged, and the loop keeps
					// going.
					try {
						StLocationInfo location = LocationUtil.getLocation(MainService.this);
						GlobalAjaxApi.user_gps(null, location.getLongitude(), location.getLatitude());
					} catch (Exception e) {
						log.error("上传位置异常", e);
					}
				}
			}
		});
		worker.start();
	}

	@Override
	public void onDestroy() {
		running = false;
		if (worker != null) {
			// Interrupting wakes a sleeping worker so it exits now instead of after the rest of
			// the interval.
			worker.interrupt();
		}
		super.onDestroy();
	}
}
