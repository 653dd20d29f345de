/*
 * Drives the activity's lifecycle and exit paths through Host commands. It checks what reaches
 * Umeng, the Qihoo Matrix, the registered receivers and the process. Matrix.quitAnswer and
 * Robolectric's record of killed processes are static, so reset restores both after each test.
 * updateReceiverRegistered asks the shadow application which receivers would get a
 * download-complete broadcast, which shows whether destroy unregistered UpdateReceiver.
 */
package com.lanveria.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Process;
import android.preference.PreferenceManager;

import com.lanveria.Host;
import com.lanveria.entity.getui.PushManagerReceiver;
import com.lanveria.entity.update.UpdateReceiver;
import com.lanveria.made.AppActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The activity's life, leaving the game, and the handler's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@After
	public void reset() {
		Matrix.quitAnswer = 2;
		ShadowProcess.clearKilledProcesses();
	}

	/**
	 * True while an UpdateReceiver is registered for the download-complete action.
	 */
	private static boolean updateReceiverRegistered(Host host) {
		for (BroadcastReceiver receiver : shadowOf(host.app)
				.getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))) {
			if (receiver instanceof UpdateReceiver) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void lifecycleReachesUmengAndResultListenersAndDestroyEndsSdkAndReceivers() throws Exception {
		Host host = new Host(null);
		host.play("!pause");
		assertFalse(MobclickAgent.resumed);
		host.play("!resume");
		assertTrue(MobclickAgent.resumed);
		final List<Integer> results = new ArrayList<Integer>();
		// A listener added to the handler must get each activity result fed with !result, here
		// request 4242.
		AppActivity.getHandler().addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
			@Override
			public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
				results.add(requestCode);
				return false;
			}
		});
		host.play("!result 4242 -1");
		assertEquals("[4242]", results.toString());
		// payloadData is static. Content added before destroy must be cleared by it.
		PushManagerReceiver.payloadData.append("kept");
		assertTrue(updateReceiverRegistered(host));
		host.play("!destroy");
		assertTrue(Matrix.destroyed);
		assertEquals(0, PushManagerReceiver.payloadData.length());
		// Destroy also unregisters the update receiver.
		assertFalse(updateReceiverRegistered(host));
	}

	@Test
	public void exitFlushesUmengAndEndsTheGame() throws Exception {
		Host host = new Host(null);
		host.play("Exit {}");
		// Exit flushes Umeng, finishes the activity and kills the process. Each step is checked
		// against Robolectric's records.
		assertTrue(MobclickAgent.flushed);
		assertTrue(host.game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void quitDialogEndsTheGameUnlessThePlayerStays() throws Exception {
		Host host = new Host(null);
		// With quitAnswer 0 the player stays and the process lives. With 2 the game ends.
		Matrix.quitAnswer = 0;
		host.play("platformManagerExit {}");
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		Matrix.quitAnswer = 2;
		host.play("platformManagerExit {}");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void handlerShowsDialogAndEditBox() throws Exception {
		Host host = new Host(null);
		// !dialog shows an AlertDialog with the given title and message. !edit shows one whose
		// view is an EditText holding the given text.
		host.play("!dialog 提示 网络断开");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("网络断开", shadowOf(dialog).getMessage());
		host.play("!edit 昵称 玩家");
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("昵称", shadowOf(dialog).getTitle());
		assertEquals("玩家", ((android.widget.EditText) shadowOf(dialog).getView()).getText().toString());
		// Typed text goes to the engine as an edit event, not to Lua.
		assertEquals(Arrays.asList("engine <- edit 阿强"), host.play("!type 阿强"));
	}
}
