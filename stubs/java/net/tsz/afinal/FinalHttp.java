// Stand-in for the afinal library's FinalHttp: form POSTs (application/x-www-form-urlencoded) over
// HttpURLConnection; post runs on a worker thread and calls back on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String charset = "utf-8";
	private int timeout = 30 * 1000;

	public void addHeader(String header, String value) {
		headers.put(header, value);
	}

	public void configCharset(String charSet) {
		if (charSet != null && charSet.trim().length() != 0) charset = charSet;
	}

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Posts on a worker; onStart, then onSuccess(body) or onFailure, on the main thread. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		final AjaxCallBack cb = callBack;
		if (cb != null) mainHandler.post(cb::onStart);
		// Each request is sent once with no retry, unlike afinal, which retries failed requests.
		// The callback's onLoading progress is never called here.
		EXECUTOR.execute(() -> {
			try {
				final String body = request(url, params);
				if (cb != null) mainHandler.post(() -> cb.onSuccess(body));
			} catch (final HttpError e) {
				if (cb != null) mainHandler.post(() -> cb.onFailure(e, e.status, e.getMessage()));
			} catch (final Exception e) {
				if (cb != null) mainHandler.post(() -> cb.onFailure(e, 0, e.getMessage()));
			}
		});
	}

	/** Posts in the calling thread; the body, or null on any failure. */
	public Object postSync(String url, AjaxParams params) {
		try {
			return request(url, params);
		} catch (Exception e) {
			return null;
		}
	}

	private String request(String url, AjaxParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			byte[] form = (params == null ? "" : params.getParamString(charset)).getBytes(charset);
			conn.setFixedLengthStreamingMode(form.length);
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
			int status = conn.getResponseCode();
			if (status >= 300) throw new HttpError(status, conn.getResponseMessage());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
			in.close();
			return new String(buf.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}

	/** An HTTP error reply. */
	static class HttpError extends IOException {
		final int status;

		HttpError(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}
}
