/*
 * Base for the channel logins: a subclass is built with no arguments, given its context by init,
 * then asked to login; the other hooks are optional and do nothing here.
 */
package com.lanveria.login;

import android.content.Context;
import android.content.Intent;

/**
 * 登录基类，LoginFactory 通过反射以无参构造创建子类
 */
public abstract class BaseLogin {

	protected Context mContext;

	public BaseLogin() {
	}

	/**
	 * 初始化，子类需要调用super.init保存context
	 */
	public void init(Context context) {
		// Subclasses read mContext later, so an override that skips super.init leaves it null.
		this.mContext = context;
	}

	/**
	 * 后置初始化，用户信息就绪后调用
	 */
	public void behindInit() {
	}

	/**
	 * 登录
	 * 
	 * @param loginJsonParam lua传入的登录参数json
	 */
	public abstract void login(String loginJsonParam);

	/**
	 * Activity回调
	 */
	public void loginCallBack(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 注销
	 */
	public void logout() {
	}

	/**
	 * 通行证登录后服务器返回的数据
	 */
	public void httpRequest(String responseJson) {
	}
}
