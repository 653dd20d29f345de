/*
 * Gets a picture from the camera or the gallery, has the system crop tool cut it to a 200x200
 * square, and writes it into the image directory. Each step starts an activity under one of the
 * request codes. The crop methods take the Intent that a pick returns and start the crop.
 * saveBitmapImage takes the Intent that the crop returns. mName and mSourceUri carry state between
 * these calls, so one SaveImage must serve the whole chain. The failures caught here end in
 * callLua(null).
 */
package com.lanveria.entity.images;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a photo (1002) or picks one from the gallery (1001, 1004), crops it square (1003) and
 * saves it as name in the image directory. Lua gets key with {"name":..,"path":..}, or a failed call.
 */
public class SaveImage {

	public static final int REQUEST_GALLERY = 1001;
	public static final int REQUEST_CAMERA = 1002;
	public static final int REQUEST_CROP = 1003;
	public static final int REQUEST_DOCUMENT = 1004;
	/**
	 * Side of the square in pixels. It is asked of the crop tool, and square uses it when this
	 * class crops the picture itself.
	 */
	private static final int CROP_SIZE = 200;
	/**
	 * Temporary file for a camera picture that came back only as a bitmap; it is deleted after a
	 * successful save.
	 */
	private static final String CAMERA_FILE = "camera_capture.png";

	private Activity mActivity;
	private String mKey;
	private String mName;
	/**
	 * The image last sent to the crop tool. It is kept so saveBitmapImage can cut the picture
	 * itself when the crop tool returns none.
	 */
	private Uri mSourceUri;

	public SaveImage(Activity activity, String key) {
		mActivity = activity;
		mKey = key;
	}

	public void pickImageFromCamera(String name) {
		mName = name;
		start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, "未找到相机");
	}

	/**
	 * The document picker (1004) from KitKat on, the gallery (1001) before.
	 */
	public void pickImageFromGallery(String name) {
		mName = name;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// On KitKat or later the request code is 1004, before that 1001. cropImageFromPhoto and
		// cropImageFromPhotoKitkat treat both results alike.
		start(intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? REQUEST_DOCUMENT : REQUEST_GALLERY,
				"未找到相册");
	}

	/**
	 * The camera answers with the picture's uri, or only with its small picture in "data", which
	 * is kept in a file to be cropped.
	 */
	public void cropImageFromCamara(Intent data) {
		if (data != null && data.getData() != null) {
			crop(data.getData());
			return;
		}
		// With no uri, the small bitmap in the "data" extra is written as PNG to the camera file,
		// so the crop tool can be given a file uri.
		Bitmap bitmap = data == null ? null : bitmapExtra(data);
		File file = cameraFile();
		FileOutputStream out = null;
		try {
			if (bitmap != null) {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write drops the bitmap, which makes crop report failure to Lua instead of
			// cropping a broken file.
			bitmap = null;
		} finally {
			close(out);
		}
		crop(bitmap == null ? null : Uri.fromFile(file));
	}

	public void cropImageFromPhoto(Intent data) {
		crop(data == null ? null : data.getData());
	}

	public void cropImageFromPhotoKitkat(Intent data) {
		crop(data == null ? null : data.getData());
	}

	/**
	 * Saves the cropped picture: the "data" extra, else the image at the result's uri, else the
	 * picture that was sent to be cropped.
	 */
	public void saveBitmapImage(Intent data) {
		Bitmap bitmap = null;
		if (data != null) {
			bitmap = bitmapExtra(data);
			// The crop tool may answer with the picture in the "data" extra or with a uri to it;
			// the extra is tried first.
			if (bitmap == null && data.getData() != null) {
				bitmap = decode(data.getData());
			}
		}
		if (bitmap == null && mSourceUri != null) {
			// As a fallback, the source image is decoded and cut to a centred square here, so a
			// crop tool that returns nothing still yields a 200x200 picture.
			bitmap = square(decode(mSourceUri));
		}
		save(bitmap);
	}

	private void start(Intent intent, int requestCode, String missing) {
		try {
			mActivity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, missing, Toast.LENGTH_SHORT).show();
			// Lua is told at once, since no result will come back for this request.
			callLua(null);
		}
	}

	private void crop(Uri uri) {
		if (uri == null) {
			callLua(null);
			return;
		}
		// Stored before the crop starts, so saveBitmapImage can use it even when the crop tool
		// returns nothing.
		mSourceUri = uri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		// return-data asks for the cropped picture in the result's "data" extra. The read grant
		// lets the crop tool open a content uri.
		intent.putExtra("return-data", true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		start(intent, REQUEST_CROP, "未找到裁剪");
	}

	private void save(Bitmap bitmap) {
		File file = imageFile(mName);
		if (bitmap == null || file == null) {
			callLua(null);
			return;
		}
		String lower = mName.toLowerCase();
		// Example: "me.JPG" lowercases to "me.jpg" and is saved as JPEG at quality 90. "me.webp",
		// or a name with no extension, gives PNG, for which the quality value is ignored.
		Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			callLua(null);
			return;
		} finally {
			close(out);
		}
		// The temporary camera file is removed only after a successful write; a failed save keeps
		// it.
		cameraFile().delete();
		try {
			JSONObject result = new JSONObject();
			result.put("name", mName);
			result.put("path", file.getAbsolutePath());
			callLua(result.toString());
		} catch (JSONException e) {
			callLua(null);
		}
	}

	private void callLua(String result) {
		if (AppActivity.getHandler() != null) {
			AppActivity.getHandler().luaCallEvent(mKey, result);
		}
	}

	private File cameraFile() {
		return new File(AppActivity.mActivity.getImagePath() + CAMERA_FILE);
	}

	/** The file name inside the image directory, or null when name would leave it. */
	private static File imageFile(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		String imagePath = AppActivity.mActivity.getImagePath();
		File file = new File(imagePath + name);
		return AppHandler.isInsideDir(imagePath, file.getPath()) ? file : null;
	}

	private static Bitmap bitmapExtra(Intent data) {
		Bundle extras = data.getExtras();
		if (extras == null) {
			return null;
		}
		Object bitmap = extras.get("data");
		return bitmap instanceof Bitmap ? (Bitmap) bitmap : null;
	}

	private Bitmap decode(Uri uri) {
		InputStream is = null;
		try {
			// File uris are opened directly; other schemes go through the content resolver, which
			// may return null.
			if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
				is = new FileInputStream(uri.getPath());
			} else {
				is = mActivity.getContentResolver().openInputStream(uri);
			}
			// Any exception, such as a missing file or a denied permission, yields null instead of
			// failing the caller.
			return is == null ? null : BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(is);
		}
	}

	private static Bitmap square(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int s = Math.min(w, h);
		// Example: for 400x300, s = 300 and the square starts at x = 50, y = 0; it is then scaled
		// to 200x200.
		Bitmap centre = Bitmap.createBitmap(bitmap, (w - s) / 2, (h - s) / 2, s, s);
		return Bitmap.createScaledBitmap(centre, CROP_SIZE, CROP_SIZE, true);
	}

	/**
	 * Close errors are printed and swallowed, so cleanup never replaces the result already
	 * reached.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
