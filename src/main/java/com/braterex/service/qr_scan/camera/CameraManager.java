/*
 * One process-wide instance, made by init and returned by get, owns a single Camera and a
 * previewing flag. openDriver must run before startPreview, and requestPreviewFrame acts only
 * while previewing. closeDriver releases the camera and clears the flag. Frames come through a
 * one-shot callback, so each further frame has to be requested again.
 */
package com.braterex.service.qr_scan.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera into the preview surface and hands preview frames to the decoder.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;

	/**
	 * The context is not used; get returns null until init has run once.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open returns null when there is no back-facing camera, which turns into the
			// IOException below.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// The pending one-shot callback is cleared first so no frame is delivered after the
			// stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to the handler as message what, with the frame in obj and its
	 * width and height in arg1 and arg2.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new PreviewCallback(handler, what));
		}
	}

	/** The luminance (Y) plane of a preview frame in the camera's default YUV format. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// The crop covers the whole frame and false means no horizontal mirroring; data must hold
		// at least width times height bytes.
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}
