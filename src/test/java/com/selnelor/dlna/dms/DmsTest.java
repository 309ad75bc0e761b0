/*
 * Drives the media server through IDMSServer bound from MediaService. It checks which create,
 * share-folder, rename and destroy calls succeed, and that a boot broadcast starts MediaService.
 * It also checks that DMSManager turns a failing native answer into ApiCallFailException.
 */
package com.selnelor.dlna.dms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.host.NetworkManagementStandIn;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DmsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Application app;
	private IDMSServer dms;

	@Before
	public void setUp() {
		NetworkManagementStandIn.register();
		app = RuntimeEnvironment.getApplication();
		dms = IDMSServer.Stub.asInterface(
				Robolectric.buildService(MediaService.class).create().get().onBind(new Intent()));
	}

	@After
	public void tearDown() throws Exception {
		// Runs after every test; where the test already destroyed the server, this just answers
		// false.
		dms.destroy();
	}

	@Test
	public void bootStartsMediaService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The receiver runs on the main looper, so the looper is drained before checking which
		// service was started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(new ComponentName(app, MediaService.class), started.getComponent());
	}

	@Test
	public void createRenameShareAndDestroy() throws Exception {
		String dir = folder.newFolder("media").getPath();
		String second = folder.newFolder("more").getPath();
		dms.setDescriptionPath(folder.getRoot().getPath());
		// Only one server runs at a time, so a second create fails even under another name.
		// Sharing and unsharing need the current device name, and a folder unshares only once.
		// After renaming to "Den", the old name no longer matches.
		assertTrue(dms.create("Living room", "eth0", dir));
		assertFalse(dms.create("Kitchen", "eth0", dir));
		assertTrue(dms.addShareDir("Living room", second));
		assertTrue(dms.delShareDir("Living room", second));
		assertFalse(dms.delShareDir("Living room", second));
		assertTrue(dms.setDeviceName("Living room", "Den"));
		assertFalse(dms.addShareDir("Living room", second));
		assertTrue(dms.destroy());
		assertFalse(dms.destroy());
	}

	@Test
	public void refusesWhatCannotBeDone() throws Exception {
		assertFalse(dms.create("Living room", "eth0", folder.getRoot().getPath() + "/absent"));
		assertTrue(dms.create("Living room", "eth0", folder.getRoot().getPath()));
		assertFalse(dms.setDeviceName("Kitchen", "Den"));
		assertFalse(dms.addShareDir("Living room", folder.getRoot().getPath() + "/absent"));
		// A proxy answering byte 11 to every DMSAbstractNative call makes destroy throw
		// ApiCallFailException.
		DMSAbstractNative invalid = (DMSAbstractNative) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DMSAbstractNative.class }, (proxy, method, args) -> (byte) 11);
		try {
			new DMSManager(invalid).destroy();
			fail();
		} catch (ApiCallFailException expected) {
		}
	}
}
