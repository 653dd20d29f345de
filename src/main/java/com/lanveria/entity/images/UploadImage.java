package com.lanveria.entity.images;

import android.app.Activity;

import com.lanveria.made.AppActivity;
import com.lanveria.php.OnThreadTask;
import com.lanveria.php.ThreadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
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
		File dir = new File(AppActivity.mActivity.getImagePath()).getCanonicalFile();
		File file = new File(dir, name).getCanonicalFile();
		if (!file.getPath().startsWith(dir.getPath() + File.separator) || !file.isFile()) {
			return null;
		}
		String boundary = "----lanveria" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		field(body, boundary, "api", api);
		field(body, boundary, "type", String.valueOf(type));
		write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		InputStream is = new FileInputStream(file);
		try {
			byte[] buf = new byte[1024 * 4];
			int read;
			while ((read = is.read(buf)) != -1) {
				body.write(buf, 0, read);
			}
		} finally {
			is.close();
		}
		write(body, "\r\n--" + boundary + "--\r\n");

		HttpPost post = new HttpPost(url);
		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		post.setEntity(entity);
		HttpResponse response = new DefaultHttpClient().execute(post);
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK
				|| response.getEntity() == null) {
			return null;
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	private static void field(ByteArrayOutputStream body, String boundary, String name, String value)
			throws IOException {
		write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
				+ "\"\r\n\r\n" + (value == null ? "" : value) + "\r\n");
	}

	private static void write(ByteArrayOutputStream body, String s) throws IOException {
		body.write(s.getBytes("UTF-8"));
	}
}
