// Stand-in for the zxing demo's CameraManager: the camera is a device and is not driven here; it keeps the torch state.
package com.google.zxing.camera;

public final class CameraManager {
	private static CameraManager cameraManager;
	private boolean flashlight;

	private CameraManager() {
	}

	/** The single instance, made on first use. */
	public static synchronized CameraManager get() {
		if (cameraManager == null) cameraManager = new CameraManager();
		return cameraManager;
	}

	public void setFlashlightEnable(boolean enable) {
		flashlight = enable;
	}
}
