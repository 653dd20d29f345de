/*
 * Starts an OnThreadTask by storing its tips text and executing it through SyncTaskSimpleWrap.
 */
package com.lanveria.php;

import android.app.Activity;

public final class ThreadTask {
	public static void start(Activity context, String tips, boolean enableAbort, OnThreadTask ott) {
		ott.tips = tips;
		new SyncTaskSimpleWrap(context, ott, enableAbort).execute();
	}
}
