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
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Umeng update, local update through the download manager. */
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
		host.play("!serve kwx3.apk 0123456789abcdef");
		host.play("!umeng 0 kwx3.apk");
		List<String> events = host.play(UMENG + "1}");
		assertEquals("lua <- UpdateVersion 0 {\"downloadSize\":0,\"totalSize\":\"16\"}", events.get(0));
		assertEquals(Arrays.asList("lua <- UpdateVersion 0 {\"downloadSize\":16,\"totalSize\":\"16\"}",
				"lua <- UpdateSuccess 0 {\"downloadSize\":\"16\",\"totalSize\":\"16\"}"), events.subList(events.size() - 2, events.size()));
		Intent install = host.started.get(host.started.size() - 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("0123456789abcdef", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
		// a package over 21 MB counts its downloaded bytes right
		new File(install.getData().getPath()).delete();
		UmengUpdateAgent.answer = new UpdateResponse(Host.url() + "/kwx3.apk", "31457280");
		events = host.play(UMENG + "1}");
		assertEquals("lua <- UpdateVersion 0 {\"downloadSize\":31457280,\"totalSize\":\"31457280\"}", events.get(events.size() - 2));
		// a download that fails installs nothing and is told as a failure
		int started = host.started.size();
		new File(install.getData().getPath()).delete();
		host.play("!umeng 0 missing.apk");
		assertEquals(Arrays.asList("lua <- UmengUpdate 0 {\"msg\":\"下载更新失败，请稍候再试！\"}"), host.play(UMENG + "1}"));
		assertEquals(started, host.started.size());
	}

	@Test
	public void umengSilentUpdateAndFailureStatus() throws Exception {
		Host host = new Host(null);
		host.play("CloseStartScreen {}");
		host.play("!serve kwx3.apk 0123456789abcdef");
		host.play("!umeng 0 kwx3.apk");
		assertTrue(host.play(UMENG + "0}").isEmpty());
		host.play("!umeng 1");
		assertEquals(Arrays.asList("lua <- UmengUpdate 0 {\"msg\":\"当前已是最新版本！\"}"), host.play(UMENG + "0}"));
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
