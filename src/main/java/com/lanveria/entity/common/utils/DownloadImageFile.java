/*
 * Fetches one image over HTTP into the app's image directory and reports the outcome to Lua. The
 * constructor parses url and name from the JSON data. ThreadTask then runs download, and
 * onAfterUIRun sends status, name, url and path under key. Status stays 0 and path stays empty
 * unless download writes the whole file. An exception is only printed, so Lua still receives the 0
 * result.
 */
package com.lanveria.entity.common.utils;

import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHandler;
import com.lanveria.php.OnThreadTask;
import com.lanveria.php.ThreadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the image of data {"url":..,"name":..} into the image directory in the background,
 * then tells Lua key with {"status":1 or 0,"name":..,"url":..,"path":..}.
 */
public class DownloadImageFile {

	private String mUrl = "";
	private String mName = "";
	private String mPath = "";
	private int mStatus = 0;

	public DownloadImageFile(String data, final String key) {
		try {
			// Bad JSON leaves url and name empty, so download returns at once and Lua is told
			// status 0.
			JSONObject dataObj = new JSONObject(data);
			mUrl = dataObj.optString("url", "");
			mName = dataObj.optString("name", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With no activity, nothing runs and Lua gets no answer for key.
		if (AppActivity.mActivity == null) {
			return;
		}
		ThreadTask.start(AppActivity.mActivity, "", false, new OnThreadTask() {

			@Override
			public void onThreadRun() {
				try {
					download();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAfterUIRun() {
				TreeMap<String, Object> result = new TreeMap<String, Object>();
				result.put("status", mStatus);
				result.put("name", mName);
				result.put("url", mUrl);
				result.put("path", mPath);
				if (AppActivity.getHandler() != null) {
					AppActivity.getHandler().luaCallEvent(key, new JsonUtil(result).toString());
				}
			}

			@Override
			public void onUIBackPressed() {
			}
		});
	}

	private void download() throws IOException {
		if (mUrl.length() == 0 || mName.length() == 0) {
			return;
		}
		String imagePath = AppActivity.mActivity.getImagePath();
		File file = new File(imagePath + mName);
		// the name comes from Lua: it must stay inside the image directory
		if (!AppHandler.isInsideDir(imagePath, file.getPath())) {
			return;
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(new HttpGet(mUrl));
		HttpEntity entity = response.getEntity();
		// Any status other than 200, or a reply with no body, ends without writing a file, and
		// status stays 0.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null) {
			return;
		}
		file.getParentFile().mkdirs();
		InputStream is = entity.getContent();
		FileOutputStream os = new FileOutputStream(file);
		try {
			byte[] buf = new byte[1024 * 4];
			int read;
			while ((read = is.read(buf)) != -1) {
				os.write(buf, 0, read);
			}
		} finally {
			os.close();
			is.close();
		}
		// Path and status are set only after the copy finishes and both streams close without
		// error, so a failed write still reports status 0.
		mPath = file.getPath();
		mStatus = 1;
	}
}
