package com.lanveria.entity.common.utils;

import android.graphics.Bitmap;

import com.lanveria.made.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds the latest screenshot of the game view and saves bitmaps into the image directory.
 */
public class ScreenShot {

	/** The latest screenshot, set by AppActivity.startShotcut. */
	public static Bitmap bitmap = null;

	/**
	 * Saves bmp as a PNG named name in the image directory. Returns its path, or null when there is
	 * nothing to save or writing fails.
	 */
	public static String saveBitmapAsFile(Bitmap bmp, String name) {
		if (bmp == null || name == null || AppActivity.mActivity == null) {
			return null;
		}
		// The name is appended as given, so getImagePath has to end with a separator.
		File file = new File(AppActivity.mActivity.getImagePath() + name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// false means no PNG was written; the empty file can stay behind.
			if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				return null;
			}
			out.flush();
			// The absolute path, where DownloadImageFile reports getPath.
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
