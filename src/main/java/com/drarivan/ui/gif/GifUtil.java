package com.drarivan.ui.gif;

import java.io.InputStream;

public class GifUtil {

	/**
	 * Returns the decoded frames only when read() reports STATUS_OK; any other status gives null.
	 */
	public static GifHelper.GifFrame[] getGif(InputStream is) {
		GifHelper gifHelper = new GifHelper();
		if (gifHelper.read(is) == GifHelper.STATUS_OK) {
			return gifHelper.getFrames();
		} else {
			return null;
		}

	}
	public static boolean isGif(InputStream is) {
		GifHelper gifHelper = new GifHelper();
		return gifHelper.isGif(is);
	}

}
