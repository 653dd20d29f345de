/*
 * Pays through the MM billing SDK. init starts the SDK, behindInit builds the amount-to-paycode
 * map from the channel config, and pay reads the order and amount from Lua's JSON, looks up the
 * paycode and places the order. The SDK's answer becomes a PayResult success, cancel or
 * MM-specific failure. An amount with no paycode fails before the SDK is called.
 */
package com.lanveria.pay;

import android.app.Activity;
import android.content.Context;

import com.lanveria.annotation.Pay;
import com.lanveria.annotation.PayType;
import com.lanveria.bean.CurrentPay;
import com.lanveria.constant.ConstantValue;
import com.lanveria.result.PayResult;
import com.lanveria.util.ControllerUtils;
import com.mm.billing.MMBilling;
import com.mm.billing.OnOrderListener;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动MM支付，按金额找到计费代码后通过MM计费下单
 */
@Pay(payId = "4", payClassName = "com.lanveria.pay.MMPay", paycode = "30000401,30000402,30000405,30000406,30000410", limit = "1,2,5,6,10", supportType = PayType.MOBILE)
public class MMPay extends BasePay {

	@Override
	public void init(Context context, Activity activity) {
		super.init(context, activity);
		MMBilling.init(context);
	}

	@Override
	public void behindInit() {
		ControllerUtils.LOG_D("payLog", "MM支付初始化");
		buildPaycodeMap();
	}

	/**
	 * 金额和计费代码按下标一一对应，例如 "1" -> "30000401"
	 */
	private void buildPaycodeMap() {
		paycodeMap = new HashMap<String, String>();
		// currentPays is keyed by the pay id as a string; with no config the map stays empty.
		CurrentPay currentPay = ConstantValue.currentPays == null ? null
				: ConstantValue.currentPays.get("" + ConstantValue.MM_PAY);
		if (currentPay == null) {
			ControllerUtils.LOG_D("payLog", "MM支付没有配置,payId:" + ConstantValue.MM_PAY);
			return;
		}
		String[] pcodes = currentPay.getPaycode().split(",");
		String[] limits = currentPay.getLimit().split(",");
		// Pairs stop at the shorter list: paycode "A,B" with limit "1,2,5" gives only 1->A and
		// 2->B. trim drops the spaces around each entry.
		for (int i = 0; i < pcodes.length && i < limits.length; i++) {
			paycodeMap.put(limits[i].trim(), pcodes[i].trim());
		}
	}

	@Override
	public void pay(String payJsonParam) {
		ControllerUtils.LOG_D("payLog", "MM支付 " + payJsonParam);
		// Final because the order listener fills and reports this same map.
		final TreeMap<String, String> payMap = new TreeMap<String, String>();
		try {
			JSONObject payJson = new JSONObject(payJsonParam);
			setOrderId(payJson.getString(ConstantValue.PARAM_ORDER));
			setPamount(payJson.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT));
		} catch (JSONException e) {
			e.printStackTrace();
			// A param without the order or the amount ends the call here, with no PayResult
			// report.
			return;
		}
		payMap.put(ConstantValue.PARAM_ORDER, getOrderId());
		payMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, getPamount());
		payMap.put(ConstantValue.PAYMENT_NUM, "" + ConstantValue.MM_PAY);

		// Rebuilt here when behindInit has not run or found no config.
		if (paycodeMap == null || paycodeMap.isEmpty()) {
			buildPaycodeMap();
		}
		// The lookup uses the exact string, so an amount of "1.0" does not match the key "1".
		String paycode = paycodeMap.get(getPamount());
		if (paycode == null) {
			payMap.put(ConstantValue.PARAM_ERROR_MSG, "没有该金额的计费点:" + getPamount());
			PayResult.payFailed(payMap);
			return;
		}

		MMBilling.order(mContext, paycode, new OnOrderListener() {
			@Override
			public void onOrderFinish(int code, String orderPaycode, String tradeId) {
				ControllerUtils.LOG_D("payLog", "MM支付回调 code:" + code + ",paycode:" + orderPaycode + ",tradeId:" + tradeId);
				switch (code) {
				case MMBilling.ORDER_PAID:
					PayResult.paySuccess(payMap);
					break;
				case MMBilling.ORDER_CANCELLED:
					payMap.put(ConstantValue.PARAM_ERROR_MSG, "支付取消");
					PayResult.payCancel(payMap);
					break;
				default:
					payMap.put(ConstantValue.PARAM_ERROR_MSG, "MM支付未完成:" + code);
					PayResult.payFailedForMM(payMap);
					break;
				}
			}
		});
	}
}
