/*
 * Drives the image and file commands through Host and checks two things: the event lines sent back
 * to Lua, and the files left in the game's image or audio directory. Each test starts a fresh Host
 * and plays CloseStartScreen first. The photo tests feed activity results by request code: 1002
 * for the camera, 1004 for the document picker and 1003 for the crop that follows either one. The
 * network tests fetch from the local server through $SERVER URLs. Their failure paths expect
 * status 0 and no file written.
 */
package com.lanveria.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lanveria.Host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Photos, upload, download, rename, downloadFile and unzip against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
	/**
	 * A resource URI for an existing drawable. It is passed as the data of camera, picker and crop
	 * results, so the code under test has a real image to read.
	 */
	private static final String ICON = "android.resource://com.lanveria.kwxmj/drawable/icon";
	private Host host;
	private String images;

	@Before
	public void boot() throws Exception {
		host = new Host(null);
		host.play("CloseStartScreen {}");
		// Tests join this path both with new File(images, name) and with plain concatenation, so
		// they rely on it ending in a separator.
		images = host.game.getImagePath();
	}

	/**
	 * Reads the whole file as UTF-8, so it can be compared with the text the server was told to
	 * serve.
	 */
	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void photoFromCameraAndDocumentPickerIsCroppedAndSaved() throws Exception {
		host.play("takePhoto {\"name\":\"head.png\"}");
		// -1 is Activity.RESULT_OK. A camera result alone sends nothing to Lua; the takePhoto
		// event with status 0 and the name comes only after the crop result 1003.
		assertTrue(host.play("!result 1002 -1 " + ICON).isEmpty());
		assertTrue(host.play("!result 1003 -1").get(0).startsWith("lua <- takePhoto 0 {\"name\":\"head.png\""));
		assertTrue(new File(images, "head.png").length() > 0);
		host.play("pickPhoto {\"name\":\"pick.png\"}");
		// pickPhoto must start the picker with request code 1004, so that code is checked before
		// the picker's result is fed back.
		assertEquals(1004, shadowOf(host.game).getNextStartedActivityForResult().requestCode);
		host.play("!result 1004 -1 " + ICON);
		assertTrue(host.play("!result 1003 -1").get(0).startsWith("lua <- pickPhoto 0 {\"name\":\"pick.png\""));
		assertTrue(new File(images, "pick.png").length() > 0);
	}

	@Test
	public void cameraThumbnailIsKeptInAFileAndCropped() throws Exception {
		host.play("takePhoto {\"name\":\"t.png\"}");
		// The camera returns only a Bitmap in the data extra, with no URI. A crop with request
		// code 1003 must still start, and the named file must end up non-empty.
		Bitmap thumbnail = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shadowOf(host.game).callOnActivityResult(1002, -1, new Intent().putExtra("data", thumbnail));
		assertEquals(1003, shadowOf(host.game).getNextStartedActivityForResult().requestCode);
		assertTrue(host.play("!result 1003 -1").get(0).startsWith("lua <- takePhoto 0 {\"name\":\"t.png\""));
		assertTrue(new File(images, "t.png").length() > 0);
	}

	@Test
	public void cancelledCameraSendsNothingAndLaterCropIsIgnored() throws Exception {
		host.play("takePhoto {\"name\":\"c.png\"}");
		// Result code 0 is RESULT_CANCELED. No event goes to Lua, and the pending request is
		// dropped, so the OK crop result that follows also yields nothing and no file is made.
		assertTrue(host.play("!result 1002 0").isEmpty());
		assertTrue(host.play("!result 1003 -1 " + ICON).isEmpty());
		assertFalse(new File(images, "c.png").exists());
	}

	@Test
	public void uploadGivesLuaTheServersAnswer() throws Exception {
		// Puts known bytes under the name the upload reads, so the posted body can be searched for
		// them.
		Files.write(new File(images, "up.png").toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
		// The JSON is shaped as Lua sends it. The answer event carries status 1 and a bytes field.
		List<String> events = host.play("uploadImage {\"url\":\"$SERVER/upload\",\"api\":\"head\",\"uploadImageName\":\"up.png\",\"type\":2}");
		assertTrue(events.get(0).startsWith("lua <- uploadImage 0 {\"status\":1,\"bytes\":"));
		// Host.posts collects the bodies the local server received. The last one belongs to this
		// upload and must hold both the api value and the file content.
		String body = Host.posts.get(Host.posts.size() - 1);
		assertTrue(body.contains("head") && body.contains("PNGDATA"));
	}

	@Test
	public void downloadImageSavesTheFileOrFailsOnNon200() throws Exception {
		// The local server now answers pic.png with the text picture.
		host.play("!serve pic.png picture");
		assertTrue(host.play("downloadImage {\"url\":\"$SERVER/pic.png\",\"name\":\"d.png\"}").get(0).contains("\"status\":1"));
		assertEquals("picture", read(images + "d.png"));
		// missing.png was never served, so the request does not get a 200. The download reports
		// status 0 and writes no e.png.
		assertTrue(host.play("downloadImage {\"url\":\"$SERVER/missing.png\",\"name\":\"e.png\"}").get(0).contains("\"status\":0"));
		assertFalse(new File(images, "e.png").exists());
	}

	@Test
	public void renameImageMovesInsideTheImageDirectoryOnly() throws Exception {
		Files.write(new File(images, "old.png").toPath(), "x".getBytes(StandardCharsets.UTF_8));
		// The answer echoes newName with the slash escaped as \/, adds status 1 and passes url
		// through. The head_images subdirectory did not exist before, so the rename creates it.
		assertEquals("lua <- renameImage 0 {\"newName\":\"head_images\\/n.png\",\"status\":1,\"url\":\"u\"}",
				host.play("renameImage {\"oldName\":\"old.png\",\"newName\":\"head_images/n.png\",\"url\":\"u\"}").get(0));
		assertTrue(new File(images, "head_images/n.png").exists());
		// A newName with .. would leave the image directory. It is refused with status 0, and the
		// file stays where it was.
		assertTrue(host.play("renameImage {\"oldName\":\"head_images/n.png\",\"newName\":\"../n.png\",\"url\":\"u\"}").get(0).contains("\"status\":0"));
		assertTrue(new File(images, "head_images/n.png").exists());
	}

	@Test
	public void downloadFileReportsProgressThenDone() throws Exception {
		host.play("!serve s.mp3 sound");
		// type audio sends the file to the audio directory, where the test later reads it.
		List<String> events = host.play("downloadFile {\"file\":\"s.mp3\",\"url\":\"$SERVER/s.mp3\",\"type\":\"audio\",\"tag\":\"t\"}");
		// The first event is a progress report with progress 100 and status 2. The last event
		// carries status 1 when the download is done.
		assertTrue(events.get(0).contains("\"progress\":100,\"status\":2"));
		assertTrue(events.get(events.size() - 1).contains("\"status\":1"));
		assertEquals("sound", read(host.game.getAudioPath() + "s.mp3"));
	}

	@Test
	public void downloadFileRefusesPathOutsideBadTypeAndNon200() throws Exception {
		host.play("!serve s.mp3 sound");
		// Three refusals, each answered by a single status 0 event with no progress: a file name
		// climbing out with .., the unknown type video, and a URL the server does not serve.
		for (String file : new String[] { "\"../s.mp3\",\"url\":\"$SERVER/s.mp3\",\"type\":\"audio\"",
				"\"s.mp3\",\"url\":\"$SERVER/s.mp3\",\"type\":\"video\"",
				"\"s.mp3\",\"url\":\"$SERVER/none.mp3\",\"type\":\"image\"" }) {
			List<String> events = host.play("downloadFile {\"file\":" + file + ",\"tag\":\"t\"}");
			assertEquals(1, events.size());
			assertTrue(events.get(0).contains("\"status\":0"));
		}
		// The .. case would have put s.mp3 in the audio directory's parent, so nothing may appear
		// there.
		assertFalse(new File(host.game.getAudioPath()).getParentFile().toPath().resolve("s.mp3").toFile().exists());
	}

	@Test
	public void unzipUnpacksTheArchiveOrGivesStatus0() throws Exception {
		// The served zip holds one entry, cards/a.txt, with the text ace. downloadFile puts it in
		// the image directory, where unzip reads it.
		host.play("!servezip pack.zip cards/a.txt ace");
		host.play("downloadFile {\"file\":\"pack.zip\",\"url\":\"$SERVER/pack.zip\",\"type\":\"image\",\"tag\":\"z\"}");
		// path is taken relative to the image directory, and the entry's own folders are kept
		// under it.
		assertTrue(host.play("unzip {\"file\":\"pack.zip\",\"path\":\"out\",\"type\":\"image\",\"tag\":\"z\"}").get(0).contains("\"status\":1"));
		assertEquals("ace", read(images + "out/cards/a.txt"));
		// A file that is not a zip fails with status 0.
		Files.write(new File(images, "bad.zip").toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
		assertTrue(host.play("unzip {\"file\":\"bad.zip\",\"path\":\"out\",\"type\":\"image\",\"tag\":\"z\"}").get(0).contains("\"status\":0"));
		// A target path with .. is refused too, and nothing is created beside the image directory.
		assertTrue(host.play("unzip {\"file\":\"pack.zip\",\"path\":\"../out\",\"type\":\"image\",\"tag\":\"z\"}").get(0).contains("\"status\":0"));
		assertFalse(new File(new File(images).getParentFile(), "out").exists());
	}
}
