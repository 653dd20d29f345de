/*
 * Receives pass-through broadcasts from the push SDK and decodes their payload as UTF-8 text. The
 * text is appended to payloadData and sent to Lua as a map with callType LUAGETUICALLMETHOD and
 * the text as result.
 */
package com.lanveria.entity.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanveria.constant.ConstantValue;
import com.lanveria.util.ControllerUtils;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 个推透传消息接收，收到的内容交给lua
 */
public class PushManagerReceiver extends BroadcastReceiver {

	/**
	 * 收到的透传内容，游戏销毁时清空
	 */
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing intent or any other action is ignored, and so is a broadcast without payload
		// bytes.
		if (intent == null || !PushManager.ACTION_PAYLOAD.equals(intent.getAction())) {
			return;
		}
		byte[] payload = intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD);
		if (payload == null) {
			return;
		}
		String data;
		try {
			data = new String(payload, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			data = new String(payload);
		}
		Log.d("GetuiSdk", "receiver payload : " + data);
		// Each payload is followed by a newline, so payloadData holds one message per line unless
		// a payload itself contains newlines.
		payloadData.append(data);
		payloadData.append("\n");

		HashMap<String, String> luaMap = new HashMap<String, String>();
		luaMap.put("callType", ConstantValue.LUAGETUICALLMETHOD);
		luaMap.put("result", data);
		// A failure to hand the map to Lua is only printed; the payload stays recorded in
		// payloadData.
		try {
			ControllerUtils.commonTOCallLuaEvent(luaMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
