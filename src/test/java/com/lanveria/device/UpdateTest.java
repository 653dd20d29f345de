package com.lanveria.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

import com.lanveria.Host;
import com.umeng.update.UmengUpdateAgent;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** G1 Umeng update, G2 local update through the download manager. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private static final String UMENG = "updatePackByUmeng {\"isActUpdata\":1,\"isDeltaUpdate\":1,\"isForceUpdate\":0,\"isCheckForProcess\":";

	@After
	public void resetUmeng() {
		UmengUpdateAgent.answerStatus = 1;
		UmengUpdateAgent.answer = null;
	}

	@Test
	public void umengUpdateDownloadsAndInstalls() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		host.play("!umeng 0 2048");
		List<String> events = host.play(UMENG + "1}");
		assertEquals(Arrays.asList("lua <- UpdateVersion 0 {\"downloadSize\":0,\"totalSize\":\"2048\"}",
				"lua <- UpdateVersion 0 {\"downloadSize\":1024,\"totalSize\":\"2048\"}",
				"lua <- UpdateVersion 0 {\"downloadSize\":2048,\"totalSize\":\"2048\"}",
				"lua <- UpdateSuccess 0 {\"downloadSize\":\"2048\",\"totalSize\":\"2048\"}"), events);
		assertEquals("application/vnd.android.package-archive", host.started.get(host.started.size() - 1).getType());
	}

	@Test
	public void umengSilentUpdateAndFailureStatus() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		host.play("!umeng 0 2048");
		assertTrue(host.play(UMENG + "0}").isEmpty());
		host.play("!umeng 3");
		assertEquals(Arrays.asList("lua <- UmengUpdate 0 {\"msg\":\"下载更新超时，请稍候再试！\"}"), host.play(UMENG + "0}"));
	}

	@Test
	public void localUpdateDownloadsThenReportsSuccess() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		host.play("!serve game.apk APKDATA");
		assertTrue(host.play("checkPackByLocal $SERVER/game.apk").isEmpty());
		assertTrue(host.play("updatePackByLocal $SERVER/game.apk").isEmpty());
		host.play("!download");
		Intent install = host.started.get(host.started.size() - 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Arrays.asList("lua <- UpdateSuccess 0 {\"downloadSize\":7,\"totalSize\":7}"),
				host.play("checkPackByLocal $SERVER/game.apk"));
	}

	@Test
	public void disabledDownloadManagerOpensItsSettings() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		host.app.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
		assertTrue(host.play("updatePackByLocal $SERVER/game.apk").isEmpty());
		assertEquals("下载失败，请启动下载管理器", ShadowToast.getTextOfLatestToast());
		Intent settings = host.started.get(host.started.size() - 1);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.android.providers.downloads", settings.getDataString());
		assertEquals(0, shadowOf((DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	@Test
	public void noSdCardReportsUpdating() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(Arrays.asList("lua <- Updating 0 {\"msg\":\"没有SD卡，更新失败\",\"updateCode\":2}"),
				host.play("updatePackByLocal $SERVER/game.apk"));
	}
}
