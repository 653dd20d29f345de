package com.lanveria.entity.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageFormatTools {

	/**
	 * A BitmapDrawable gives its own bitmap; any other drawable is drawn at its intrinsic size
	 * (1x1 when it has none).
	 */
	public static Bitmap Drawable2Bitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// The drawable's own bitmap object is returned, so recycling it also affects the drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size give -1, and createBitmap fails on sizes under 1.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Scales bitmap to w x h; sizes under 1 are taken as 1.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
		if (bitmap == null) {
			return null;
		}
		// true asks for filtered scaling.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, w), Math.max(1, h), true);
	}
}
