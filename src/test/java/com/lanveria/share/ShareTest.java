/*
 * Checks the share popup and the WeChat and QQ share routes. Apps are installed with !install.
 * Intents the game starts are read from host.started, and WeChat requests are read from
 * WXAPIFactory.lastReq. reset clears lastReq, the stored share image path and bitmap, and the
 * task-share flag after each test, since all of them are static. Two ConstantValue classes are in
 * use: the application one holds the share image and bitmap, and the constant one holds
 * isWechatTaskShare.
 */
package com.lanveria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanveria.Host;
import com.lanveria.application.ConstantValue;
import com.lanveria.kwxmj.qihoo.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@After
	public void reset() {
		WXAPIFactory.lastReq = null;
		ConstantValue.shareImagePath = null;
		ConstantValue.shareBmp = null;
		com.lanveria.constant.ConstantValue.isWechatTaskShare = false;
	}

	/**
	 * The intent of the latest startActivity. An empty list throws IndexOutOfBoundsException.
	 */
	private static Intent last(Host host) {
		return host.started.get(host.started.size() - 1);
	}

	/** Screenshot, share image and popup; the WeChat target sends the saved image. */
	@Test
	public void shareToFriendSendsTheImageOfTheChosenTarget() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		host.play("shareToFriend {\"userName\":\"p1\"}");
		// without WeChat the popup leaves out its two WeChat targets
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.wechat_layout).getVisibility());
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.friend_layout).getVisibility());
		// The QQ target stays visible even though QQ is not installed.
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.qq_layout).getVisibility());
		host.play("!install com.tencent.mm");
		host.play("shareToFriend {\"userName\":\"p1\"}");
		// Tapping the WeChat target sends an image request to the session scene whose path is a
		// real file, and Lua gets shareSuccess.
		List<String> events = host.play("!tap wechat_layout");
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(new File(((WXImageObject) req.message.mediaObject).imagePath).isFile());
		assertTrue(events.get(0).startsWith("lua <- shareSuccess"));
	}

	/** Window 4 (WeChat, answered with the task return) when WeChat is there, else QQ friend. */
	@Test
	public void shareTaskGoesToWechatElseQQ() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		host.play("!install com.tencent.mobileqq");
		host.play("shareTask {\"logo\":\"l\",\"desc\":\"d\",\"url\":\"u\"}");
		// With only QQ installed, the task share starts a QQ friend intent whose text is desc and
		// url joined by a space.
		assertEquals("QQ好友", last(host).getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("d u", last(host).getStringExtra(Intent.EXTRA_TEXT));
		host.play("!install com.tencent.mm");
		List<String> events = host.play("shareTask {\"logo\":\"l\",\"desc\":\"d\",\"url\":\"u\"}");
		// Once WeChat is installed, the task goes to WeChat, and Lua gets shareTaskReturn.
		assertTrue(events.get(0).startsWith("lua <- shareTaskReturn"));
	}

	/** A style whose app is there shares the message; a missing app toasts; style 5 nothing. */
	@Test
	public void shareOnlyMessageByStyle() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		// Style 3 needs WeChat and style 4 needs QQ. With neither installed, each one only shows a
		// toast.
		host.play("shareOnlyMessage {\"style\":\"3\",\"message\":\"m\",\"url\":\"u\"}");
		assertEquals("微信未安装,请先安装。", ShadowToast.getTextOfLatestToast());
		host.play("shareOnlyMessage {\"style\":\"4\",\"message\":\"m\",\"url\":\"u\"}");
		assertEquals("QQ未安装,请先安装。", ShadowToast.getTextOfLatestToast());
		host.play("!install com.tencent.mobileqq");
		host.play("!install com.tencent.mm");
		int started = host.started.size();
		host.play("shareOnlyMessage {\"style\":\"5\",\"message\":\"m\",\"url\":\"u\"}");
		// Style 5 starts nothing, sends no WeChat request and adds no toast to the two shown
		// above.
		assertEquals(started, host.started.size());
		assertNull(WXAPIFactory.lastReq);
		assertEquals(2, ShadowToast.shownToastCount());
		host.play("shareOnlyMessage {\"style\":\"2\",\"message\":\"m\",\"url\":\"u\"}");
		// Style 2 sends the message and url, joined by a space, to the QQ package.
		assertEquals("m u", last(host).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(ShareController.QQ_PACKAGE, last(host).getPackage());
	}
}
