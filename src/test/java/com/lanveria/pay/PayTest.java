/*
 * Runs each pay route from a Lua pay command to the event that reports its result. payType picks
 * the route: 1002 goes to Qihoo, 4 to MM on SIM 46000, and 25 to SMS pay, which smsGame adds;
 * WeChat pay answers are tested on their own. The answers on Matrix and MMBilling and
 * ConstantValue.SMS_LIMIT_TIME are static, so reset restores them after each test. The SMS tests
 * send through Robolectric's SmsManager shadow and fire its sent PendingIntent by hand.
 * host.settle collects the events raised after the call that caused them.
 */
package com.lanveria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;

import com.lanveria.Host;
import com.lanveria.annotation.PayType;
import com.lanveria.bean.CurrentPay;
import com.lanveria.constant.ConstantValue;
import com.lanveria.utils.CycleTask;
import com.mm.billing.MMBilling;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.LuaEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * An order JSON left open after payType:, so each test appends the quoted type and a closing
	 * brace.
	 */
	private static final String ORDER = "{\"orderId\":\"A1\",\"pamount\":\"6\",\"productName\":\"coins\",\"notifyUrl\":\"n\",\"MID\":\"u1\",\"ITEMID\":\"i1\",\"content\":\"PAY6\",\"payType\":";

	@After
	public void reset() {
		Matrix.payAnswer = -1;
		MMBilling.answer = MMBilling.ORDER_UNPAID;
		ConstantValue.SMS_LIMIT_TIME = 30;
	}

	/**
	 * sim is passed to Host; the MM tests give 46000.
	 */
	private static Host started(String sim) throws Exception {
		Host host = new Host(sim);
		host.play("CloseStartScreen {}");
		return host;
	}

	@Test
	public void qihooPayAnswersLuaFromEachEntry() throws Exception {
		Host host = started(null);
		// All three Lua entry names reach the same Qihoo pay, and each answers once with status 2
		// under the default payAnswer of -1. The pamount 6 goes out as 600, scaled by 100.
		for (String event : new String[] { "unitePay", "native_callPay", "payPlatform" }) {
			List<String> events = host.play(event + " " + ORDER + "\"1002\"}");
			assertEquals(1, events.size());
			assertTrue(events.get(0), events.get(0).contains("\"orderId\":\"A1\",\"pamount\":\"600\",\"payType\":\"1002\",\"status\":\"2\""));
		}
		// payAnswer 0 gives status 0. The unknown payType 99 sends no event.
		Matrix.payAnswer = 0;
		assertTrue(host.play("unitePay " + ORDER + "\"1002\"}").get(0).contains("\"status\":\"0\""));
		assertTrue(host.play("unitePay " + ORDER + "\"99\"}").isEmpty());
	}

	@Test
	public void mmPayOnChinaMobileSimGivesMmFailed() throws Exception {
		List<String> events = started("46000").play("unitePay " + ORDER + "\"4\"}");
		// MM is asked with paycode 30000406 for this order. The default unpaid answer gives status
		// 3.
		assertEquals("30000406", MMBilling.lastPaycode);
		assertTrue(events.get(0), events.get(0).contains("\"payType\":\"4\",\"status\":\"3\""));
	}

	@Test
	public void supportPayConfigListsKeptPays() throws Exception {
		started("46000").play("native_getSupportPayConfig {}");
		// The config is read from the engine dict under native_getSupportPayConfig_result. Pay 4
		// lists its quota amounts, and pay 1002 lists its pmode.
		assertEquals("{\"id\":{\"appid\":\"1613\",\"sid\":\"7\"},\"payInfo\":[{\"payType\":\"4\",\"pmode\":\"\",\"quotaPamount\":\"1,2,5,6,10\"},{\"payType\":\"1002\",\"pmode\":\"136\"}]}",
				LuaEngine.dictGetString("native_getSupportPayConfig", "native_getSupportPayConfig_result"));
	}

	@Test
	public void wechatPayAnswerGivesResultForErrCode() throws Exception {
		Host host = started(null);
		// a paid answer is the test's own call: the host takes only unpaid ones
		PayResp paid = new PayResp();
		paid.errCode = 0;
		// The response is wrapped by WXAPIFactory.toIntent and started like a WeChat callback.
		// settle then collects the status 0 event.
		host.game.startActivity(WXAPIFactory.toIntent(host.game, paid));
		assertTrue(host.settle().get(0).contains("\"status\":\"0\""));
		// !wx pay -2 gives status 2.
		assertTrue(host.play("!wx pay -2").get(0).contains("\"status\":\"2\""));
	}

	/** A game with SMS pay (25) configured, its behindInit run, and a one-second limit window. */
	private static Host smsGame() throws Exception {
		// Registers pay 25 in the static currentPays and adds it to the platform's pay list before
		// the Host starts.
		ConstantValue.currentPays.put("25", new CurrentPay(PayType.UNICOM, "25", "10658421018", "", "", 1, "", ReadBasePay.class.getName(), "351", "23000006", "6", ""));
		ConstantValue.currentPlatform.setPays(ConstantValue.currentPlatform.getPays() + ",25");
		// A one-second window, so a send blocked by it is freed soon after.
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
		// Sending the sent intent with RESULT_OK plays the operator's broadcast. The result keeps
		// the raw pamount 6, unlike Qihoo's 600, and echoes the SMS text.
		lastSms().getSentIntent().send(host.app, Activity.RESULT_OK, null);
		assertTrue(host.settle().get(0).contains("\"orderId\":\"A1\",\"pamount\":\"6\",\"smsContent\":\"PAY6\",\"status\":\"0\""));
	}

	@Test
	public void smsPayInsideLimitWindowFailsAtOnce() throws Exception {
		Host host = smsGame();
		// Both calls go straight through LuaEngine, so the second one arrives while the first's
		// limit window is open. It fails at once with status 1 and is never sent, so the last SMS
		// is still PAY6.
		LuaEngine.luaCall("unitePay", ORDER + "\"25\"}");
		LuaEngine.luaCall("unitePay", ORDER.replace("PAY6", "SECOND") + "\"25\"}");
		List<String> events = host.settle();
		assertEquals(1, events.size());
		assertTrue(events.get(0), events.get(0).contains("\"smsContent\":\"SECOND\",\"status\":\"1\""));
		assertEquals("PAY6", lastSms().getText());
		// The window has ended by this play, so THIRD is sent.
		host.play("unitePay " + ORDER.replace("PAY6", "THIRD") + "\"25\"}");
		assertEquals("THIRD", lastSms().getText());
		// a later payment's sent status is reported once
		lastSms().getSentIntent().send(host.app, Activity.RESULT_OK, null);
		// Exactly one event, for THIRD: the PAY6 send, whose intent never fired, adds nothing.
		events = host.settle();
		assertEquals(1, events.size());
		assertTrue(events.get(0), events.get(0).contains("\"smsContent\":\"THIRD\",\"status\":\"0\""));
	}

	/** The limit window's countdown: one thread, each count once, one finish. */
	@Test
	public void smsLimitWindowCountsEachTickOnce() throws Exception {
		final List<String> heard = new ArrayList<String>();
		CycleTask task = new CycleTask();
		// With setCycleTimes(300, 3), the listener must hear 2, 1 and 0, then finish.
		task.setCycleTimes(300, 3);
		task.setOnCountListener(new CycleTask.OnCountListener() {
			public void onCount(int count) { heard.add("" + count); }
			public void onFinish() { heard.add("finish"); }
			public void onFail() { heard.add("fail"); }
			public void onStart() { }
		});
		int threads = countThreads();
		task.start();
		// start is called twice, but only one extra CountThread may run.
		task.start();
		assertEquals(threads + 1, countThreads());
		// Waits up to ten seconds for the thread to end.
		for (long end = System.currentTimeMillis() + 10000; countThreads() > threads && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		// The main looper is idled before the list is checked, so callbacks queued on it have run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("2", "1", "0", "finish"), heard);
	}

	/**
	 * Counts live CountThreads in the whole JVM, so the test compares with the count taken before
	 * start, not with zero.
	 */
	private static int countThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			n += t instanceof CycleTask.CountThread && t.isAlive() ? 1 : 0;
		}
		return n;
	}
}
