package com.soldanix.flightlights.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A device's picture (grey where it has none) above a strip of its 12 zones: green for a zone
 * that is on, grey for one that is off or whose status is not known.
 */
public class DeviceGridView extends View {

	private Bitmap image;
	private int[] zoneStatus;
	private Paint paint = new Paint();

	public DeviceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setImage(Bitmap image) {
		this.image = image;
		invalidate();
	}

	public void clearImage() {
		setImage(null);
	}

	public void setZoneStatus(int[] zoneStatus) {
		this.zoneStatus = zoneStatus;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The strip is one cell high, and each cell is width/12. For example, a width of 302 gives
		// 25 px cells and leaves 2 px undrawn on the right.
		int cell = getWidth() / 12;
		int pictureHeight = getHeight() - cell;
		if (image != null) {
			// The picture is stretched to fill the area; its proportions are not kept.
			canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), pictureHeight), null);
		} else {
			paint.setColor(Color.LTGRAY);
			canvas.drawRect(0, 0, getWidth(), pictureHeight, paint);
		}
		for (int i = 0; i < 12; i++) {
			// zoneStatus needs 12 entries when it is set; null shows every cell grey.
			boolean on = zoneStatus != null && zoneStatus[i] == 1;
			paint.setColor(on ? Color.rgb(0, 160, 0) : Color.GRAY);
			// A 1 px gap is left on every side of each cell.
			canvas.drawRect(i * cell + 1, pictureHeight + 1, (i + 1) * cell - 1, getHeight() - 1, paint);
		}
	}
}
