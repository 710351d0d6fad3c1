package com.soldanix.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UtilBitmap {

	/**
	 * The picture at path scaled to fit width x height, keeping its proportions; null where there
	 * is none.
	 */
	public static Bitmap getBitmap(String path, int width, int height) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio keeps both sides inside the box. For example, 400x200 into 100x100
		// gives 0.25, so the result is 100x50.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// Each side is at least 1, because createScaledBitmap rejects a size of 0.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}
}
