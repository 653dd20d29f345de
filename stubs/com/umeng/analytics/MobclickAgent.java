/*
 * Stand-in for the Umeng analytics SDK. Nothing is sent anywhere; the calls are recorded in the
 * static fields below for tests and the host. onKillProcess flushes (flushed = true).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static boolean onlineConfigUpdated = false;
	/** true between onResume and onPause */
	public static boolean resumed = false;
	public static boolean flushed = false;
	public static String lastError;

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	/**
	 * This only sets the flag, unlike Umeng, which fetches the online parameters from its server.
	 */
	public static void updateOnlineConfig(Context context) {
		onlineConfigUpdated = true;
	}

	public static void onResume(Context context) {
		resumed = true;
	}

	public static void onPause(Context context) {
		resumed = false;
	}

	public static void reportError(Context context, String error) {
		lastError = error;
	}

	public static void onKillProcess(Context context) {
		resumed = false;
		flushed = true;
	}
}
