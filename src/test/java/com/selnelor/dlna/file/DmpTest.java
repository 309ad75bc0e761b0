/*
 * Runs a media server and a DMPManager side by side over a temporary shared folder. It checks
 * discovery, paged browsing, folder limits, browse interruption and the device-change listener.
 * setUp writes six files, one in a subfolder. It registers the listener before creating the server
 * so the server's arrival is heard, then creates the player side. tearDown clears the listener and
 * the static page size so later tests start fresh.
 */
package com.selnelor.dlna.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.selnelor.dlna.dmp.DMPManager;
import com.selnelor.dlna.dmp.DMPNative;
import com.selnelor.dlna.dms.DMSBinder;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;
import com.selnelor.dlna.host.NetworkManagementStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DmpTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Context app;
	private DMSBinder dms;
	private DMPManager dmp;
	private File media;
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		NetworkManagementStandIn.register();
		app = RuntimeEnvironment.getApplication();
		media = folder.newFolder("media");
		// Sizes come back as each entry's file size; notes.txt and .hidden.mp3 never appear in a
		// listing.
		write("b.mp3", 3);
		write("a.jpg", 5);
		write("c.mp4", 7);
		write("notes.txt", 1);
		write(".hidden.mp3", 1);
		write("sub/d.png", 2);
		DMPNative.setOnDMSChangeListener(new DMPNative.OnDMSChangeListener() {
			public void onDMSItemChange(boolean isAdd, String value) {
				heard.add(isAdd + " " + value);
			}
		});
		dms = new DMSBinder(app);
		assertTrue(dms.create("Living room", "eth0", media.getPath()));
		dmp = new DMPManager(DMPNative.getInstance());
		dmp.create(app, "eth0");
	}

	@After
	public void tearDown() throws Exception {
		DMPNative.setOnDMSChangeListener(null);
		DMSFile.setMaxNumEachSearch((short) 0);
		dms.destroy();
		dmp.destroy();
	}

	private void write(String name, int size) throws IOException {
		File file = new File(media, name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}

	private static String describe(AbstractFile[] files) {
		StringBuilder text = new StringBuilder();
		for (AbstractFile file : files) {
			text.append(new File(file.getName()).getName()).append(' ').append(file.getFileType())
					.append(' ').append(file.getFileSize()).append(';');
		}
		return text.toString();
	}

	@Test
	public void createAndDestroyRefuseTheirRepeats() throws Exception {
		// A second create throws ModuleAlreadyRunningException. After destroy, getDeviceList is
		// null and a second destroy throws ModuleNotInitException. finally recreates so tearDown's
		// destroy still has a running manager.
		try {
			dmp.create(app, "eth0");
			fail();
		} catch (ModuleAlreadyRunningException expected) {
		}
		dmp.destroy();
		assertNull(dmp.getDeviceList());
		try {
			dmp.destroy();
			fail();
		} catch (ModuleNotInitException expected) {
		} finally {
			dmp.create(app, "eth0");
		}
	}

	@Test
	public void findsTheServersCreatedHere() {
		List<DMSDevice> servers = DMSDevice.searchDMSDevices();
		assertEquals(1, servers.size());
		assertEquals("Living room", servers.get(0).getName());
		// The device list text holds the server's name followed directly by its UUID.
		assertTrue(dmp.getDeviceList().contains("<name>Living room</name><UUID>" + servers.get(0).getUUID()));
	}

	@Test
	public void browsesSharedFoldersPageByPage() throws Exception {
		DMSDevice server = DMSDevice.searchDMSDevices().get(0);
		DMSFile[] top = DMSFile.getTopFiles(server);
		assertEquals("media DIRECTORY 0;", describe(top));
		// With two entries per search, listFiles carries on from where the previous call stopped:
		// a.jpg, b.mp3, then c.mp4, sub, then nothing. An entry's offset is its position in the
		// whole listing, so sub's is 3, and sub holds one child.
		DMSFile.setMaxNumEachSearch((short) 2);
		assertEquals("a.jpg IMAGE 5;b.mp3 AUDIO 3;", describe(top[0].listFiles()));
		DMSFile[] rest = top[0].listFiles();
		assertEquals("c.mp4 VIDEO 7;sub DIRECTORY 0;", describe(rest));
		assertEquals(3, rest[1].getOffset());
		assertEquals(1, rest[1].getNumOfChildren());
		assertEquals(0, top[0].listFiles().length);
		assertEquals("d.png IMAGE 2;", describe(rest[1].listFiles()));

		// Resetting the offset and setting the page size to 0 lists the whole folder. The filter
		// keeps only b.mp3, which keeps its offset 1 from the unfiltered order.
		top[0].setOffsetOfSearch((short) 0);
		DMSFile.setMaxNumEachSearch((short) 0);
		DMSFile[] audio = top[0].listFiles(new FileFilter() {
			public boolean accept(AbstractFile file) {
				return file.getFileType() == FileType.AUDIO;
			}
		});
		assertEquals("b.mp3 AUDIO 3;", describe(audio));
		assertEquals(1, audio[0].getOffset());

		File more = folder.newFolder("more");
		assertTrue(dms.addShareDir("Living room", more.getPath()));
		// The top level lists one directory per shared folder, and a search of id "0" reports the
		// same total, 2.
		assertEquals("media DIRECTORY 0;more DIRECTORY 0;", describe(DMSFile.getTopFiles(server)));
		assertTrue(dmp.objectSearch("Living room", "0", (short) 0, (short) 0, '\0', '\0')
				.startsWith("<rootmedia total=\"2\">"));
	}

	@Test
	public void refusesBrowsingOutsideTheSharedFolders() {
		// The answer is null for an unknown device name, for the folder above the share, and for a
		// path that climbs out of the share through "..".
		assertNull(dmp.objectSearch("Kitchen", "0", (short) 0, (short) 0, '\0', '\0'));
		assertNull(dmp.objectSearch("Living room", folder.getRoot().getPath(), (short) 0, (short) 0, '\0', '\0'));
		assertNull(dmp.objectSearch("Living room", media.getPath() + "/..", (short) 0, (short) 0, '\0', '\0'));
	}

	@Test
	public void breakBrowseStopsABrowseUnderWay() throws Exception {
		// The loop keeps calling breakBrowse until the browsing thread ends, and the interrupted
		// search answers null. A later search of the same folder still reports all 3000 entries.
		for (int i = 0; i < 3000; i++) {
			write("many/" + i + ".mp3", 0);
		}
		final String id = new File(media, "many").getCanonicalPath();
		final String[] result = { "unset" };
		Thread browse = new Thread() {
			public void run() {
				result[0] = dmp.objectSearch("Living room", id, (short) 0, (short) 0, '\0', '\0');
			}
		};
		browse.start();
		while (browse.isAlive()) {
			dmp.breakBrowse();
		}
		assertNull(result[0]);
		assertTrue(dmp.objectSearch("Living room", id, (short) 0, (short) 1, '\0', '\0')
				.startsWith("<rootmedia total=\"3000\">"));
	}

	@Test
	public void listenerHearsServersComeAndGo() throws Exception {
		String uuid = DMSDevice.searchDMSDevices().get(0).getUUID();
		// The listener hears three events in order: the setUp server's arrival, its removal by
		// UUID, and the new server's arrival.
		assertTrue(dms.destroy());
		assertTrue(dms.create("Kitchen", "eth0", media.getPath()));
		assertEquals(3, heard.size());
		assertTrue(heard.get(0).startsWith("true <dev><type>DMS</type><name>Living room</name>"));
		assertEquals("false " + uuid, heard.get(1));
		assertTrue(heard.get(2).startsWith("true <dev><type>DMS</type><name>Kitchen</name>"));
	}
}
