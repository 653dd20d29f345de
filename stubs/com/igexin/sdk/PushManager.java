/*
 * Stand-in for the Getui push SDK. No push server is reached: after initialize, the host or a test
 * delivers a pass-through payload with deliverPayload, which sends the app-local broadcast
 * ACTION_PAYLOAD with the payload bytes in EXTRA_PAYLOAD (the app's receiver listens for it).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

	public static final String ACTION_PAYLOAD = "com.igexin.sdk.action.PAYLOAD";
	public static final String EXTRA_PAYLOAD = "payload";

	private static PushManager instance;

	private Context context;

	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Delivers a payload to the app, as the push service would.
	 * 
	 * @return false when initialize has not run
	 */
	public static boolean deliverPayload(byte[] payload) {
		Context context = getInstance().context;
		if (context == null) {
			return false;
		}
		Intent intent = new Intent(ACTION_PAYLOAD);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_PAYLOAD, payload);
		context.sendBroadcast(intent);
		return true;
	}
}
