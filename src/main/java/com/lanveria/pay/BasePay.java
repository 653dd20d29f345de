/*
 * Base for the channel payments: a subclass is built with no arguments, given context and activity
 * by init, and completed by behindInit once user data is ready. It is then asked to pay once per
 * order. The order id and amount of the current payment are kept here, and subclasses fill
 * paycodeMap.
 */
package com.lanveria.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 支付基类，PaymentFactory 通过反射以无参构造创建子类
 */
public abstract class BasePay {

	protected Context mContext;
	protected Activity mActivity;
	/**
	 * 金额 -> 计费代码
	 */
	protected HashMap<String, String> paycodeMap;

	private String orderId;
	private String pamount;

	public void setmContext(Context context) {
		this.mContext = context;
	}

	/**
	 * 当前设备是否可以使用该支付
	 */
	public boolean isCanPay() {
		// Defaults to true; a subclass overrides it when some devices cannot use it.
		return true;
	}

	/**
	 * Application创建时调用
	 */
	public void onBeforeInit(Context context) {
	}

	public void init(Context context, Activity activity) {
		this.mContext = context;
		this.mActivity = activity;
	}

	/**
	 * 后置初始化，用户信息就绪后调用
	 */
	public abstract void behindInit();

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * 支付
	 * 
	 * @param payJsonParam lua传入的支付参数json
	 */
	public abstract void pay(String payJsonParam);

	public void payCallBack(int requestCode, int resultCode, Intent data) {
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPamount() {
		return pamount;
	}

	public void setPamount(String pamount) {
		this.pamount = pamount;
	}
}
