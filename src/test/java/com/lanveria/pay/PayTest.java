package com.lanveria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.lanveria.Host;
import com.lanveria.annotation.PayType;
import com.lanveria.bean.CurrentPay;
import com.lanveria.constant.ConstantValue;
import com.lanveria.controller.PaymentController;
import com.lanveria.result.PayResult;
import com.lanveria.result.ResultEnum;
import com.lanveria.util.ControllerUtils;
import com.mm.billing.MMBilling;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.List;
import java.util.TreeMap;

import org.cocos2dx.lib.LuaEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private static final String ORDER = "{\"orderId\":\"A1\",\"pamount\":\"6\",\"productName\":\"coins\",\"notifyUrl\":\"n\",\"MID\":\"u1\",\"ITEMID\":\"i1\",\"content\":\"PAY6\",\"payType\":";

	@After
	public void reset() {
		Matrix.payAnswer = -1;
		MMBilling.answer = MMBilling.ORDER_UNPAID;
		ConstantValue.SMS_LIMIT_TIME = 30;
	}

	private static Host started(String sim) throws Exception {
		Host host = new Host(sim);
		host.play("CloseStartScreen {}");
		return host;
	}

	@Test
	public void qihooPayAnswersLuaFromEachEntry() throws Exception {
		Host host = started(null);
		for (String event : new String[] { "unitePay", "native_callPay", "payPlatform" }) {
			List<String> events = host.play(event + " " + ORDER + "\"1002\"}");
			assertEquals(1, events.size());
			assertTrue(events.get(0), events.get(0).contains("\"orderId\":\"A1\",\"pamount\":\"600\",\"payType\":\"1002\",\"status\":\"2\""));
		}
		Matrix.payAnswer = 0;
		assertTrue(host.play("unitePay " + ORDER + "\"1002\"}").get(0).contains("\"status\":\"0\""));
		assertTrue(host.play("unitePay " + ORDER + "\"99\"}").isEmpty());
	}

	@Test
	public void mmPayOnChinaMobileSimGivesMmFailed() throws Exception {
		List<String> events = started("46000").play("unitePay " + ORDER + "\"4\"}");
		assertEquals("30000406", MMBilling.lastPaycode);
		assertTrue(events.get(0), events.get(0).contains("\"payType\":\"4\",\"status\":\"3\""));
	}

	@Test
	public void simFilterKeepsMobilePaysOnlyOnChinaMobile() {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		for (String[] sim : new String[][] { { "", "1002" }, { "46000", "4,1002" }, { "46001", "1002" } }) {
			shadowOf(tm).setSimOperator(sim[0]);
			ControllerUtils.getPropertyByFile(app);
			assertEquals(sim[1], ConstantValue.currentPlatform.getPays());
		}
	}

	@Test
	public void supportPayConfigListsKeptPays() throws Exception {
		started("46000").play("native_getSupportPayConfig {}");
		assertEquals("{\"id\":{\"appid\":\"1613\",\"sid\":\"7\"},\"payInfo\":[{\"payType\":\"4\",\"pmode\":\"\",\"quotaPamount\":\"1,2,5,6,10\"},{\"payType\":\"1002\",\"pmode\":\"136\"}]}",
				LuaEngine.dictGetString("native_getSupportPayConfig", "native_getSupportPayConfig_result"));
	}

	@Test
	public void wechatPayAnswerGivesResultForErrCode() throws Exception {
		Host host = started(null);
		assertTrue(host.play("!wx pay 0").get(0).contains("\"status\":\"0\""));
		assertTrue(host.play("!wx pay -2").get(0).contains("\"status\":\"2\""));
	}

	@Test
	public void payResultsSendStatusAndSkipNullMaps() throws Exception {
		Host host = started(null);
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("orderId", "L1");
		PayResult.payLimited(map);
		assertTrue(host.settle().get(0).contains("\"orderId\":\"L1\",\"status\":\"4\""));
		PayResult.paySuccess(null);
		PayResult.payFailed(null);
		PayResult.payCancel(null);
		PayResult.payFailedForMM(null);
		PaymentController.getInstance().payReturnToLua(null);
		assertEquals(ResultEnum.PAY_LIMIT, PayResult.getIsPayOK());
		assertTrue(host.settle().isEmpty());
	}

	/** A game with SMS pay (25) configured, its behindInit run, and a one-second limit window. */
	private static Host smsGame() throws Exception {
		ConstantValue.currentPays.put("25", new CurrentPay(PayType.UNICOM, "25", "10658421018", "", "", 1, "", ReadBasePay.class.getName(), "351", "23000006", "6", ""));
		ConstantValue.currentPlatform.setPays(ConstantValue.currentPlatform.getPays() + ",25");
		ConstantValue.SMS_LIMIT_TIME = 1;
		Host host = started(null);
		host.play("native_callLogoInit {\"nick\":\"n\",\"id\":\"1\",\"level\":\"1\",\"uid\":\"u\"}");
		return host;
	}

	private static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void smsPaySendsAndSentBroadcastGivesResult() throws Exception {
		Host host = smsGame();
		host.play("unitePay " + ORDER + "\"25\"}");
		assertEquals("10658421018", lastSms().getDestinationAddress());
		assertEquals("PAY6", lastSms().getText());
		lastSms().getSentIntent().send(host.app, Activity.RESULT_OK, null);
		assertTrue(host.settle().get(0).contains("\"orderId\":\"A1\",\"pamount\":\"6\",\"smsContent\":\"PAY6\",\"status\":\"0\""));
	}

	@Test
	public void smsPayInsideLimitWindowFailsAtOnce() throws Exception {
		Host host = smsGame();
		LuaEngine.luaCall("unitePay", ORDER + "\"25\"}");
		LuaEngine.luaCall("unitePay", ORDER.replace("PAY6", "SECOND") + "\"25\"}");
		List<String> events = host.settle();
		assertEquals(1, events.size());
		assertTrue(events.get(0), events.get(0).contains("\"smsContent\":\"SECOND\",\"status\":\"1\""));
		assertEquals("PAY6", lastSms().getText());
		host.play("unitePay " + ORDER.replace("PAY6", "THIRD") + "\"25\"}");
		assertEquals("THIRD", lastSms().getText());
	}

	public static class WoPay extends BasePay {
		static int before;

		@Override
		public void onBeforeInit(Context context) {
			before++;
		}

		@Override
		public void behindInit() {
		}

		@Override
		public void pay(String payJsonParam) {
		}
	}

	@Test
	public void unicomPayBeforeInitOnlyWhenListed() {
		Context app = RuntimeEnvironment.getApplication();
		WoPay.before = 0;
		PaymentController.getInstance().isInitUnicomPay(app);
		assertEquals(0, WoPay.before);
		ConstantValue.currentPays.put("5", new CurrentPay(PayType.ALL, "5", "", "", "", 1, "", WoPay.class.getName(), "", "", "", ""));
		ConstantValue.currentPlatform.setPays("5,1002");
		PaymentController.getInstance().isInitUnicomPay(app);
		assertEquals(1, WoPay.before);
	}
}
