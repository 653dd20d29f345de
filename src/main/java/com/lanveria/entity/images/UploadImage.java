/*
 * Sends one image file from the app's image directory to a server as a multipart POST and hands
 * the reply to Lua. toUploadImage runs upload through ThreadTask and keeps the reply in mResult.
 * onAfterUIRun then passes mResult to Lua under key. A bad name, a missing file, a non-200 status,
 * an empty reply or an exception all leave the result null.
 */
package com.lanveria.entity.images;

import android.app.Activity;

import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHandler;
import com.lanveria.php.OnThreadTask;
import com.lanveria.php.ThreadTask;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Uploads an image of the image directory as multipart/form-data: the fields "api" and "type"
 * and the file part "file". Lua gets the server's body, or a failed call.
 */
public class UploadImage {

	public static void toUploadImage(final Activity activity, final String uploadImageName,
			final String api, final String url, final String key, final int type) {
		ThreadTask.start(activity, "", false, new OnThreadTask() {
			// Stays null unless upload returns a body.
			private String mResult = null;

			@Override
			public void onThreadRun() {
				try {
					mResult = upload(uploadImageName, api, url, type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAfterUIRun() {
				if (AppActivity.getHandler() != null) {
					AppActivity.getHandler().luaCallEvent(key, mResult);
				}
			}

			@Override
			public void onUIBackPressed() {
			}
		});
	}

	private static String upload(String name, String api, String url, int type) throws IOException {
		String imagePath = AppActivity.mActivity.getImagePath();
		File file = new File(imagePath + name);
		// The name must resolve inside the image directory and be a regular file; otherwise
		// nothing is sent.
		if (!AppHandler.isInsideDir(imagePath, file.getPath()) || !file.isFile()) {
			return null;
		}
		HttpPost post = new HttpPost(url);
		// A null api is sent as an empty field. type goes as decimal text, so 3 becomes "3".
		post.setEntity(MultipartEntityBuilder.create().addTextBody("api", api == null ? "" : api)
				.addTextBody("type", String.valueOf(type)).addBinaryBody("file", file).build());
		HttpResponse response = new DefaultHttpClient().execute(post);
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK
				|| response.getEntity() == null) {
			return null;
		}
		// The body is read as UTF-8 when the reply declares no charset.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
