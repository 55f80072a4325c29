package com.ralbebex.damini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ralbebex.damini.stubs.DeviceShadows;
import com.ralbebex.damini.stubs.ServerStandIn;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class ServerTest extends AppTest {

	private ServerStandIn server;

	private void serverUp() throws Exception {
		// Listens at the host the app posts to, so uploads in these tests reach it.
		server = new ServerStandIn(Utility.host);
	}

	@After
	public void serverDown() {
		// Tests that never call serverUp leave server null.
		if (server != null) {
			server.stop();
		}
	}

	/** Records from home with two contacts and a fix, on a card mounted in this state. */
	private MediaRecorderActivity record(String storage) {
		save("1", "2");
		device(new double[] { -22.9068, -43.1729 });
		ShadowEnvironment.setExternalStorageState(storage);
		phone.launch();
		phone.tap("Start recording");
		return (MediaRecorderActivity) phone.top();
	}

	/** The video url that every contact got, checked to serve the recorded clip. */
	private String videoServed() throws Exception {
		// Takes the last text's url after " Video: ", which is 8 characters long.
		String text = sent().get(sent().size() - 1);
		String url = text.substring(text.indexOf(" Video: ") + 8);
		// The text before it must end with the same url, so both contacts got the link.
		assertTrue(sent().get(sent().size() - 2).endsWith(url));
		String name = url.substring(url.lastIndexOf('/') + 1);
		// Finds the clip named by the url's last path segment, at most three levels under external
		// storage.
		File clip = Files.find(Environment.getExternalStorageDirectory().toPath(), 3,
				(path, attrs) -> path.getFileName().toString().equals(name)).findFirst().get().toFile();
		assertTrue(clip.getPath().contains("/damini/"));
		// The url must serve exactly the bytes of the recorded clip.
		try (InputStream in = new URL(url).openStream()) {
			assertEquals(new String(Files.readAllBytes(clip.toPath())), new String(in.readAllBytes()));
		}
		return url;
	}

	@Test
	public void homeRegistersDeviceOnceServerAnswers() throws Exception {
		phone.launch();
		// With no server the device has no server id. Leaving the home tab and coming back
		// retries, and then gets id "1".
		assertNull(Utility.getServerId());
		serverUp();
		phone.tab(1);
		phone.tab(0);
		assertEquals("1", Utility.getServerId());
	}

	@Test
	public void eachClipIsUploadedAndItsLinkTexted() throws Exception {
		serverUp();
		MediaRecorderActivity recorder = record(Environment.MEDIA_MOUNTED);
		// The recording screen is expected to show "0.15".
		assertTrue(phone.read().contains("0.15"));
		String oldest = recorder.getVideosToSent().get(0);
		// After 15 seconds the oldest clip is uploaded and both contacts get the alert with its
		// link. It then leaves the queue, and one clip stays queued.
		phone.waitSeconds(15);
		assertEquals(2, sent().size());
		assertTrue(sent().get(0).contains("I am in trouble.Map: http://maps.google.com/maps?q=-22.9068,-43.1729 "));
		assertTrue(videoServed().endsWith(new File(oldest).getName()));
		assertFalse(recorder.getVideosToSent().contains(oldest));
		assertEquals(1, recorder.getVideosToSent().size());
	}

	@Test
	public void smsIsCutTo159Characters() throws Exception {
		serverUp();
		save("1", "2");
		// Long decimal coordinates make the text longer than 159 characters. The test expects it
		// cut to exactly 159.
		device(new double[] { 12.97159876543211, 77.59456234567891 });
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone.launch();
		phone.tap("Start recording");
		phone.waitSeconds(15);
		String text = DeviceShadows.SmsLog.sent.get(0).text;
		assertEquals(159, text.length());
		assertTrue(text.startsWith(Utility.getMessage() + " Video: http://"));
	}

	@Test
	public void failedUploadTextsWithoutLinkAndKeepsClip() {
		// A stored server id with no server running makes the upload fail. The texts go out
		// without a link and the clip stays first in the queue.
		Utility.setServerId("7");
		MediaRecorderActivity recorder = record(Environment.MEDIA_MOUNTED);
		String oldest = recorder.getVideosToSent().get(0);
		phone.waitSeconds(15);
		assertEquals(2, sent().size());
		assertFalse(sent().get(0).contains("Video:"));
		assertEquals(oldest, recorder.getVideosToSent().get(0));
	}

	@Test
	public void backUploadsLastClipAndCloses() throws Exception {
		serverUp();
		MediaRecorderActivity recorder = record(Environment.MEDIA_MOUNTED);
		String clip = recorder.getVideosToSent().get(0);
		phone.waitSeconds(5);
		// Location is turned off before back. Back must still close the recorder and upload the
		// current clip without a settings dialog.
		locationOff();
		phone.back();
		assertTrue(recorder.isFinishing());
		assertTrue(phone.top() instanceof TabScreenActivity);
		assertNull(phone.dialog());
		assertTrue(videoServed().endsWith(new File(clip).getName()));
	}

	@Test
	public void backWithoutServerTextsTheAlertWithoutLink() {
		// Without a server, back still texts both contacts the alert with only the map link.
		record(Environment.MEDIA_MOUNTED);
		phone.back();
		assertEquals(2, sent().size());
		assertTrue(sent().get(1).endsWith(": I am in trouble.Map: http://maps.google.com/maps?q=-22.9068,-43.1729 "));
	}

	@Test
	public void withoutCardClipsGoToTheAppsOwnFiles() {
		// With the card removed, clips are expected under the app's own files directory, in
		// damini, without a dialog.
		MediaRecorderActivity recorder = record(Environment.MEDIA_REMOVED);
		assertNull(phone.dialog());
		assertTrue(recorder.getVideosToSent().get(0).startsWith(app.getFilesDir() + "/damini/"));
	}
}
