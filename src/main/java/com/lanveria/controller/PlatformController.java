/*
 * Forwards platform-level set-up, lifecycle, float sprite and exit calls to the one platform
 * object whose class name the current platform configuration gives, fetching it from
 * PlatformFactory on every call. No method here catches exceptions, so a failing lookup or
 * platform call reaches the caller. Login goes to LoginController instead, and share support is
 * read straight from configuration.
 */
package com.lanveria.controller;

import android.content.Context;

import com.lanveria.constant.ConstantValue;
import com.lanveria.factory.PlatformFactory;
import com.lanveria.util.ControllerUtils;

/**
 * 平台控制类
 * 
 */
public class PlatformController {
	/**
	 * Created lazily on first call and reused afterwards.
	 */
	private static PlatformController intance;

	private Context context;

	public static PlatformController getIntance() {
		if (intance == null)
			intance = new PlatformController();
		return intance;
	}

	/**
	 * 平台在初始化渠道前的初始化方法
	 * 
	 * @param context
	 */
	public void beforeInit(Context context) {
		ControllerUtils.LOG_D("platformLog", "平台提前初始化");
		PlatformFactory.getInstance()
				.getPlatform(
						ConstantValue.currentPlatform.getPlatformClassName())
				.platformBeforeInit(context);
		// Logged only when platformBeforeInit returns without throwing; the same holds for the
		// success logs in behindInit and init.
		ControllerUtils.LOG_D("platformLog", "平台提前初始化成功");
	}

	/**
	 * 平台置后初始化方法
	 * 
	 * @param userId
	 * @param nickName
	 * @param level
	 */
	public void behindInit(String userId, String nickName, String level) {
		ControllerUtils.LOG_D("platformLog", "平台置后初始化");
		// userId, nickName and level are passed to the platform unchanged.
		PlatformFactory.getInstance()
				.getPlatform(
						ConstantValue.currentPlatform.getPlatformClassName())
				.platformBehindInit(userId, nickName, level);
		ControllerUtils.LOG_D("platformLog", "平台置后初始化成功");
	}

	/**
	 * 平台初始化方法
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		ControllerUtils.LOG_D("platformLog", "平台初始化");
		PlatformFactory.getInstance()
				.getPlatform(
						ConstantValue.currentPlatform.getPlatformClassName())
				.platformInit(context);
		ControllerUtils.LOG_D("platformLog", "平台初始化成功");
	}

	/**
	 * 平台登录方法
	 * 
	 * @param loginParamJson
	 */
	public void login(String loginParamJson) {
		// Bypasses the platform object: the login channel is picked by loginType in the JSON, and
		// any error is printed inside LoginController rather than thrown.
		LoginController.getIntance().login(loginParamJson);
	}

	/**
	 * 显示浮点
	 */
	public void showFloatSprite() {

		PlatformFactory
				.getInstance()
				.getPlatform(
						ConstantValue.currentPlatform.getPlatformClassName())
				.showFloatSprite();
	}

	/**
	 * 隐藏浮点
	 */
	public void hideFloatSprite() {

		PlatformFactory
				.getInstance()
				.getPlatform(
						ConstantValue.currentPlatform.getPlatformClassName())
				.hideFloatSprite();
	}

	/**
	 * 平台退出
	 */
	public void exit() {
		// Only forwards to platformExit; no state in this controller changes.
		PlatformFactory
				.getInstance()
				.getPlatform(
						ConstantValue.currentPlatform.getPlatformClassName())
				.platformExit();
	}

	/**
	 * 生命周期回调 create方法
	 */
	public void onCreate() {
		PlatformFactory
				.getInstance()
				.getPlatform(
						ConstantValue.currentPlatform.getPlatformClassName())
				.platformCreate();
	}

	/**
	 * 生命周期回调 pause方法
	 */
	public void pause() {
		PlatformFactory
				.getInstance()
				.getPlatform(
						ConstantValue.currentPlatform.getPlatformClassName())
				.platformPause();
	}

	/**
	 * 生命周期回调 resume方法
	 */
	public void resume() {
		PlatformFactory
				.getInstance()
				.getPlatform(
						ConstantValue.currentPlatform.getPlatformClassName())
				.platformResume();
	}

	/**
	 * 生命周期回调 destory方法
	 */
	public void destory() {
		PlatformFactory
				.getInstance()
				.getPlatform(
						ConstantValue.currentPlatform.getPlatformClassName())
				.platformDestory();
	}

	/**
	 * 是否支持分享
	 */
	public boolean isSupportShare() {
		// Reads the configuration flag directly, without going through PlatformFactory.
		return ConstantValue.currentPlatform.isSupportShare();
	}
}
