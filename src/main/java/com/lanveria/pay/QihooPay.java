/*
 * Starts a purchase through the game-center SDK: pay turns the JSON order into an Intent for
 * ContainerActivity via createPayParams and hands it to Matrix.invokeActivity. The SDK callback
 * then maps the returned error_code onto a PayResult success, cancel or failure. createPayParams
 * stores the scaled amount and order id on the instance, and the callback reads them later. init
 * must supply mContext before pay. User name, user id and token come from login state in
 * ConstantValue and QihooLogin, and the lifecycle hooks are empty.
 */
package com.lanveria.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.annotation.Pay;
import com.lanveria.constant.ConstantValue;
import com.lanveria.login.QihooLogin;
import com.lanveria.result.PayResult;
import com.lanveria.util.ControllerUtils;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360支付，通过Matrix.invokeActivity调起支付界面
 */
@Pay(payId = "1002", payClassName = "com.lanveria.pay.QihooPay", pmode = "136")
public class QihooPay extends BasePay {

	/**
	 * Sent to the SDK as app_name in every payment bundle.
	 */
	private static final String APP_NAME = "示例游戏";

	private Context context;

	private String orderId;
	/**
	 * Holds the order amount after createPayParams multiplies it by 100; it is written before the
	 * payment screen opens and read again by the asynchronous callback for the result map and the
	 * log.
	 */
	private String pamount;

	/**
	 * Does nothing; this class reports results from the IDispatcherCallback passed in pay.
	 */
	@Override
	public void payCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void pay(String payJsonParam) {
		final Intent intent = createPayParams(payJsonParam);
		// A null Intent means the order JSON could not be read; then nothing opens and no
		// PayResult is sent.
		if (intent != null) {

			try {
				// The callback runs later with a JSON string, so it reads the order id and amount
				// from this instance rather than from locals of pay.
				Matrix.invokeActivity(mContext, intent,
						new IDispatcherCallback() {
							@Override
							public void onFinished(String s) {
								JSONObject jsonRes;
								try {
									jsonRes = new JSONObject(s);

									// getInt throws JSONException when error_code is missing; that
									// lands in the catch below and reports nothing.
									int errorCode = jsonRes.getInt("error_code");
									// 0 reports success, -1 cancel, and -2 and 1 failure; any
									// other code sends no result at all.
									if (errorCode == 0) {

										// Each branch builds the same three entries (order id,
										// scaled amount, payment number), so the result handler
										// gets one shape whatever the outcome.
										TreeMap<String, String> m_PayMap = new TreeMap<String, String>();
										m_PayMap.put(ConstantValue.PARAM_ORDER,
												getOrderId());
										m_PayMap.put(
												ConstantValue.PARAM_HTTP_PAY_PAMOUNT,
												pamount);
										m_PayMap.put(ConstantValue.PAYMENT_NUM, ""
												+ ConstantValue.QIHOO_PAY);

										String msg = "pamount:"
												+ pamount
												+ ","
												+ ConstantValue.PARAM_ORDER
												+ ":" + getOrderId();
										ControllerUtils
												.LOG_D("payLog",
														"360支付成功回调结束 回调给lua的数据->"
																+ msg);
										PayResult.paySuccess(m_PayMap);
									} else if (errorCode == -1) {
										TreeMap<String, String> m_PayMap = new TreeMap<String, String>();
										m_PayMap.put(ConstantValue.PARAM_ORDER,
												getOrderId());
										m_PayMap.put(
												ConstantValue.PARAM_HTTP_PAY_PAMOUNT,
												pamount);
										m_PayMap.put(ConstantValue.PAYMENT_NUM, ""
												+ ConstantValue.QIHOO_PAY);

										String msg = "pamount:"
												+ pamount
												+ ","
												+ ConstantValue.PARAM_ORDER
												+ ":" + getOrderId();

										ControllerUtils
												.LOG_D("payLog",
														"360支付取消回调结束 回调给lua的数据->"
																+ msg);
										PayResult.payCancel(m_PayMap);

									} else if (errorCode == -2) {

										String error = "unknown";
										if (jsonRes.getString("error_msg") != null) {
											error = jsonRes
													.getString("error_msg");
										}

										TreeMap<String, String> m_PayMap = new TreeMap<String, String>();
										m_PayMap.put(ConstantValue.PARAM_ORDER,
												getOrderId());
										m_PayMap.put(ConstantValue.PAYMENT_NUM, ""
												+ ConstantValue.QIHOO_PAY);
										m_PayMap.put(
												ConstantValue.PARAM_HTTP_PAY_PAMOUNT,
												pamount);

										String msg = "pamount:"
												+ pamount
												+ ","
												+ ConstantValue.PARAM_ORDER
												+ ":" + getOrderId();

										ControllerUtils
												.LOG_D("payLog",
														"360支付失败回调结束 回调给lua的数据->"
																+ msg);
										PayResult.payFailed(m_PayMap);

									} else if (errorCode == 1) {
										String error = "unknown";
										if (jsonRes.getString("error_msg") != null) {
											error = jsonRes
													.getString("error_msg");
										}

										TreeMap<String, String> m_PayMap = new TreeMap<String, String>();
										m_PayMap.put(ConstantValue.PARAM_ORDER,
												getOrderId());
										m_PayMap.put(ConstantValue.PAYMENT_NUM, ""
												+ ConstantValue.QIHOO_PAY);
										m_PayMap.put(
												ConstantValue.PARAM_HTTP_PAY_PAMOUNT,
												pamount);

										String msg = "pamount:"
												+ pamount
												+ ","
												+ ConstantValue.PARAM_ORDER
												+ ":" + getOrderId();
										ControllerUtils
												.LOG_D("payLog",
														"360支付失败回调结束 回调给lua的数据->"
																+ msg);
										PayResult.payFailed(m_PayMap);

									}
								} catch (JSONException e) {
									// Unreadable callback JSON is only logged; the caller gets no
									// success, cancel or failure.
									e.printStackTrace();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	@Override
	public void init(Context context, Activity activity) {
		// mContext must be set here before pay, because createPayParams builds the Intent with it
		// and invokeActivity is called with it.
		this.mContext = context;
		this.mActivity = activity;

	}

	@Override
	public boolean isCanPay() {
		return true;
	}

	private Intent createPayParams(String payData) {

		ControllerUtils.LOG_D("mjkwx", payData);

		JSONObject activityJsonResult;

		Intent intent = null;
		try {
			activityJsonResult = new JSONObject(payData);
			// The amount is parsed as an integer and scaled by 100, so "6" becomes "600"; a
			// non-integer value throws NumberFormatException, which the JSONException catch does
			// not handle, so it leaves pay.
			pamount = String.valueOf(Integer.parseInt((activityJsonResult
					.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT))) * 100);
			String productName = activityJsonResult
					.getString(ConstantValue.PARAM_PRODUCTS);
			setOrderId(activityJsonResult.getString(ConstantValue.PARAM_ORDER));
			String notifyUrl = activityJsonResult
					.getString(ConstantValue.PARAM_NOTIFYURL);
			String appUserID = activityJsonResult.getString("MID");

			// These come from static state filled during login; if login has not run they hold
			// whatever those fields were set to.
			String appUserName = ConstantValue.nickName; // 用户名字
			String qihooUserId = ConstantValue.uid; // 用户id
			String accessToken = QihooLogin.openToken;

			String productID = activityJsonResult.getString("ITEMID");

			Bundle bundle = new Bundle();
			bundle.putBoolean("screen_orientation", true);
			bundle.putString("access_token", accessToken);
			bundle.putString("qihoo_user_id", qihooUserId);

			bundle.putString("amount", pamount);
			bundle.putString("product_name", productName);
			bundle.putString("product_id", productID);
			bundle.putString("notify_uri", notifyUrl);

			bundle.putString("app_name", APP_NAME);
			bundle.putString("app_user_name", appUserName);
			bundle.putString("app_user_id", appUserID);
			bundle.putString("app_ext_1", ""); // 扩展参数
			bundle.putString("app_ext_2", ""); // 扩展参数
			bundle.putString("app_order_id", getOrderId());

			// 支付功能码
			bundle.putInt("function_code", 1025);

			// The Intent targets the SDK's ContainerActivity and carries the whole bundle as
			// extras.
			intent = new Intent(mContext, ContainerActivity.class);
			intent.putExtras(bundle);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return intent;
	}

	@Override
	public void behindInit() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onBeforeInit(Context context) {

	}

	/**
	 * These three return fixed values: no pmode, no SMS flag and no paycode table for this
	 * channel.
	 */
	public String getPmode() {
		return null;
	}

	public boolean getIsSms() {
		return false;
	}

	public HashMap<String, String> getPaycodeMap() {
		return null;
	}

}
