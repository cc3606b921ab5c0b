/*
 * Holds the process's single scanner camera. Call init once with any context; openDriver then
 * binds the back camera to a surface, startPreview starts frames, and each requestPreviewFrame
 * delivers one frame to a handler. stopPreview and closeDriver undo these steps in reverse. The
 * previewing flag guards every preview call, so repeated calls are harmless, and the preview size
 * is cached when the preview starts.
 */
package com.tutk.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for the QR scanner, shows its preview on the scanner's surface and hands
 * single preview frames to the decoder.
 */
public final class CameraManager {
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Camera.Size previewSize;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			// Keeps the application context, so the static singleton holds no activity; later init
			// calls keep the first instance.
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		// Returns null until init has run.
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second open while the camera is held is ignored and keeps the existing surface
		// binding.
		if (camera != null) {
			return;
		}
		int count = Camera.getNumberOfCameras();
		if (count == 0) {
			throw new IOException("no camera");
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		int id = 0;
		// Walks from the last index down, so the back-facing camera with the lowest index wins;
		// with no back camera, id stays 0.
		for (int i = count - 1; i >= 0; i--) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				id = i;
			}
		}
		// Reloads the info for the chosen id, since the loop left behind the info of index 0.
		Camera.getCameraInfo(id, info);
		camera = Camera.open(id);
		// Turns the preview upright for the screen's current rotation.
		Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
		// getRotation gives 0 to 3, so degrees is 0, 90, 180 or 270.
		int degrees = display == null ? 0 : display.getRotation() * 90;
		// A back camera with orientation 90 gives (90 - 0 + 360) % 360 = 90 on an upright screen
		// and 0 on a screen turned 90. A front camera's image is mirrored, so its angle is
		// negated: orientation 270 on an upright screen gives (360 - 270) % 360 = 90.
		camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
				? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360);
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		// The mode is set only when the camera lists it, since setParameters rejects unsupported
		// values.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// Releasing here clears camera, so a later openDriver can try again instead of
			// returning early.
			closeDriver();
			throw e;
		}
	}

	public void closeDriver() {
		if (camera != null) {
			// Stops the preview first, which also drops any pending frame callback, and only then
			// releases the camera.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	void startPreview() {
		if (camera != null && !previewing) {
			// The size is read once here and reused for every frame requested during this preview.
			previewSize = camera.getParameters().getPreviewSize();
			camera.startPreview();
			previewing = true;
		}
	}

	void stopPreview() {
		if (camera != null && previewing) {
			// Removes a pending one-shot callback, so no frame reaches the decoder after the
			// preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Sends the next preview frame to the handler as message what: obj is the NV21 data, arg1 and
	 * arg2 the frame's width and height.
	 */
	void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			final Camera.Size size = previewSize;
			// A one-shot callback delivers a single frame, so the receiver must ask again for the
			// next one; nothing is requested while the preview is off.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}
}
