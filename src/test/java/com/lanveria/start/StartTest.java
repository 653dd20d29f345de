package com.lanveria.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.os.Process;

import com.lanveria.Host;
import com.lanveria.bean.CurrentPay;
import com.lanveria.constant.ConstantValue;
import com.lanveria.factory.LoginFactory;
import com.lanveria.kwxmj.Game;
import com.lanveria.made.AppActivity;
import com.lanveria.util.ControllerUtils;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The app's start, the game's start and the channel-config rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartLoadsTheQihooChannelWithoutSim() {
		new Host(null);
		assertEquals(3, ConstantValue.PLATFORM_CURRENT);
		assertEquals("com.lanveria.platform.QihooPlatform", ConstantValue.currentPlatform.getPlatformClassName());
		assertEquals("[8]", ConstantValue.currentLogins.keySet().toString());
		assertEquals("1002", ConstantValue.currentPlatform.getPays());
	}

	@Test
	public void simDecidesWhichPaysAreKept() {
		new Host("46000");
		// The two strings give different pay lists within one test, so the pays are worked out
		// again on each construction rather than kept from the first Host.
		assertEquals("4,1002", ConstantValue.currentPlatform.getPays());
		new Host("46001");
		assertEquals("1002", ConstantValue.currentPlatform.getPays());
	}

	@Test
	public void loginWithoutAnnotationStopsTheLoadAndTellsTheCaller() throws Exception {
		new Host(null);
		Field field = LoginFactory.class.getDeclaredField("loginMap");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<Integer, String> loginMap = (Map<Integer, String>) field.get(null);
		// put returns the previous class name, which the finally block restores; java.lang.Object
		// carries no annotations, so the load is expected to fail on login id 8.
		String qihooLogin = loginMap.put(8, "java.lang.Object");
		HashMap<String, CurrentPay> pays = new HashMap<String, CurrentPay>();
		ConstantValue.currentPays = pays;
		try {
			// the caller is told of a half-loaded configuration
			assertThrows(RuntimeException.class, () -> ControllerUtils.getPropertyByFile(RuntimeEnvironment.getApplication()));
			assertTrue(ConstantValue.currentLogins.isEmpty());
			assertTrue(ConstantValue.currentPays == pays);
		} finally {
			loginMap.put(8, qihooLogin);
			// Reloading after the restore rebuilds the static configuration that later tests read,
			// since these static fields outlive this test.
			ControllerUtils.getPropertyByFile(RuntimeEnvironment.getApplication());
		}
	}

	@Test
	public void gameStartCreatesTheAppAndInitsSdksAndKeepsFid() {
		Host host = new Host(null);
		assertNotNull(AppActivity.getHandler());
		assertTrue(AppActivity.mGLView.getParent() != null);
		// getLatestDialog gives the most recently created dialog, so this checks that startup left
		// a dialog on screen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(MobclickAgent.onlineConfigUpdated);
		assertTrue(Matrix.initialized);
		assertEquals("卡五星麻将", ConstantValue.gameName);
		// The fid query parameter of this deep link, 77, is expected to end up in
		// ConstantValue.fid once Game is set up.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kwxmj://room?fid=77"));
		Robolectric.buildActivity(Game.class, link).setup();
		assertEquals("77", ConstantValue.fid);
		assertFalse(host.game.isFinishing());
	}

	@Test
	public void deviceWithoutGles2GetsTheNotSupportDialogThatEndsTheGame() {
		Host host = new Host(null);
		// A new ConfigurationInfo has reqGlEsVersion 0, so the device reports no GLES 2 support
		// before Game is built.
		shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(new ConfigurationInfo());
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		host.settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("device not support!", shadowOf(dialog).getMessage());
		assertTrue(game.isFinishing());
		// The positive button is expected to end the process; ShadowProcess records the kill
		// instead of the JVM exiting.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
