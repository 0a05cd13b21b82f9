/*
 * Loads bitmaps by URL through three layers: a process-wide memory map, files under the images
 * folder of the app cache, and an HTTP download. getBitmap does the lookup synchronously, using
 * the formatted URL as the memory key and its FuncUtil.md5 as the file name. loadImage runs that
 * lookup on a three-thread pool and posts the result to the ImageView on the main thread. All
 * state is static, so every caller shares the same caches.
 */
package com.drarivan.service.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.drarivan.XxhApp;
import com.drarivan.common.FuncUtil;
import com.drarivan.common.TOLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存+磁盘缓存（应用缓存目录下的images），地址先经FuncUtil.formatUrl处理
 */
public class ImageLoader {
	private static TOLog log = new TOLog(ImageLoader.class);

	/**
	 * Synchronized because pool threads write it while the main thread reads it in loadImage.
	 * Entries stay until clearMemoryCache.
	 */
	private static Map<String, Bitmap> memCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static ExecutorService pool = Executors.newFixedThreadPool(3);

	private static File cacheDir() {
		// mkdirs runs on every call, so the folder is recreated if it was removed. It simply
		// returns false when the folder already exists.
		File dir = new File(XxhApp.getInstance().getCacheDir(), "images");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 同步取图片：内存缓存 -> 磁盘缓存 -> 下载，失败返回null
	 */
	public static Bitmap getBitmap(String url) {
		url = FuncUtil.formatUrl(url);
		if (FuncUtil.isEmpty(url)) {
			return null;
		}
		Bitmap bm = memCache.get(url);
		if (bm != null) {
			return bm;
		}
		File file = new File(cacheDir(), FuncUtil.md5(url));
		// Any file present under the cache name counts as cached. download writes that name only
		// after a complete transfer.
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		bm = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bm == null) {
			// An undecodable file is removed, so the next call downloads it again instead of
			// failing every time.
			file.delete();
		} else {
			memCache.put(url, bm);
		}
		return bm;
	}

	private static boolean download(String url, File file) {
		// Data goes to a .tmp sibling that is renamed on success, so an interrupted transfer never
		// leaves a partial file under the cache name.
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Any status other than 200 counts as failure, and nothing is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return tmp.renameTo(file);
		} catch (Exception e) {
			log.error("下载图片失败:" + url, e);
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 异步加载图片到控件
	 */
	public static void loadImage(Context context, final String url, final ImageView iv) {
		// Formats the URL the same way getBitmap does, so the key matches. A hit is applied at
		// once on the calling thread.
		Bitmap bm = memCache.get(FuncUtil.formatUrl(url));
		if (bm != null) {
			iv.setImageBitmap(bm);
			return;
		}
		pool.submit(new Runnable() {
			public void run() {
				final Bitmap b = getBitmap(url);
				// On failure the view keeps whatever image it already had.
				if (b != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							iv.setImageBitmap(b);
						}
					});
				}
			}
		});
	}

	/** 清除内存缓存 */
	public static void clearMemoryCache() {
		memCache.clear();
	}

	/** 清除内存和磁盘缓存 */
	public static void clearCache() {
		clearMemoryCache();
		// listFiles returns null if the folder cannot be read. Leftover .tmp files are deleted
		// along with the cached images.
		File[] files = cacheDir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
