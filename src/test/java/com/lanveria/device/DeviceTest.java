package com.lanveria.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.lanveria.Host;
import com.lanveria.entity.getui.PushManagerReceiver;
import com.lanveria.entity.record.EventRecorder;
import com.lanveria.entity.to2345.To2345Request;
import com.lanveria.made.AppActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.cocos2dx.lib.LuaEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Markets, SMS, recording, push and the 2345 report. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	@After
	public void reset() {
		PushManagerReceiver.payloadData.setLength(0);
		To2345Request.getInstance().setResult(0);
		System.clearProperty("to2345.url");
	}

	@Test
	public void marketsCountedAndLaunched() throws Exception {
		Host host = new Host(null);
		host.play("getMarketNum {}");
		assertEquals("0", LuaEngine.dictGetString("getMarketNum", "getMarketNum_result"));
		assertEquals("没有安装相关应用市场，无法评价", ShadowToast.getTextOfLatestToast());
		host.play("launchMarket {}");
		Intent any = host.started.get(host.started.size() - 1);
		assertEquals("market://details?id=com.lanveria.kwxmj", any.getDataString());
		assertNull(any.getPackage());
		for (String market : new String[] { "com.tencent.android.qqdownloader", "com.qihoo.appstore" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = market;
			shadowOf(host.app.getPackageManager()).installPackage(info);
		}
		host.play("getMarketNum {}");
		assertEquals("2", LuaEngine.dictGetString("getMarketNum", "getMarketNum_result"));
		host.play("launchMarket {}");
		assertEquals("com.qihoo.appstore", host.started.get(host.started.size() - 1).getPackage());
	}

	@Test
	public void messageToPlayerOpensSms() throws Exception {
		Host host = new Host(null);
		host.play("sendMessageToPlayer {\"message\":\"come play\",\"number\":\"10086\"}");
		Intent sms = host.started.get(host.started.size() - 1);
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("come play", sms.getStringExtra("sms_body"));
	}

	@Test
	public void recordsOnceAndPlaysBack() throws Exception {
		Host host = new Host(null);
		String path = AppActivity.mActivity.getAudioPath() + "record.amr";
		host.play("startRecord {}");
		MediaRecorder recorder = (MediaRecorder) field("recorder");
		host.play("startRecord {}");
		assertSame(recorder, field("recorder"));
		ShadowMediaRecorder shadow = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		assertEquals(path, shadow.getOutputPath());
		host.play("stopRecord {}");
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
		// what the microphone recorded
		new File(path).createNewFile();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		host.play("playBack {}");
		MediaPlayer player = (MediaPlayer) field("player");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		host.play("stopPlayBack {}");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	private static Object field(String name) throws Exception {
		Field f = EventRecorder.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(EventRecorder.getInstance());
	}

	@Test
	public void pushPayloadReachesLua() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		assertEquals(Arrays.asList("lua <- getui 0 {\"msg\":\"hi\"}"), host.play("!push {\"msg\":\"hi\"}"));
		assertEquals("{\"msg\":\"hi\"}\n", PushManagerReceiver.payloadData.toString());
	}

	@Test
	public void installReportedSignedOnce() throws Exception {
		Host host = new Host(null);
		host.play("!serve report {\"code\":1}");
		int posts = Host.posts.size();
		host.play("!to2345 $SERVER/report?api=soft_log_input");
		String body = Host.posts.get(posts);
		assertTrue(body, body.startsWith("appid=1613&cid=00021488&"));
		assertTrue(body, body.matches(".*&sign=[0-9a-f]{40}$"));
		assertEquals(1, To2345Request.getInstance().getResult());
		host.play("!to2345 $SERVER/report?api=soft_log_input");
		assertEquals(posts + 1, Host.posts.size());
	}
}
