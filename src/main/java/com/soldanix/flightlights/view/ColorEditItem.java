/*
 * This is a colour square sized from density-independent units, which redraws whenever its colour
 * or selection changes.
 */
package com.soldanix.flightlights.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A square of one colour; the selected one has a thick black frame.
 */
public class ColorEditItem extends View {

	private int color;
	private boolean isSelect;
	private Paint paint = new Paint();

	public ColorEditItem(Context context) {
		super(context);
		// Example: 48 units at density 2.0 gives 96 pixels, and the frame stroke is then 96 / 8 =
		// 12 pixels.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		setMinimumWidth(size);
		setMinimumHeight(size);
		// A stroke is drawn centred on the rectangle's edge, so about half of it falls outside the
		// view and is clipped.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(size / 8);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public void select(boolean isSelect) {
		this.isSelect = isSelect;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This fills the whole view; the colour starts at 0, which is fully transparent, until
		// setColor is called.
		canvas.drawColor(color);
		if (isSelect) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
	}
}
