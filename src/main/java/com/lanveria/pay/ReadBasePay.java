/*
 * Charges by sending a text message: behindInit reads the registered pay entry for the target
 * number and an amount-to-paycode table. pay stores order, amount and SMS text in a shared map,
 * and sendMsg sends the text unless a cooldown counter is running. A broadcast receiver hears the
 * send status, matched by a per-send token, and reports success or failure through PayResult with
 * that same map. behindInit must run before pay, since it creates the map, the SmsManager and the
 * receiver.
 */
package com.lanveria.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.lanveria.annotation.Pay;
import com.lanveria.annotation.PayType;
import com.lanveria.bean.CurrentPay;
import com.lanveria.constant.ConstantValue;
import com.lanveria.result.PayResult;
import com.lanveria.util.ControllerUtils;
import com.lanveria.utils.Counter;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅支付，通过发送短信完成支付
 */
@Pay(appid = "10658421018", payId = "25", paycode = "23000001,23000002,23000005,23000006,23000010,23000011,23000012,23000013", pmode = "351", payClassName = "com.lanveria.pay.ReadBasePay", limit = "1,2,5,6,10,15,20,30", supportType = PayType.UNICOM)
public class ReadBasePay extends BasePay {

	/**
	 * Map key under which the SMS text is stored next to order id and amount in m_PayMap.
	 */
	private static final String SMS_CONTENT = "smsContent";
	/**
	 * Intent extra carrying the per-send token that the receiver checks.
	 */
	private static final String SENT_TOKEN = "sentToken";
	/**
	 * One map shared by pay, sendMsg and the receiver; it is reused across payments, so each pay
	 * overwrites the earlier entries and the receiver reports whatever the last pay stored.
	 */
	private TreeMap<String, String> m_PayMap;
	/**
	 * Token of the most recent send; volatile so a write in sendMsg is seen by the receiver, which
	 * may run on another thread.
	 */
	private volatile String sentToken;
	private SmsManager smsManager = null;
	private BroadcastReceiver smsReceiver;
	/**
	 * The context the receiver is registered with. A new game screen gives a new context, and the
	 * receiver registered with the screen before goes with that screen.
	 */
	private Context smsReceiverContext;

	/**
	 * 短信发送的目标号码
	 */
	private String channel_phone;

	@Override
	public void behindInit() {
		ControllerUtils.LOG_D("payLog", "阅支付初始化");
		// SmsManager and the receiver are created only here, so a pay before behindInit meets null
		// fields.
		smsManager = SmsManager.getDefault();
		broadReceive();

		try {
			// The entry is looked up by the READBASE_PAY id as a string; a missing entry throws,
			// is caught below, and leaves channel_phone unset.
			CurrentPay currentPay = ConstantValue.currentPays
					.get("" + ConstantValue.READBASE_PAY);

			if (currentPay == null) {
				throw new Exception(
						"注解类定义错误，请检查你的注解信息类com.lanveria.anotation.Pay.class->payId:"
								+ ConstantValue.READBASE_PAY);
			}

			paycodeMap = new HashMap<String, String>();
			channel_phone = currentPay.getAppid();
			String[] pcodes = currentPay.getPaycode().split(",");
			String[] limits = currentPay.getLimit().split(",");

			// Pairs limits and paycodes by position, e.g. limit "1" maps to "23000001" and "15" to
			// "23000011"; if limits has fewer items, the index error is caught below, keeping the
			// pairs put so far.
			for (int i = 0; i < pcodes.length; i++) {
				paycodeMap.put(limits[i], pcodes[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("payLog", "联通裸码备用3支付初始化获取isPayTest出错，文件信息异常");
		}

		// The map is created after the try, so it exists even when reading the pay entry failed.
		m_PayMap = new TreeMap<String, String>();
	}

	@Override
	public boolean isCanPay() {
		return true;
	}

	@Override
	public void pay(String payJsonParam) {

		ControllerUtils.LOG_D("payLog", "阅支付");
		JSONObject httpParamJson;
		try {
			httpParamJson = new JSONObject(payJsonParam);
			// A missing order, amount or content throws JSONException, which is only logged; no
			// SMS is sent and no PayResult is reported.
			setOrderId(httpParamJson.getString(ConstantValue.PARAM_ORDER));
			setPamount(httpParamJson
					.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT));
			String content = httpParamJson
					.getString(ConstantValue.PARAM_CONTENT);

			m_PayMap.put(ConstantValue.PARAM_ORDER, getOrderId());
			m_PayMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, getPamount());
			m_PayMap.put(SMS_CONTENT, content);

			ControllerUtils.LOG_D("payLog", "阅支付sms content = " + content
					+ ConstantValue.PARAM_ORDER + getOrderId() + "pamount"
					+ getPamount());

			sendMsg(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendMsg(String content) {

		// While the counter is running, a new payment fails at once with the current map and
		// nothing is sent.
		if (Counter.getInstance().isLimiting()) {
			String msg = "pamount:" + m_PayMap.get(ConstantValue.PARAM_HTTP_PAY_PAMOUNT) + ","
					+ ConstantValue.PARAM_ORDER + ":"
					+ m_PayMap.get(ConstantValue.PARAM_ORDER);

			ControllerUtils.LOG_D("payLog", "阅支付达到了限制 回调给lua的数据->" + msg);
			PayResult.payFailed(m_PayMap);
			return;
		}
		
		String msg = "pamount:" + m_PayMap.get(ConstantValue.PARAM_HTTP_PAY_PAMOUNT) + ","
				+ ConstantValue.PARAM_ORDER + ":"
				+ m_PayMap.get(ConstantValue.PARAM_ORDER);

		ControllerUtils.LOG_D("payLog", "阅支付 没有达到限制 ->" + msg);

		// The counter starts before the debug check, so a test-mode pay also blocks the next one
		// until the count ends; test mode then returns with no result reported.
		Counter.getInstance().setCount(ConstantValue.SMS_LIMIT_TIME);
		Counter.getInstance().startCount();
		if (ConstantValue.debug_mode == ConstantValue.DEBUG_TEST) {
			ControllerUtils.LOG_D("loginLog", "阅支付失败，测试支付");
			return;
		}
		ControllerUtils.LOG_D("payLog", "阅支付,准备发送短信");
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		Intent sentItent = new Intent(SENT_SMS_ACTION);
		// setPackage limits the sent-status broadcast to this app's package.
		sentItent.setPackage(mContext.getPackageName());
		// A fresh token per send lets the receiver drop status broadcasts from earlier sends.
		sentToken = UUID.randomUUID().toString();
		sentItent.putExtra(SENT_TOKEN, sentToken);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so the newest token is the one that comes back.
		PendingIntent p_intent = PendingIntent.getBroadcast(mContext, 0,
				sentItent, PendingIntent.FLAG_UPDATE_CURRENT);
		System.out.println("sms content = " + content);

		// The receiver is registered once for each context, before the first send, so each sent
		// status reaches it exactly once.
		if (smsReceiverContext != mContext) {
			mContext.registerReceiver(smsReceiver, new IntentFilter(
					SENT_SMS_ACTION));
			smsReceiverContext = mContext;
		}

		// Only the sent PendingIntent is given, with no delivery intent, so the send result alone
		// decides success.
		smsManager.sendTextMessage(channel_phone, null, content, p_intent,
				null);

	}

	/**
	 * 创建接收短信发送结果的广播接收器
	 */
	private void broadReceive() {
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String token = intent.getStringExtra(SENT_TOKEN);
				// Broadcasts with no token or a stale one are ignored, so only the latest send
				// reports a result.
				if (sentToken == null || !sentToken.equals(token)) {
					return;
				}
				// RESULT_OK counts as a paid order; every other code, no service included, is
				// reported as a failure.
				switch (getResultCode()) {
				case Activity.RESULT_OK:// 发送成功

					ControllerUtils.LOG_D("payLog", "阅支付成功");
					PayResult.paySuccess(m_PayMap);
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					// 发送失败，无服务。
					ControllerUtils.LOG_D("payLog", "阅支付失败无服务：");
					PayResult.payFailed(m_PayMap);
					break;
				default:
					ControllerUtils.LOG_D("payLog", "阅支付失败,短信发送失败："
							+ getResultCode());
					PayResult.payFailed(m_PayMap);
					break;
				}
			}
		};
	}
}
