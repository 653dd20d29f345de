/*
 * Checks the login routes that end in a login event for Lua. Each event's JSON follows the fixed
 * prefix lua <- login 0. Qihoo sign-in is steered by the static Matrix.signInAnswer, and WeChat
 * answers are injected with !wx commands that carry an error code and an optional auth code. Both
 * that answer and ConstantValue.isWechatTaskShare are static and shared by all tests, so reset
 * puts them back after each one. The later tests follow the Qihoo token and user fields into pay
 * and logout, and check the form post of the PHP login.
 */
package com.lanveria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanveria.Host;
import com.lanveria.constant.ConstantValue;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private Host host;

	@Before
	public void boot() throws Exception {
		host = new Host(null);
		host.play("CloseStartScreen {}");
	}

	@After
	public void reset() {
		Matrix.signInAnswer = Matrix.SIGN_IN_OK;
		ConstantValue.isWechatTaskShare = false;
	}

	/**
	 * Every login command must yield exactly one event. The JSON after the prefix is parsed so
	 * fields can be checked by name, and the raw event is the assertion message.
	 */
	private static JSONObject login(List<String> events) throws Exception {
		assertEquals(1, events.size());
		assertTrue(events.get(0), events.get(0).startsWith("lua <- login 0 "));
		return new JSONObject(events.get(0).substring("lua <- login 0 ".length()));
	}

	@Test
	public void qihooLoginReachesLua() throws Exception {
		JSONObject ok = login(host.play("login {\"loginType\":8}"));
		assertEquals("LOGIN_SUCCESS", ok.getString("status"));
		// loginType comes back as the string 8, not as a number.
		assertEquals("8", ok.getString("loginType"));
		// code carries the token QihooLogin keeps in a static field, so a successful sign-in must
		// have set it.
		assertEquals(QihooLogin.openToken, ok.getString("code"));
	}

	@Test
	public void qihooFailureCancelAndUnknownType() throws Exception {
		Matrix.signInAnswer = Matrix.SIGN_IN_FAILED;
		JSONObject failed = login(host.play("login {\"loginType\":8}"));
		assertEquals("LOGIN_FAILED", failed.getString("status"));
		// A failure both reports errorMsg to Lua and shows the same text in a toast.
		assertEquals("登录失败", failed.getString("errorMsg"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("登录失败"));
		Matrix.signInAnswer = Matrix.SIGN_IN_CANCELLED;
		assertEquals("LOGIN_CANCEL", login(host.play("login {\"loginType\":8}")).getString("status"));
		// An unknown login type sends no event at all.
		assertTrue(host.play("login {\"loginType\":99}").isEmpty());
	}

	@Test
	public void wechatAuthAnswerLogsIn() throws Exception {
		// Error code 0 with an auth code logs in, with WECHAT_LOGIN as the type.
		JSONObject ok = login(host.play("!wx auth 0 wxcode"));
		assertEquals("LOGIN_SUCCESS", ok.getString("status"));
		assertEquals("wxcode", ok.getString("code"));
		assertEquals(ConstantValue.WECHAT_LOGIN + "", ok.getString("loginType"));
	}

	@Test
	public void wechatOtherAnswers() throws Exception {
		// Each WeChat result maps to its own stat. Code 0 without an auth code gives -1, -4 gives
		// -3 and -3 gives -4, while -2 counts as a cancel.
		assertEquals("-1", login(host.play("!wx auth 0")).getString("stat"));
		assertEquals("-3", login(host.play("!wx auth -4")).getString("stat"));
		assertEquals("-4", login(host.play("!wx auth -3")).getString("stat"));
		assertEquals("LOGIN_CANCEL", login(host.play("!wx auth -2")).getString("status"));
		// A share with code 0 gives shareSuccess and a toast. When isWechatTaskShare is set, Lua
		// gets shareTaskReturn instead.
		assertEquals("[lua <- shareSuccess 0 ]", host.play("!wx share 0").toString());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		ConstantValue.isWechatTaskShare = true;
		assertEquals("[lua <- shareTaskReturn 0 ]", host.play("!wx share 0").toString());
		ConstantValue.isWechatTaskShare = true;
		// With the flag set, a cancelled share (-2) still sends nothing to Lua.
		assertTrue(host.play("!wx share -2").isEmpty());
	}

	@Test
	public void userInfoReachesQihooPay() throws Exception {
		host.play("login {\"loginType\":8}");
		// native_callLogoInit stores id and level in ConstantValue. The nick and uid turn up later
		// in the Qihoo pay intent.
		host.play("native_callLogoInit {\"nick\":\"Ann\",\"id\":\"7\",\"level\":\"3\",\"uid\":\"q9\"}");
		assertEquals("7", ConstantValue.userId);
		assertEquals("3", ConstantValue.level);
		// payType 1002 goes to Qihoo pay. The intent handed to Matrix must carry the nick, the uid
		// and the token from the login.
		host.play("unitePay {\"payType\":\"1002\",\"orderId\":\"A1\",\"pamount\":\"6\",\"productName\":\"c\",\"notifyUrl\":\"n\",\"MID\":\"u1\",\"ITEMID\":\"i1\"}");
		assertEquals("Ann", Matrix.lastIntent.getStringExtra("app_user_name"));
		assertEquals("q9", Matrix.lastIntent.getStringExtra("qihoo_user_id"));
		assertEquals(QihooLogin.openToken, Matrix.lastIntent.getStringExtra("access_token"));
	}

	@Test
	public void logoutDropsQihooToken() throws Exception {
		host.play("login {\"loginType\":8}");
		// Logout must clear the token kept from the Qihoo login.
		host.play("!logout");
		assertNull(QihooLogin.openToken);
	}

	@Test
	public void phpLoginPostsItsFields() throws Exception {
		// Counting the posts first finds this request's body at that index, whatever earlier tests
		// posted.
		int posts = Host.posts.size();
		assertTrue(host.play("!phplogin $SERVER/login.php {\"uid\":\"u1\",\"token\":\"t 1\"}").isEmpty());
		assertEquals(posts + 1, Host.posts.size());
		String body = Host.posts.get(posts);
		// The body is form-encoded: the space in t 1 becomes +. The PHP login sends no event to
		// Lua.
		assertTrue(body, body.contains("uid=u1") && body.contains("token=t+1"));
	}
}
