package com.lanveria.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lanveria.made.AppActivity;

/**
 * 手机相关工具类
 */
public class PhoneUtils {

	private static PhoneUtils instance;

	public static PhoneUtils getInstance() {
		if (instance == null) {
			instance = new PhoneUtils();
		}
		return instance;
	}

	/**
	 * 打开短信应用，填好号码和内容，由玩家确认发送
	 */
	public void sendMessageToSMS(String message, String number) {
		Context context = AppActivity.mActivity;
		if (context == null) {
			Log.w("PhoneUtils", "no activity to send the sms from");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
		intent.putExtra("sms_body", message == null ? "" : message);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
