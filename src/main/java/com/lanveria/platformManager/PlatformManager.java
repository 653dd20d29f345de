/*
 * Forwards game lifecycle, login, payment and floating-sprite calls to the PlatformController,
 * LoginController and PaymentController singletons, so callers have a single entry point. The only
 * state kept here is the Context stored by initManager. isUnicomPayManager must load configuration
 * before it reads ConstantValue.currentPays, which is why it calls setInitValue first.
 */
package com.lanveria.platformManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanveria.constant.ConstantValue;
import com.lanveria.controller.LoginController;
import com.lanveria.controller.PaymentController;
import com.lanveria.controller.PlatformController;
import com.lanveria.factory.PaymentFactory;
import com.lanveria.util.ControllerUtils;

public class PlatformManager {

	/**
	 * Shared instance, created lazily by getIntance; because it is public, it can also be assigned
	 * directly.
	 */
	public static PlatformManager intance;
	private Context context;

	
	/**
	 * Returns null until initManager has stored a Context.
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PlatformManager getIntance() {

		if (intance == null)
			intance = new PlatformManager();

		return intance;
	}

	
	public void setInitValue(Context context){
		//初始化工具类配置文件
		ControllerUtils.getPropertyByFile(context);
	}
	

	public void beforeInitManager(Context contex) {

		// 平台信息初始化
		PlatformController.getIntance().beforeInit(contex);

		// 支付信息初始化
		PaymentController.getInstance().beforeInit(contex);		

	}

	// 初始化Manager
	public void initManager(Context context, Activity activity) {

		ControllerUtils.LOG_D("platformLog", "initManager初始化平台");
		// 平台初始化

		PlatformController.getIntance().init(context);

		// Kept for getContext; this is the only place the field is assigned.
		this.context = context;
		
		ControllerUtils.LOG_D("platformLog", "initManager初始化登陆");
		// 登陆初始化
		LoginController.getIntance().init(context);
		
		// Payment is the only step in this method that also receives the Activity.
		PaymentController.getInstance().init(context, activity);
		ControllerUtils.LOG_D("platformLog", "initManager初始化支付");
	}

	public void behindInitManager(String userId, String nickName, String level) {
		PlatformController.getIntance().behindInit(userId,nickName,level);
		// 登陆初始化
		LoginController.getIntance().behindInit();		
		// 支付初始化
		PaymentController.getInstance().behindInit();
	}

	public void onCreateManager() {
		// 平台创建
		PlatformController.getIntance().onCreate();
	}

	public void resumeManager() {
		// 平台继续
		PlatformController.getIntance().resume();
		// 支付继续
		PaymentController.getInstance().resume();
	}

	public void pauseManager() {
		// 平台暂停
		PlatformController.getIntance().pause();
		// 支付暂停
		PaymentController.getInstance().pause();
	}

	public void destoryManager() {
		// 平台销毁
		PlatformController.getIntance().destory();
	}

	public void exitManager() {

		// 平台退出
		PlatformController.getIntance().exit();
	}

	// 登陆
	public void loginManager(String loginJson) {

		LoginController.getIntance().login(loginJson);

	}

	// 回调
	public void callBackManager(int requestCode, int resultCode, Intent data) {
		// Both controllers receive every activity result, whichever of them started the request.
		LoginController.getIntance().loginCallBack(requestCode, resultCode, data);
		PaymentController.getInstance().payCallBack( requestCode,  resultCode,  data);
	}

	public void logoutManager() {
		// 登出
		LoginController.getIntance().logout();
	}

	public void showSpriteManager() {
		// 显示平台浮动小球
		PlatformController.getIntance().showFloatSprite();
	}

	public void hideSpriteManager() {

		// 隐藏平台浮动小球
		PlatformController.getIntance().hideFloatSprite();
	}

	
	// 支付
	public void pay(String param) {
		
		PaymentController.getInstance().pay(param);
		
	}
	
	/*
	 * 读取配置后，若配置了沃支付，则提前调用其onBeforeInit。
	 */
	public void isUnicomPayManager(Context context){
		// Loads the configuration first, so that ConstantValue.currentPays is filled before the
		// lookup below.
		setInitValue(context);
		// 沃支付
		if (null != ConstantValue.currentPays.get(ConstantValue.WO_PAY + "")) {
			// Finds the payment implementation by the class name stored in its config entry, then
			// runs its pre-init hook with the same Context.
			PaymentFactory
					.getInstance()
					.getPay(ConstantValue.currentPays.get(
							ConstantValue.WO_PAY + "").getPayClassName())
					.onBeforeInit(context);
		}
	}
	
}
