package com.selnelor.dlna.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.UserHandle;
import android.widget.Toast;

import com.selnelor.dlna.dms.Manifest;
import com.selnelor.dlna.host.NetworkManagementStandIn;
import com.selnelor.dlna.util.imagedecode.DecodeException;
import com.selnelor.dlna.util.imagedecode.DecodeOutOfMemoryException;
import com.selnelor.dlna.util.imagedecode.DecodeStreamMethod;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private Application app;
	private HttpServer server;
	private byte[] png;
	/**
	 * Counted down by the /slow.png handler once its headers are flushed, telling the test that
	 * the decode is now waiting for the body.
	 */
	private final CountDownLatch stalled = new CountDownLatch(1);
	/**
	 * Opened by tearDown, which lets a stalled handler write the body and finish.
	 */
	private final CountDownLatch release = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		// The adapter and MAC lookups go through the network_management service, so it must be
		// registered before them.
		NetworkManagementStandIn.register();
		app = RuntimeEnvironment.getApplication();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", out);
		png = out.toByteArray();
		// Port 0 lets the system pick a free port; url() reads the chosen port back from the
		// server.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Uses a pool of threads so that a /slow.png handler waiting on release does not hold up
		// other requests.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			OutputStream body = exchange.getResponseBody();
			if (exchange.getRequestURI().getPath().equals("/slow.png")) {
				// Pushes the status line and headers to the client before blocking, so the decoder
				// is already reading the body when stalled fires.
				body.flush();
				stalled.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					// When interrupted, the handler returns without writing the body.
					return;
				}
			}
			body.write(png);
			body.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		release.countDown();
		server.stop(0);
		// Clears the toast property so the next test starts with toasts hidden.
		ShadowSystemProperties.override("ro.toastshow.enable", "");
	}

	private String url(String path) {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
	}

	private Bitmap decode(int targetWidth, int targetHeight) throws Exception {
		// The arguments are the URL, the expected byte count, and the target width and height;
		// prepare() has to run before decode().
		DecodeStreamMethod method = new DecodeStreamMethod(new URL(url("/photo.png")), png.length, targetWidth, targetHeight);
		method.prepare();
		return method.decode();
	}

	@Test
	public void decodesAnHttpImageScaledDownByPowersOfTwo() throws Exception {
		// These assertions pin down the scaling rule: the image is halved while the result stays
		// at least as large as the target. For a target of 130, 400 halves to 200 (which is at
		// least 130), and 100 would fall below 130, so the width is 200. For a target of 100, the
		// image reaches 100x50.
		assertEquals(400, decode(400, 400).getWidth());
		assertEquals(200, decode(200, 200).getWidth());
		assertEquals(200, decode(130, 130).getWidth());
		Bitmap quarter = decode(100, 100);
		assertEquals(100, quarter.getWidth());
		assertEquals(50, quarter.getHeight());
	}

	@Test
	public void interruptStopsADecodeUnderWay() throws Exception {
		final DecodeStreamMethod method = new DecodeStreamMethod(new URL(url("/slow.png")), png.length, 100, 100);
		final List<Object> result = Collections.synchronizedList(new ArrayList<Object>());
		Thread decoding = new Thread(() -> {
			try {
				method.prepare();
				result.add(String.valueOf(method.decode()));
			} catch (DecodeException e) {
				result.add(e);
			}
		});
		decoding.start();
		// Waiting here makes the interrupt arrive while decode() is blocked reading the body.
		stalled.await();
		method.interrupt();
		decoding.join(10000);
		assertFalse(decoding.isAlive());
		// "[null]" means decode() returned null after the interrupt rather than throwing
		// DecodeException; the 10-second join bounds the wait.
		assertEquals("[null]", result.toString());
	}

	@Test
	public void aUrlWithoutAnAddressGivesNoHandle() throws Exception {
		try {
			// A URL with a host name instead of a numeric address makes prepare() throw
			// DecodeOutOfMemoryException.
			new DecodeStreamMethod(new URL("http://localhost:" + server.getAddress().getPort() + "/photo.png"), png.length, 100, 100).prepare();
			fail();
		} catch (DecodeOutOfMemoryException expected) {
		}
	}

	@Test
	public void adapterNameAndMacComeFromTheBox() throws Exception {
		// Under Robolectric the adapter name comes back as "unknow", and a null context yields an
		// empty string.
		assertEquals("unknow", CommonDef.getCurrentAdapterName(app));
		assertEquals("", CommonDef.getCurrentAdapterName(null));
		for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] mac = nic.getHardwareAddress();
			if (mac != null && mac.length == 6) {
				// The MAC is expected as six lowercase two-digit hex bytes joined by colons.
				assertEquals(String.format("%02x:%02x:%02x:%02x:%02x:%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]),
						CommonDef.getCurrentMacAddress(app, nic.getName()));
			}
		}
		assertEquals("", CommonDef.getCurrentMacAddress(app, "nosuch0"));
	}

	@Test
	public void broadcastsReachAllUsers() {
		final List<String> received = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getAction());
			}
		}, new IntentFilter("com.selnelor.dlna.plain"));
		CommonDef.sendBroadcastEx(app, new Intent("com.selnelor.dlna.plain"));
		// The guarded intent needs a permission the receiver lacks, so it is sent but never
		// delivered. Both intents are recorded as addressed to all users.
		CommonDef.sendBroadcastEx(app, new Intent("com.selnelor.dlna.guarded"), Manifest.permission.DMS_SYSTEM_BROADCAST);
		// Delivery to receivers happens only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[com.selnelor.dlna.plain]", received.toString());
		List<Intent> sent = shadowOf(app).getBroadcastIntentsForUser(UserHandle.ALL);
		assertEquals(2, sent.size());
		assertEquals("com.selnelor.dlna.guarded", sent.get(1).getAction());
	}

	@Test
	public void toastsShowOnlyWhenTheBoxAllowsThem() {
		// With the property unset, no toast is shown.
		CommonDef.toastEx(app, "hidden", Toast.LENGTH_SHORT);
		assertEquals(0, ShadowToast.shownToastCount());
		ShadowSystemProperties.override("ro.toastshow.enable", "true");
		CommonDef.toastEx(app, "shown", Toast.LENGTH_SHORT);
		assertEquals("shown", ShadowToast.getTextOfLatestToast());
		CommonDef.toastEx(app, android.R.string.ok, Toast.LENGTH_SHORT);
		assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void isVideoGoesByTheExtensionInTheUrl() {
		assertTrue(CommonDef.isVideo("http://server.local/Movie.MKV"));
		assertTrue(CommonDef.isVideo("http://server.local/live/index.m3u8?token=1"));
		assertFalse(CommonDef.isVideo("http://server.local/song.mp3"));
	}
}
