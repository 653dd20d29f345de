/*
 * Hands images or text to the QQ app with an ACTION_SEND intent aimed at its package, using the
 * window title as both title and subject. Link and message shares both send plain text built from
 * the text and the url. send checks that QQ is installed before starting the activity and shows a
 * toast on each failure.
 */
package com.lanveria.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands the content to the QQ app with an ACTION_SEND intent; QQ then lets the player pick the
 * friend or the zone. The title names the window the player chose.
 */
public class QQShare extends BaseShare {

	private String mTitle;

	public QQShare(Activity activity, String title) {
		super(activity);
		mTitle = title;
	}

	@Override
	public void share(String imagePath) {
		if (isEmpty(imagePath) || !new File(imagePath).exists()) {
			toast("分享失败");
			return;
		}
		Intent intent = newIntent("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		// Lets QQ read the file that the uri points to.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		send(intent);
	}

	@Override
	public void share(String logo, String desc, String url) {
		Intent intent = newIntent("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, join(desc, url));
		send(intent);
	}

	@Override
	public void shareMessage(String logo, String url, String message) {
		Intent intent = newIntent("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, join(message, url));
		send(intent);
	}

	private Intent newIntent(String type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.setPackage(ShareController.QQ_PACKAGE);
		intent.putExtra(Intent.EXTRA_TITLE, mTitle);
		intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		return intent;
	}

	/**
	 * "hi" and "u" give "hi u"; an empty url gives the text, or "" when the text is null; an empty
	 * text gives the url alone.
	 */
	private static String join(String text, String url) {
		if (isEmpty(url)) {
			return text == null ? "" : text;
		}
		return isEmpty(text) ? url : text + " " + url;
	}

	private void send(Intent intent) {
		if (!ShareController.getInstance().isQQInstalled(mActivity)) {
			toast("QQ未安装,请先安装。");
			return;
		}
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			toast("QQ未安装,请先安装。");
		} catch (RuntimeException e) {
			e.printStackTrace();
			toast("分享失败");
		}
	}
}
