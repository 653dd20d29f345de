/*
 * The QQ share window titled for QQ zone.
 */
package com.lanveria.share;

import android.app.Activity;

/**
 * Window 1: QQ zone.
 */
public class QZoneShare extends QQShare {

	public QZoneShare(Activity activity) {
		super(activity, "QQ空间");
	}
}
