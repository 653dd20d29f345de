/*
 * Stand-in for the Umeng update SDK. No server is reached: update and forceUpdate answer on the
 * main looper through the update listener with answerStatus/answer (default: no update, status 1),
 * startDownload "downloads" an empty file into the cache dir and reports start, progress and end
 * to the download listener, downloadedFile returns that file once it exists, and startInstall
 * starts the installer intent.
 */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class UmengUpdateAgent {

	/** the answer update/forceUpdate give */
	public static int answerStatus = 1;
	public static UpdateResponse answer = null;

	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;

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

	public static void startDownload(final Context context, UpdateResponse response) {
		post(new Runnable() {
			@Override
			public void run() {
				if (downloadListener != null) {
					downloadListener.OnDownloadStart();
					downloadListener.OnDownloadUpdate(50);
					downloadListener.OnDownloadUpdate(100);
				}
				File file = apkFile(context);
				int result = 0;
				try {
					file.getParentFile().mkdirs();
					result = (file.isFile() || file.createNewFile()) ? 1 : 0;
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (downloadListener != null) {
					downloadListener.OnDownloadEnd(result, file.getAbsolutePath());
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
