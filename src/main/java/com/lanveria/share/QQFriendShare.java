/*
 * The QQ share window titled for QQ friends.
 */
package com.lanveria.share;

import android.app.Activity;

/**
 * Window 2: QQ friend.
 */
public class QQFriendShare extends QQShare {

	public QQFriendShare(Activity activity) {
		super(activity, "QQ好友");
	}
}
