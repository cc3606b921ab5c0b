/*
 * The constructor builds the reader, starts the worker thread, starts the preview and asks for the
 * first frame. Frames go to decodeHandler on the worker, and decode posts each result back to this
 * handler on the main thread. On failure it asks for the next frame; on success it stops the
 * worker and calls fragment.handleDecode. The scanning flag is checked before any result is used,
 * so results that arrive after a success or after quitSynchronously are dropped.
 */
package com.tutk.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tutk.P2PCam264.DELUX.pad.devicelist.qr_codeFragment;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * One scan of the QR scanner: starts the preview, decodes preview frames on a worker thread until one
 * holds a code, then hands that code and its picture to the fragment and stops. A new handler scans
 * again.
 */
public final class CaptureActivityHandler extends Handler {
	/**
	 * DECODE goes to the worker thread; the other two come back to this handler.
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final qr_codeFragment fragment;
	private final HandlerThread decodeThread = new HandlerThread("QrDecode");
	private final Handler decodeHandler;
	private boolean scanning = true;

	public CaptureActivityHandler(qr_codeFragment fragment, Vector decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
		final MultiFormatReader reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Hints only narrow the search: with no formats and no charset given, the reader tries all
		// of its formats.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
			}
		};
		// CameraManager.get() is null before init, and without an opened camera no frame is
		// requested, so both must be done before this handler is made.
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		fragment.drawViewfinder();
	}

	/** Looks for a code in the middle square of a frame, on the decode thread. */
	private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
		// Crops the middle square of the frame: 640 by 480 gives side 480, left (640 - 480) / 2 =
		// 80 and top 0.
		int side = Math.min(width, height);
		Message message;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					(width - side) / 2, (height - side) / 2, side, side, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			message = obtainMessage(DECODE_SUCCEEDED, new Object[] { result, barcode });
		} catch (ReaderException e) {
			// ReaderException means this frame holds no code, and IllegalArgumentException comes
			// from a crop that does not fit the data. Both count as a failed frame, so scanning
			// goes on.
			message = obtainMessage(DECODE_FAILED);
		} catch (IllegalArgumentException e) {
			message = obtainMessage(DECODE_FAILED);
		} finally {
			// decodeWithState keeps state between calls, so the reader is reset after every frame,
			// whether or not a code was found.
			reader.reset();
		}
		message.sendToTarget();
	}

	@Override
	public void handleMessage(Message message) {
		if (!scanning) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			// Cleared first, so results still queued from this scan are ignored.
			scanning = false;
			decodeThread.quit();
			Object[] decoded = (Object[]) message.obj;
			fragment.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
		} else if (message.what == DECODE_FAILED) {
			// The next frame is requested only after the last one has been decoded, so at most one
			// frame is in work at a time.
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	public void quitSynchronously() {
		// Set before anything stops, so results posted in the meantime are ignored by
		// handleMessage.
		scanning = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits up to 500 ms for a running decode to end. A decode that outlasts the wait can
			// still post a result, which the removals below or the scanning check drop.
			decodeThread.join(500);
		} catch (InterruptedException e) {
		}
		// Drops results already queued, so they do not linger in the main looper.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
