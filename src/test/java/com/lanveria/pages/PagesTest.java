/*
 * Opens and closes the activities and rule web pages, the activity centre dialog and the QQ group
 * link, and checks where the back key goes for each. Each test makes its own started Host.
 * MahjongActivities and Rule are singletons, so closePages closes both after every test to keep an
 * open page from reaching the next test. Pages are found by view id in the game activity.
 */
package com.lanveria.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanveria.Host;
import com.lanveria.entity.activities.MahjongActivities;
import com.lanveria.entity.rule.Rule;
import com.lanveria.kwxmj.qihoo.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pages and the back key. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@After
	public void closePages() {
		MahjongActivities.getInstance().close();
		Rule.getInstance().close();
	}

	private static Host started() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		return host;
	}

	/**
	 * Returns null when the page is no longer among the activity's views, which is how the tests
	 * see a page closed.
	 */
	private static WebView page(Host host, int id) {
		return (WebView) host.game.findViewById(id);
	}

	@Test
	public void activitiesPageOpensAndCloseWebClosesIt() throws Exception {
		Host host = started();
		host.play("openWeb {\"url\":\"$SERVER/act\",\"api\":{\"mid\":\"7\"}}");
		// openWeb joins m=activities, appid=9301 and the api object as raw JSON to the URL with ?,
		// since the URL had no query.
		assertEquals(Host.url() + "/act?m=activities&appid=9301&api={\"mid\":\"7\"}", page(host, R.id.huodong_webview).getUrl());
		host.play("closeWeb {}");
		assertNull(page(host, R.id.huodong_webview));
	}

	@Test
	public void rulePageOpensAndCloseRuleClosesIt() throws Exception {
		Host host = started();
		host.play("openRule {\"url\":\"$SERVER/rule?g=1\",\"api\":{\"mid\":\"7\"}}");
		// The rule URL already has a query, so api is joined with & and no other fields are added.
		assertEquals(Host.url() + "/rule?g=1&api={\"mid\":\"7\"}", page(host, R.id.rule_webview).getUrl());
		host.play("closeRule {}");
		assertNull(page(host, R.id.rule_webview));
	}

	@Test
	public void backKeyGoesToTheShownPage() throws Exception {
		Host host = started();
		// With no page shown, the back key goes to Lua as BackKey.
		assertEquals("lua <- BackKey 0 ", host.play("!back").get(0));

		host.play("openWeb {\"url\":\"$SERVER/act\",\"api\":{}}");
		// the player followed a link in the page
		shadowOf(page(host, R.id.huodong_webview)).pushEntryToHistory("a");
		shadowOf(page(host, R.id.huodong_webview)).pushEntryToHistory("b");
		// The first press steps the page back from b to a, and the second closes the page; neither
		// sends a Lua event.
		assertTrue(host.play("!back").isEmpty());
		assertEquals("a", page(host, R.id.huodong_webview).getUrl());
		assertTrue(host.play("!back").isEmpty());
		assertNull(page(host, R.id.huodong_webview));

		host.play("openRule {\"url\":\"$SERVER/rule?g=1\",\"api\":{}}");
		// While the rule page is shown, back goes to Lua as keyBack and the page stays visible for
		// Lua to close.
		assertEquals("lua <- keyBack 0 ", host.play("!back").get(0));
		assertTrue(Rule.getInstance().isVisible());
	}

	@Test
	public void activityCentreShowsLuaFieldsUntilClosed() throws Exception {
		Host host = started();
		// initWebView stores the fields, and openWebView shows them in a dialog whose first
		// content child is a TextView.
		host.play("initWebView {\"mid\":\"7\",\"version\":\"1.2\",\"api\":\"0x1a\",\"appid\":\"9301\",\"sitemid\":\"s7\","
				+ "\"userType\":\"1\",\"imei\":\"860000\",\"socket\":\"1\"}");
		host.play("openWebView {}");
		Dialog centre = ShadowDialog.getLatestDialog();
		String text = ((TextView) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		// The text lists the fields one per line, sorted by key, with some changed: api 0x1a is
		// shown as 1a, imei as deviceno, socket as service and userType as usertype.
		assertTrue(text, text.contains("api = 1a\nappid = 9301\ndeviceno = 860000\n"));
		assertTrue(text, text.contains("mid = 7\nservice = 1\nsitemid = s7\nusertype = 1\nversion = 1.2\n"));
		// Back closes the centre dialog without a Lua event.
		assertTrue(host.play("!back").isEmpty());
		assertFalse(centre.isShowing());
	}

	@Test
	public void qqGroupOpensQqOrToastsWhenMissing() throws Exception {
		Host host = started();
		host.play("jumpToQQGroup {\"QQGroup\":\"12345\"}");
		String link = shadowOf(host.game).getNextStartedActivityForResult().intent.getDataString();
		// The group number is URL-encoded inside the url parameter, so &k=12345 shows up as
		// %26k%3D12345.
		assertTrue(link, link.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && link.endsWith("%26k%3D12345"));
		// checkActivities(true) makes startActivity fail when no installed activity handles the
		// intent. The second jump must then show the toast.
		shadowOf(host.app).checkActivities(true);
		host.play("jumpToQQGroup {\"QQGroup\":\"12345\"}");
		assertEquals("未检测到手机QQ，或该手机QQ版本不支持", ShadowToast.getTextOfLatestToast());
	}
}
