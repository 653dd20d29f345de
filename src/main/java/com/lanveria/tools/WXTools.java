package com.lanveria.tools;

import android.content.Context;

import com.lanveria.util.ControllerUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信工具类：保存微信appid、api对象以及当前微信支付的订单信息
 */
public class WXTools {

	private static WXTools intance;

	private Context context;
	private IWXAPI api;
	private String appid;
	private String orderId;
	private String pamout;

	public static WXTools getIntance() {
		if (intance == null) {
			intance = new WXTools();
		}
		return intance;
	}

	/**
	 * 向微信注册appid，分享、登录、支付前调用
	 */
	public IWXAPI regist(Context context, String appId) {
		this.context = context == null ? null : context.getApplicationContext();
		this.appid = appId;
		api = WXAPIFactory.createWXAPI(context, appId, true);
		boolean registered = api.registerApp(appId);
		ControllerUtils.LOG_D("微信", "注册微信appid:" + appId + ",结果:" + registered);
		return api;
	}

	/**
	 * 当前appid对应的api，未注册时用已知的appid创建
	 */
	public IWXAPI getOweApi() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, appid, true);
			if (appid != null) {
				api.registerApp(appid);
			}
		}
		return api;
	}

	public String getAppid() {
		return appid;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPamout() {
		return pamout;
	}
}
