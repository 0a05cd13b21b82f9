// Stand-in for the WeChat SDK's Build: the API level that the app checks before paying.
package com.tencent.mm.sdk.constants;

public final class Build {
	/** The first WeChat API level that pays. */
	public static final int PAY_SUPPORTED_SDK_INT = 570425345;
}
