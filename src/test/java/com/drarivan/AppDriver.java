/*
 * Drives the app under Robolectric against a local stub server. startServer resets static app
 * state and points the app at the stub through the xxh.server property. startApp sets a location
 * fix, runs the launcher and follows the screen it starts, and login and home then chain on the
 * SMS code read from the server log. waitFor pumps the main looper while background work
 * continues, and nextStarted, follow and click build on it to step from screen to screen. server
 * is a static shared by all helpers, so startServer must run before smsCode.
 */
package com.drarivan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calronor.R;
import com.drarivan.service.BaiduLocalManager;
import com.drarivan.service.CartManager;
import com.drarivan.service.LocationUtil;
import com.drarivan.ui.menu.MenuListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Drives the app under Robolectric against the stub server: used by the tests and by StartApp. */
public class AppDriver {

	/**
	 * Set by startServer and read by smsCode.
	 */
	public static StubServer server;

	/** Starts the stub server on a free port and points the app at it. */
	public static StubServer startServer() {
		// as in a new process: no location client of an earlier test's app, no cached fix, an empty cart
		try {
			// setAccessible allows the write whatever the field's access; if the field is renamed,
			// the test fails at once with an AssertionError.
			Field f = BaiduLocalManager.class.getDeclaredField("manager");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		LocationUtil.bLat = LocationUtil.blng = "";
		CartManager.clearCart();
		MenuListActivity.menuType = "";
		MenuListActivity.mIsFirstIn = true;
		// Port 0 lets the system pick a free port, and port() reports the one chosen.
		server = StubServer.start(0);
		// The address goes through a system property, so it must be set before any screen is
		// launched.
		System.setProperty("xxh.server", "http://127.0.0.1:" + server.port());
		// Reports external storage as mounted to any code that checks it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return server;
	}

	/** Gives Android's location service a fix (Shanghai, beside the stub data's restaurants). */
	public static void setLocation(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Stamped with the current time so the fix is not stale.
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Runs the main looper until the condition holds (worker threads and HTTP go on meanwhile). */
	public static void waitFor(BooleanSupplier cond, long millis) {
		long end = System.currentTimeMillis() + millis;
		// Each round advances the main looper by 100 ms of virtual time and then sleeps 20 ms of
		// real time so worker threads can progress; the timeout counts real milliseconds.
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void waitFor(BooleanSupplier cond) {
		waitFor(cond, 20000);
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start, resume and visible before returning it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The intent of the next activity started by the app, waiting for it. */
	public static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent it returns, so each started activity is
		// handed out only once; the array lets the lambda store it.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Launches the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component, since an implicit one makes getComponent
		// null and this throws.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return launch(cls, intent);
	}

	/** Clicks a view by id and lets the main looper run. */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs tasks that are already due without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a person sees on the screen. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Invisible or gone views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their labels and typed text are included.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity a, File file) throws Exception {
		View decor = a.getWindow().getDecorView();
		// Each side is at least 1 because a bitmap cannot be 0 wide; a window not yet laid out
		// yields a 1 × 1 image.
		int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		// The file must have a parent directory, and any missing directories are created.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Starts the app at its launcher and returns the screen the splash opens. */
	public static Activity startApp() throws Exception {
		// a new start of the app: the location client of the previous start stops, as Home's onDestroy does
		BaiduLocalManager.getInstance().stop();
		// Set before the launcher runs so a fix already exists when the first screen starts.
		setLocation(31.2304, 121.4737);
		// The launcher screen is run here, and the activity it starts is taken from the queue and
		// launched by follow.
		Robolectric.buildActivity(XxhActivity.class, new Intent()).setup();
		return follow(nextStarted());
	}

	/** The SMS code the stub server last sent to a number. */
	public static String smsCode(String mobile) {
		String code = null;
		// Scans the whole log and keeps the last match, so a resent code wins; it returns null
		// when none was sent. The trailing space in the prefix stops one number from matching a
		// longer one, and the code is the text after the last space.
		for (String line : server.log()) {
			if (line.startsWith("SMS " + mobile + " ")) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	/** From the login screen, asks for a code, logs in with it and returns the screen opened (Home). */
	public static Activity login(Activity loginScreen, String mobile) throws Exception {
		((EditText) loginScreen.findViewById(R.id.et_phone)).setText(mobile);
		// btn_sms asks the stub for a code, and waitFor then blocks until the stub has logged it.
		click(loginScreen, R.id.btn_sms);
		waitFor(() -> smsCode(mobile) != null);
		((EditText) loginScreen.findViewById(R.id.et_code)).setText(smsCode(mobile));
		// btn_right submits the number and code, and the screen started next is followed and
		// returned.
		click(loginScreen, R.id.btn_right);
		return follow(nextStarted());
	}

	/** Starts the app, logs in and returns the home screen. */
	public static Activity home(String mobile) throws Exception {
		return login(startApp(), mobile);
	}
}
