/*
 * Stand-in for China Mobile's MM billing SDK (names are ours). No billing server is reached:
 * order answers on the main looper with "answer", which is ORDER_UNPAID unless a test sets it.
 */
package com.mm.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class MMBilling {

	public static final int ORDER_PAID = 0;
	public static final int ORDER_UNPAID = 1;
	public static final int ORDER_CANCELLED = 2;
	public static final int ORDER_NOT_INITIALIZED = 3;

	/** the answer to the next orders */
	public static int answer = ORDER_UNPAID;
	public static boolean initialized = false;
	public static String lastPaycode;

	public static void init(Context context) {
		initialized = true;
	}

	public static void order(Context context, final String paycode, final OnOrderListener listener) {
		lastPaycode = paycode;
		final int code = initialized ? answer : ORDER_NOT_INITIALIZED;
		final String tradeId = code == ORDER_PAID ? UUID.randomUUID().toString().replace("-", "") : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onOrderFinish(code, paycode, tradeId);
				}
			}
		});
	}
}
