// Stand-in for the Baidu map SDK's BMapManager: the map engine, which is not rebuilt; init always succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	/** Accepts any key; the listener is never called since no network or key check takes place. */
	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}
}
