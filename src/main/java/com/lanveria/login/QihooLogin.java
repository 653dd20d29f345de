/*
 * Starts the 360 SDK's login screen through Matrix.invokeActivity and turns its JSON answer into a
 * LoginResult call: success, cancel or failure. The login code is kept in the static openToken for
 * later payment and cleared on logout. Every result map carries stat, code and loginType, and
 * cancel and failure also carry the error message.
 */
package com.lanveria.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.annotation.Login;
import com.lanveria.constant.ConstantValue;
import com.lanveria.result.LoginResult;
import com.lanveria.util.ControllerUtils;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 360登录，通过Matrix.invokeActivity调起登录界面
 */
@Login(loginid = "8", loginClassName = "com.lanveria.login.QihooLogin")
public class QihooLogin extends BaseLogin {

	/**
	 * 登录功能码
	 */
	private static final int FUNCTION_CODE_LOGIN = 1024;

	/**
	 * 登录成功后得到的code，360支付时使用
	 */
	public static String openToken;

	@Override
	public void init(Context context) {
		super.init(context);
		ControllerUtils.LOG_D("loginLog", "360登录初始化");
	}

	@Override
	public void login(String loginJsonParam) {
		ControllerUtils.LOG_D("loginLog", "360登录 " + loginJsonParam);
		Bundle bundle = new Bundle();
		// These are the bundle keys the SDK's ContainerActivity reads; function_code 1024 selects
		// the login screen.
		bundle.putBoolean("screen_orientation", true);
		bundle.putInt("function_code", FUNCTION_CODE_LOGIN);
		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		try {
			Matrix.invokeActivity(mContext, intent, mLoginCallback);
		} catch (Exception e) {
			e.printStackTrace();
			loginFailed("360登录调用异常");
		}
	}

	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			ControllerUtils.LOG_D("loginLog", "360登录回调 " + data);
			try {
				JSONObject json = new JSONObject(data);
				// A missing error_code counts as 1, so an answer without it ends in failure;
				// success also needs a non-empty code.
				int errorCode = json.optInt("error_code", 1);
				String code = json.optString("code", "");
				if (errorCode == 0 && code.length() > 0) {
					openToken = code;
					TreeMap<String, String> loginMaps = new TreeMap<String, String>();
					// The HTTP map gets a copy of the same three entries as the login map.
					HashMap<String, String> httpMaps = new HashMap<String, String>();
					loginMaps.put("stat", "0");
					loginMaps.put("code", code);
					loginMaps.put("loginType", ConstantValue.QIHOO_LOGIN + "");
					httpMaps.putAll(loginMaps);
					LoginResult.loginSuccess(loginMaps, httpMaps);
				} else if (errorCode == -1) {
					// Cancel is reported with stat "-2", failure with "-1" and success with "0".
					TreeMap<String, String> loginMaps = resultMap("-2", json.optString("error_msg", "登陆取消"));
					LoginResult.loginCancel(loginMaps);
				} else {
					loginFailed(json.optString("error_msg", "登陆失败"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An answer that is not valid JSON lands here and is reported as failure.
				loginFailed("登陆失败");
			}
		}
	};

	private void loginFailed(String reason) {
		LoginResult.loginFailed(resultMap("-1", reason));
	}

	/**
	 * Builds the map used for cancel and failure, with an empty code.
	 */
	private TreeMap<String, String> resultMap(String stat, String reason) {
		TreeMap<String, String> loginMaps = new TreeMap<String, String>();
		loginMaps.put("stat", stat);
		loginMaps.put("code", "");
		loginMaps.put(ConstantValue.PARAM_ERROR_MSG, reason);
		loginMaps.put("loginType", ConstantValue.QIHOO_LOGIN + "");
		return loginMaps;
	}

	@Override
	public void logout() {
		openToken = null;
	}
}
