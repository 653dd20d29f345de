/*
 * Downloads an update APK with the system DownloadManager into the public Downloads directory.
 * updateVersion queues the download and stores its id in the "update_download" preferences, where
 * getDownloadId reads it back. checkDownloaded looks for the file under the same name, which
 * getApkFile derives from the url, and records its size in m_totalSize.
 */
package com.lanveria.entity.sysInfo;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.lanveria.made.AppActivity;

import java.io.File;

/**
 * 本地更新：通过系统下载管理器把安装包下载到公共下载目录
 */
public class SystemInfo {

	private static final String TAG = "SystemInfo";
	private static final String PREFERENCES = "update_download";
	public static final String KEY_DOWNLOAD_ID = "downloadId";
	public static final String APK_MIME = "application/vnd.android.package-archive";

	/**
	 * 已下载安装包的大小
	 */
	public static long m_totalSize = 0;

	public SystemInfo() {
	}

	/**
	 * 开始下载更新包
	 * 
	 * @return 2 已加入下载队列，1 没有外部存储，3 下载异常
	 */
	public int updateVersion(String url) {
		// Without mounted external storage, nothing is queued.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 1;
		}
		try {
			Context context = AppActivity.mActivity;
			File apk = getApkFile(url);
			if (apk.exists()) {
				// An older file of that name is removed, so the new download is written under the
				// name checkDownloaded looks for.
				apk.delete();
			}
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apk.getName());
			request.setMimeType(APK_MIME);
			request.setTitle(apk.getName());
			// The notification stays visible while the download runs and after it completes.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			long id = manager.enqueue(request);
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
					.putLong(KEY_DOWNLOAD_ID, id).apply();
			Log.d(TAG, "update download " + id + " -> " + apk);
			return 2;
		} catch (Exception e) {
			e.printStackTrace();
			return 3;
		}
	}

	/**
	 * 更新包是否已经下载完成
	 */
	public boolean checkDownloaded(String url) {
		try {
			File apk = getApkFile(url);
			// Only the file's presence is checked, not whether the download has finished writing.
			if (apk.isFile()) {
				m_totalSize = apk.length();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 本次更新记录的下载id，没有时为-1
	 */
	public static long getDownloadId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getLong(KEY_DOWNLOAD_ID, -1);
	}

	/**
	 * 下载目录中的安装包文件，文件名取链接的最后一段
	 */
	private static File getApkFile(String url) {
		String name = url == null ? null : Uri.parse(url).getLastPathSegment();
		// Example: a path ending in "/files/game.apk" gives "game.apk", while a path ending in
		// "/download", or a null url, gives "update.apk". The query string is not part of the last
		// segment.
		if (name == null || !name.endsWith(".apk")) {
			name = "update.apk";
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return new File(dir, name);
	}
}
