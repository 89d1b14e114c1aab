/*
 * Runs on the decode thread's looper with one MultiFormatReader, set up once with format and
 * charset hints. Each DECODE message carries a frame from PreviewCallback. A found code goes back
 * as DECODE_SUCCEEDED with a thumbnail Bitmap. Anything else goes back as DECODE_FAILED, which
 * makes CaptureActivityHandler request the next frame.
 */
package com.braterex.service.qr_scan.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.braterex.service.qr_scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Decodes preview frames on the decode thread and reports each outcome to the capture handler.
 */
final class DecodeHandler extends Handler {

	private final CaptureActivityHandler resultHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(Looper looper, CaptureActivityHandler resultHandler,
			Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(looper);
		this.resultHandler = resultHandler;
		// No formats given: every format zxing reads.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		// A null characterSet leaves zxing's own charset handling in place.
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		// Messages of any other kind are ignored.
		if (message.what != CaptureActivityHandler.DECODE) {
			return;
		}
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(
				(byte[]) message.obj, message.arg1, message.arg2);
		Result result = null;
		try {
			// decodeWithState reuses the hints set in the constructor; a ReaderException means no
			// code in this frame and leaves result null.
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
		} finally {
			// The reader is reset after every attempt so no state from one frame carries into the
			// next.
			reader.reset();
		}
		if (result == null) {
			Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
			return;
		}
		Message success = Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, result);
		Bundle bundle = new Bundle();
		// The frame's greyscale thumbnail travels in the message Bundle under BARCODE_BITMAP, the
		// key CaptureActivityHandler reads.
		bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
				source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
		success.setData(bundle);
		success.sendToTarget();
	}
}
