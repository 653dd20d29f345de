/*
 * A single instance that maps a share window id to a new share object. It checks whether WeChat or
 * QQ is installed by asking the package manager for the app's package. QQ_PACKAGE is also the
 * target package of QQShare's intents.
 */
package com.lanveria.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Share windows: 1 QQ zone, 2 QQ friend, 3 WeChat timeline, 4 WeChat friend.
 */
public class ShareController {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";

	private static ShareController instance = null;

	private ShareController() {
	}

	/**
	 * synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized ShareController getInstance() {
		if (instance == null) {
			instance = new ShareController();
		}
		return instance;
	}

	/**
	 * Returns the share of window id (1 to 4), or null for any other id.
	 */
	public BaseShare initShareWindow(Activity activity, int id) {
		switch (id) {
		case 1:
			return new QZoneShare(activity);
		case 2:
			return new QQFriendShare(activity);
		case 3:
			return new WechatTimelineShare(activity);
		case 4:
			return new WechatFriendShare(activity);
		// Each call returns a new object, which the caller keeps.
		default:
			return null;
		}
	}

	public boolean isWechatInstalled(Context context) {
		return isInstalled(context, WECHAT_PACKAGE);
	}

	public boolean isQQInstalled(Context context) {
		return isInstalled(context, QQ_PACKAGE);
	}

	/**
	 * A null context, or a package the manager cannot find, gives false.
	 */
	private static boolean isInstalled(Context context, String packageName) {
		if (context == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
