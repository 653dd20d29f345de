package com.lanveria.share;

import android.app.Activity;
import android.widget.Toast;

/**
 * One share target (a window of the share popup). Each subclass hands the content to one app.
 */
public abstract class BaseShare {

	protected Activity mActivity;

	/**
	 * activity may be null; toast then shows nothing.
	 */
	public BaseShare(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Shares the image file at imagePath.
	 */
	public abstract void share(String imagePath);

	/**
	 * Shares a link: logo is the picture url, desc the text and url the page.
	 */
	public abstract void share(String logo, String desc, String url);

	/**
	 * Shares a text message, with the url when there is one.
	 */
	public abstract void shareMessage(String logo, String url, String message);

	protected void toast(String text) {
		if (mActivity != null) {
			Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Null and "" count alike; whitespace does not count as empty.
	 */
	protected static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
