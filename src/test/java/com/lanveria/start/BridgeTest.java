/*
 * Checks the link between Lua and Java. A deep link raises nothing until CloseStartScreen, unknown
 * call names do nothing, and ControllerUtils can raise a Lua event from a map. The small bridges
 * do not return events; they leave their answers in the engine dict.
 */
package com.lanveria.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.lanveria.Host;
import com.lanveria.made.AppActivity;
import com.lanveria.util.ControllerUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Lua calls reach Java, and Java's answers reach Lua. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

	/**
	 * Reads a bridge's answer, stored under its call name plus _result.
	 */
	private static String result(String key) {
		return AppActivity.dict_get_string(key, key + "_result");
	}

	@Test
	public void eventsWaitForCloseStartScreenAndUnknownCallsRunNothing() throws Exception {
		Host host = new Host(null);
		assertEquals(Arrays.asList(), host.play("!open kwxmj://room?fid=1"));
		// The start dialog stays up until CloseStartScreen dismisses it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		host.play("CloseStartScreen {}");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList(), host.play("noSuchCall {}"));
		List<String> events = host.play("!open kwxmj://room?fid=2048");
		// After CloseStartScreen, the link's fid query value reaches Lua in an enterRoom event.
		assertEquals(Arrays.asList("lua <- enterRoom 0 {\"fid\":\"2048\"}"), events);
	}

	@Test
	public void configuredBridgeClassReachesLua() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("callType", "activity");
		map.put("done", "1");
		// callType names the Lua event, and the whole map becomes its JSON. The TreeMap keeps the
		// keys sorted.
		ControllerUtils.commonTOCallLuaEvent(map);
		assertEquals(Arrays.asList("lua <- activity 0 {\"callType\":\"activity\",\"done\":\"1\"}"), host.settle());
	}

	@Test
	public void smallBridgesAnswerUnderTheirResultKey() throws Exception {
		Host host = new Host(null);
		host.play("compressString 卡五星麻将 kwxmj");
		// The compressed answer is fed straight back in, so the round trip must restore the text,
		// Chinese included.
		host.play("unCompressString " + result("compressString"));
		assertEquals("卡五星麻将 kwxmj", result("unCompressString"));
		host.play("GetInitValue {}");
		assertTrue(result("GetInitValue").contains("\"packageName\":\"com.lanveria.kwxmj\""));
		host.play("GetNetAvaliable {}");
		assertEquals("1", result("GetNetAvaliable"));
		host.play("encodeStr a b&c");
		// The text is form-encoded: the space becomes + and & becomes %26.
		assertEquals("a+b%26c", result("encodeStr"));
		File sound = new File(host.game.getAudioPath(), "tap.ogg");
		sound.createNewFile();
		// The answer is 1 for an existing path and 0 for a missing one.
		host.play("isFileExist " + sound);
		assertEquals("1", result("isFileExist"));
		host.play("isFileExist " + sound + ".missing");
		assertEquals("0", result("isFileExist"));
		host.play("LoadSoundRes [\"" + sound + "\",\"/missing.ogg\"]");
		// LoadSoundRes answers 1 even though one of the two paths is missing.
		assertEquals("1", result("LoadSoundRes"));
		host.play("ReportLuaError attempt to index nil");
		assertEquals("attempt to index nil", MobclickAgent.lastError);
		host.play("vibrate {}");
		Vibrator vibrator = (Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
	}
}
