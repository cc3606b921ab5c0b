/*
 * Callers switch between two states: drawViewfinder clears the result and animates, while
 * drawResultBitmap freezes the square on the picture. Each animated draw moves the line and
 * schedules the next redraw, of the square only.
 */
package com.tutk.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens all but the scan square, frames it and runs a scan line
 * through it; after a scan it shows the scanned picture in the square instead.
 */
public final class ViewfinderView extends View {
	private static final long ANIMATION_DELAY = 80L;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap resultBitmap;
	private int laserOffset;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The square is three fifths of the shorter side: a 1280 by 800 view gives side 480 and a
		// frame from (400, 160) to (880, 640).
		int side = Math.min(width, height) * 3 / 5;
		Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(resultBitmap != null ? 0xB0000000 : 0x60000000);
		// Four bands around the frame cover the rest of the view without painting over the square.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		if (resultBitmap != null) {
			canvas.drawBitmap(resultBitmap, null, frame, null);
			// Returns before any redraw is scheduled, so the animation stops while a result is
			// shown and starts again when drawViewfinder invalidates.
			return;
		}
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		canvas.drawRect(frame, paint);
		// side is 0 before layout, and this check avoids a modulo by zero.
		if (side > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.RED);
			// The line moves 6 pixels every 80 ms and wraps to the top; with side 480 it crosses
			// the square in 80 steps, about 6.4 s.
			laserOffset = (laserOffset + 6) % side;
			canvas.drawRect(frame.left + 3, frame.top + laserOffset, frame.right - 3, frame.top + laserOffset + 3, paint);
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
		}
	}
}
