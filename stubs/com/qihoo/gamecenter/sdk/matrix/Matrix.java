/*
 * Stand-in for the Qihoo 360 game SDK entry point. No 360 server or app is reached: each call of
 * invokeActivity starts ContainerActivity and answers on the main looper by the intent's
 * "function_code":
 *   1024 sign-in: {"error_code":0,"code":<fresh>}, or the failure/cancel set in signInAnswer;
 *   1025 pay:     {"error_code":payAnswer,...}, unpaid (-1) unless a test sets payAnswer;
 *   2050 quit:    {"which":quitAnswer,"label":...}, the player chose to quit (2).
 * The static fields are for tests and the host.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Matrix {

	public static final int SIGN_IN_OK = 0;
	public static final int SIGN_IN_FAILED = 1;
	public static final int SIGN_IN_CANCELLED = -1;

	/** true after init, false after destroy */
	public static boolean initialized = false;
	public static boolean destroyed = false;
	/** sign-in answer: SIGN_IN_OK, SIGN_IN_FAILED or SIGN_IN_CANCELLED */
	public static int signInAnswer = SIGN_IN_OK;
	/** pay answer's error_code: -1 unpaid, 0 paid, -2 or 1 failed */
	public static int payAnswer = -1;
	/** quit dialog answer's "which": 0 keeps playing, anything else quits */
	public static int quitAnswer = 2;
	/** the last intent handed to invokeActivity */
	public static Intent lastIntent;

	public static void init(Activity activity) {
		initialized = true;
		destroyed = false;
	}

	public static void destroy(Context context) {
		initialized = false;
		destroyed = true;
	}

	public static void invokeActivity(Context context, Intent intent, final IDispatcherCallback callback) {
		lastIntent = intent;
		final int functionCode = intent.getIntExtra("function_code", 0);
		try {
			Intent screen = new Intent(intent);
			if (!(context instanceof Activity)) {
				screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(screen);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String answer = answer(functionCode, intent);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onFinished(answer);
				}
			}
		});
	}

	private static String answer(int functionCode, Intent intent) {
		JSONObject json = new JSONObject();
		try {
			switch (functionCode) {
			case 1024:
				json.put("error_code", signInAnswer);
				if (signInAnswer == SIGN_IN_OK) {
					json.put("code", UUID.randomUUID().toString().replace("-", ""));
				} else {
					json.put("error_msg", signInAnswer == SIGN_IN_CANCELLED ? "用户取消登录" : "登录失败");
				}
				break;
			case 1025:
				json.put("error_code", payAnswer);
				json.put("error_msg", payAnswer == 0 ? "支付成功" : payAnswer == -1 ? "未支付" : "支付失败");
				json.put("app_order_id", intent.getStringExtra("app_order_id"));
				break;
			case 2050:
				json.put("which", quitAnswer);
				json.put("label", quitAnswer == 0 ? "继续游戏" : "退出游戏");
				break;
			default:
				json.put("error_code", 1);
				json.put("error_msg", "unknown function_code " + functionCode);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
