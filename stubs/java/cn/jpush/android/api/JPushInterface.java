// Stand-in for the JPush SDK's JPushInterface: the push service is not part of this build, so every call does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
	}
}
