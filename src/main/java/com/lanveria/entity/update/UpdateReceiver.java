/*
 * Answers the system's download-complete broadcast for the update package. It checks that the
 * finished download is the one SystemInfo stored, then reads its status and file location from
 * DownloadManager. It opens that file with an ACTION_VIEW intent of the APK MIME type so the
 * installer can take it. A mismatched id, an unsuccessful status or a missing file ends the call
 * without any install.
 */
package com.lanveria.entity.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.lanveria.entity.sysInfo.SystemInfo;

/**
 * 更新包下载完成后启动安装
 */
public class UpdateReceiver extends BroadcastReceiver {

	private static final String TAG = "UpdateReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		long updateId = SystemInfo.getDownloadId(context);
		// When SystemInfo holds no id (-1), any completed download passes; otherwise only the
		// stored id does.
		if (id == -1 || (updateId != -1 && id != updateId)) {
			return;
		}
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = null;
		Uri apkUri = null;
		try {
			cursor = manager.query(new DownloadManager.Query().setFilterById(id));
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			if (status != DownloadManager.STATUS_SUCCESSFUL) {
				Log.d(TAG, "download " + id + " finished with status " + status);
				return;
			}
			// When the manager gives no uri for the download, the COLUMN_LOCAL_URI string from the
			// same row is parsed instead.
			apkUri = manager.getUriForDownloadedFile(id);
			if (apkUri == null) {
				String local = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				apkUri = local == null ? null : Uri.parse(local);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (apkUri == null) {
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(apkUri, SystemInfo.APK_MIME);
		// NEW_TASK is needed because a receiver's context is not an activity; the read grant lets
		// the installer open the file uri.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(install);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
