/*
 * Receives WeChat SDK payment callbacks and reports the result through PayResult. The order id and
 * amount are read from WXTools and put into a TreeMap, with a payment-type number and, for
 * non-success cases, an error message. ERR_OK reports success, ERR_USER_CANCEL a cancel, and
 * ERR_COMM and all other codes a failure. The payment-type number is YINLIAN_PAY for success and
 * unknown codes, MM_PAY for a cancel and WE_CHAT_PAY for ERR_COMM. A text form of the amount and
 * order is built only for the log.
 */
package com.lanveria.kwxmj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.constant.ConstantValue;
import com.lanveria.result.PayResult;
import com.lanveria.tools.WXTools;
import com.lanveria.util.ControllerUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.TreeMap;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControllerUtils.LOG_D("payLog", "微信支付onCreate");
		// Without an app id the intent is not handled, so onResp never runs and the activity does
		// not finish by itself.
		if(WXTools.getIntance().getAppid() != null){
			ControllerUtils.LOG_D("payLog", "微信支付当前存在APPID");
			WXTools.getIntance().getOweApi().handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ControllerUtils.LOG_D("payLog", "微信支付onNewIntent");
		setIntent(intent);
		// onNewIntent checks that the API object exists, not the app id as onCreate does.
		if(WXTools.getIntance().getOweApi() != null){
			ControllerUtils.LOG_D("payLog", "微信支付当前onNewIntent存在APPID");
			WXTools.getIntance().getOweApi().handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		ControllerUtils.LOG_D("payLog", "微信支付回调开始 onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		ControllerUtils.LOG_D("payLog", "微信支付回调开始");
		// Amount and order id are read once, before the switch, and every branch puts both into
		// the map.
		String pamout = WXTools.getIntance().getPamout();
		String orderid = WXTools.getIntance().getOrderId();
		TreeMap<String, String> payMap = new TreeMap<String, String>();
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			ControllerUtils.LOG_D("payLog", "微信支付回调味0");
			payMap.put(ConstantValue.PARAM_ORDER, orderid);
			payMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamout);
			payMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.YINLIAN_PAY + "");
			// With amount 6 and order A1 the log reads PARAM_HTTP_PAY_PAMOUNT:6,,PARAM_ORDER:A1
			// with the constants' values; this case uses ",," and the others use ",".
			String errMsg= ConstantValue.PARAM_HTTP_PAY_PAMOUNT + ":" + pamout + 
							",," + ConstantValue.PARAM_ORDER + ":" + orderid;
			ControllerUtils.LOG_D("payLog", "微信支付成功回调结束 " + "回调给lua的数据->" + errMsg);
			PayResult.paySuccess(payMap);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ControllerUtils.LOG_D("payLog", "微信支付回调味-2");
			payMap.put(ConstantValue.PARAM_ORDER, orderid);
			payMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamout);
			payMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.MM_PAY + "");
			payMap.put(ConstantValue.PARAM_ERROR_MSG, "支付取消");
			
			// errMsg is declared in the first case, but the switch body is one scope, so this case
			// can assign it.
			errMsg = ConstantValue.PARAM_HTTP_PAY_PAMOUNT + ":" + pamout + 
					"," + ConstantValue.PARAM_ORDER + ":" + orderid;
			ControllerUtils.LOG_D("payLog", "微信支付取消回调结束 " + "回调给lua的数据->" + errMsg);
			PayResult.payCancel(payMap);
			break;
		case BaseResp.ErrCode.ERR_COMM:
			payMap.put(ConstantValue.PARAM_ORDER, orderid);
			payMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.WE_CHAT_PAY + "");
			payMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamout);
			// ERR_COMM is reported as a failure with its own message, separate from the default
			// message.
			payMap.put(ConstantValue.PARAM_ERROR_MSG, "应用未签名，请向我们反馈");
			
			errMsg = ConstantValue.PARAM_HTTP_PAY_PAMOUNT + ":" + pamout + 
					"," + ConstantValue.PARAM_ORDER + ":" + orderid;
			ControllerUtils.LOG_D("payLog", "微信支付失败回调结束 " + "回调给lua的数据->" + errMsg);
			PayResult.payFailed(payMap);
			break;
		default:
			ControllerUtils.LOG_D("payLog", "微信支付回调味default");
			payMap.put(ConstantValue.PARAM_ORDER, orderid);
			payMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.YINLIAN_PAY + "");
			payMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamout);
			payMap.put(ConstantValue.PARAM_ERROR_MSG, "订单失败");
			
			errMsg = ConstantValue.PARAM_HTTP_PAY_PAMOUNT + ":" + pamout + 
					"," + ConstantValue.PARAM_ORDER + ":" + orderid;
			ControllerUtils.LOG_D("payLog", "微信支付失败回调结束 " + "回调给lua的数据->" + errMsg);
			PayResult.payFailed(payMap);
			break;
		}
		// Every response ends the activity after PayResult has been called.
		finish();
	}
}
