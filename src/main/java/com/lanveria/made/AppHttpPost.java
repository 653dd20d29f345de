package com.lanveria.made;

import android.os.Message;

public class AppHttpPost {

	/**
	 * A post that timed out: msg.obj names the Lua event, which gets a failed result.
	 */
	public static void HandleTimeout(Message msg) {
		// msg.obj must be the event name as a String, or the cast throws.
		AppActivity.getHandler().luaCallEventFail((String) msg.obj, "timeout");
	}
}
