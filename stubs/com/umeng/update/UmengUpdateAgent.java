/*
 * Stand-in for the Umeng update SDK. Umeng's update server is not reached: update and forceUpdate
 * answer on the main looper through the update listener with answerStatus/answer (default: no
 * update, status 1). startDownload downloads the answer's path into the cache dir on a thread of
 * its own and reports start, the percentage of the bytes got and the end (result 0 and no file when
 * the download fails) to the download listener on the main looper; downloadedFile returns that file
 * once it exists, and startInstall starts the installer intent.
 */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

	/** the answer update/forceUpdate give */
	public static int answerStatus = 1;
	public static UpdateResponse answer = null;

	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;

	/**
	 * This is empty here; in the Umeng SDK it limits update checks to Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void update(Context context) {
		// This never asks a server, unlike the Umeng SDK, which checks online for a newer version.
		answerUpdate();
	}

	public static void forceUpdate(Context context) {
		answerUpdate();
	}

	private static void answerUpdate() {
		final int status = answerStatus;
		final UpdateResponse response = answer;
		post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(status, response);
				}
			}
		});
	}

	public static File downloadedFile(Context context, UpdateResponse response) {
		File file = apkFile(context);
		return file.isFile() ? file : null;
	}

	public static void startDownload(final Context context, final UpdateResponse response) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = apkFile(context);
				int result = 0;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(response.path).openConnection();
					InputStream in = connection.getInputStream();
					long total = connection.getContentLengthLong();
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						report(-1);
						byte[] buf = new byte[4096];
						long got = 0;
						int percent = 0;
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
							got += n;
							if (total > 0 && got * 100 / total > percent) {
								percent = (int) (got * 100 / total);
								report(percent);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
				}
				final int end = result;
				final String path = file.getAbsolutePath();
				post(new Runnable() {
					@Override
					public void run() {
						if (downloadListener != null) {
							downloadListener.OnDownloadEnd(end, path);
						}
					}
				});
			}
		}).start();
	}

	/** -1: the download starts; else its percentage so far */
	private static void report(final int percent) {
		post(new Runnable() {
			@Override
			public void run() {
				if (downloadListener != null && percent < 0) {
					downloadListener.OnDownloadStart();
				} else if (downloadListener != null) {
					downloadListener.OnDownloadUpdate(percent);
				}
			}
		});
	}

	public static void startInstall(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static File apkFile(Context context) {
		return new File(context.getCacheDir(), "umeng_update/update.apk");
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
