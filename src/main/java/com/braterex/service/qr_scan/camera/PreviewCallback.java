/*
 * One-shot camera callback set by CameraManager.requestPreviewFrame that forwards the raw frame to
 * the given handler.
 */
package com.braterex.service.qr_scan.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Passes one preview frame with its size to a handler.
 */
final class PreviewCallback implements Camera.PreviewCallback {
	private final Handler handler;
	private final int what;

	PreviewCallback(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The size is read from the current parameters on every frame; arg1 width, arg2 height and
		// obj data are the slots DecodeHandler reads.
		handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
	}
}
