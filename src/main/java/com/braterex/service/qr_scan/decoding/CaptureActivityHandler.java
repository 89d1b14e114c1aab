/*
 * Drives a loop between the UI thread and a private decode thread. Each DECODE request goes to
 * DecodeHandler, which answers with DECODE_SUCCEEDED or DECODE_FAILED. The running flag ends the
 * loop on the first success or on quitSynchronously, after which every message is ignored.
 */
package com.braterex.service.qr_scan.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.braterex.service.qr_scan.CaptureActivity;
import com.braterex.service.qr_scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs the scan on the UI thread: starts the preview, sends each frame to the decode thread and
 * asks for the next one until a code is found, which goes to the activity's handleDecode.
 */
public final class CaptureActivityHandler extends Handler {

	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureActivity activity;
	private final DecodeHandler decodeHandler;
	private boolean running;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		// The decode thread and its handler exist before the preview starts, so the first frame
		// has a target.
		HandlerThread decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, decodeFormats, characterSet);
		running = true;
		CameraManager.get().startPreview();
		// CameraManager must be initialised and its driver opened first; otherwise get() is null,
		// or no preview runs and no frame arrives.
		requestDecode();
	}

	private void requestDecode() {
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			// Nothing here sets running back to true, so one result ends this handler's scanning.
			running = false;
			Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == DECODE_FAILED) {
			requestDecode();
		}
	}

	public void quitSynchronously() {
		running = false;
		// Stopping the preview first clears the one-shot callback, so no new frame reaches the
		// decode thread.
		CameraManager.get().stopPreview();
		Looper looper = decodeHandler.getLooper();
		looper.quit();
		try {
			// Waits at most 500 ms for the decode thread to end; an interrupt only ends the wait.
			looper.getThread().join(500L);
		} catch (InterruptedException e) {
		}
		// Drops results the decode thread posted before it stopped.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
