/*
 * Stand-in, not the box's code: the box that hosts this library, played by Robolectric. Run it
 * with the README's start command. It boots the app as the box does (network_management
 * stand-in registered, BOOT_COMPLETED sent, the started MediaService created and bound), creates
 * a media server on a folder, finds and browses it through the DMP, then binds the renderer
 * service, creates a renderer and hands it a controller's commands as its native side would.
 * Settings (-D on the command line): dlna.dir (the folder to share, default the working
 * directory), dlna.dir2 (a second folder, added and removed again, default the temporary
 * folder), dlna.name (the server's name), dlna.page (files a page, 0 for all), dlna.renderer (the
 * renderer's name), dlna.adapter (the network interface, default eth0), dlna.uri and
 * dlna.metadata (what a controller asks the renderer to open, default the first file the server
 * lists), dlna.seek and dlna.volume (the controller's seek target and volume), dlna.image (a
 * picture to serve on loopback and decode) and dlna.targets (its target sizes, WxH,...).
 */
package com.selnelor.dlna.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selnelor.dlna.dmp.DMPManager;
import com.selnelor.dlna.dmp.DMPNative;
import com.selnelor.dlna.dmr.DMRNative;
import com.selnelor.dlna.dmr.DMRService;
import com.selnelor.dlna.dmr.IDMRCallback;
import com.selnelor.dlna.dmr.IDMRPlayerController;
import com.selnelor.dlna.dmr.IDMRServer;
import com.selnelor.dlna.dmr.action.BaseAction;
import com.selnelor.dlna.dmr.action.PlayAction;
import com.selnelor.dlna.dmr.action.SetURLAction;
import com.selnelor.dlna.dmr.util.DMRFileInfo;
import com.selnelor.dlna.dms.IDMSServer;
import com.selnelor.dlna.dms.MediaService;
import com.selnelor.dlna.file.DMSDevice;
import com.selnelor.dlna.file.DMSFile;
import com.selnelor.dlna.file.FileType;
import com.selnelor.dlna.file.LocalFile;
import com.selnelor.dlna.util.imagedecode.DecodeStreamMethod;
import com.sun.net.httpserver.HttpServer;
import com.selnelor.dlna.util.CommonDef;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoxHost {

	@Test
	public void run() throws Exception {
		String dir = new File(System.getProperty("dlna.dir", System.getProperty("user.dir"))).getAbsolutePath();
		String dir2 = new File(System.getProperty("dlna.dir2", System.getProperty("java.io.tmpdir"))).getAbsolutePath();
		String name = System.getProperty("dlna.name", "Box media server");
		String adapter = System.getProperty("dlna.adapter", "eth0");
		DMSFile.setMaxNumEachSearch(Short.parseShort(System.getProperty("dlna.page", "0")));
		Application app = RuntimeEnvironment.getApplication();

		NetworkManagementStandIn.register();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		say("boot: started " + (started != null ? started.getComponent().getClassName() : "nothing"));
		if (started == null) {
			return;
		}
		IDMSServer dms = IDMSServer.Stub.asInterface(
				Robolectric.buildService(MediaService.class, started).create().get().onBind(started));
		say("adapter " + adapter + ", MAC '" + CommonDef.getCurrentMacAddress(app, adapter) + "'; the box's adapter: "
				+ CommonDef.getCurrentAdapterName(app));
		for (LocalFile file : new LocalFile(dir, FileType.DIRECTORY).listFiles()) {
			say("local " + file.getFileType() + " " + file.getName());
		}
		if (System.getProperty("dlna.image") != null) {
			decodeImage(new File(System.getProperty("dlna.image")), System.getProperty("dlna.targets", "100x100"));
		}

		DMPManager dmp = new DMPManager(DMPNative.getInstance());
		dmp.create(app, adapter);
		DMPNative.setOnDMSChangeListener(new DMPNative.OnDMSChangeListener() {
			public void onDMSItemChange(boolean isAdd, String value) {
				say("DMP heard: " + (isAdd ? "added " : "removed ") + value);
			}
		});
		say("DMS create '" + name + "' on " + dir + ": " + dms.create(name, adapter, dir));
		say("second DMS create: " + dms.create(name + " 2", adapter, dir));
		say("add shared folder " + dir2 + ": " + dms.addShareDir(name, dir2));
		browse(false);
		say("remove shared folder " + dir2 + ": " + dms.delShareDir(name, dir2));
		say("rename to '" + name + " (renamed)': " + dms.setDeviceName(name, name + " (renamed)"));
		DMSFile first = browse(true);

		IDMRServer dmr = IDMRServer.Stub.asInterface(
				Robolectric.buildService(DMRService.class).create().get().onBind(new Intent()));
		IDMRCallback player = dmr.getDMRCallback();
		player.playNotify();
		String renderer = System.getProperty("dlna.renderer", "Box renderer");
		say("DMR create '" + renderer + "': " + dmr.create(renderer, adapter));
		say("second DMR create: " + dmr.create(renderer, adapter));
		say("DMR rename: " + dmr.setDeviceName(renderer, renderer + " (renamed)"));
		say("devices on the network: " + dmp.getDeviceList());
		dmr.registerPlayerController(new IDMRPlayerController.Default() {
			public void dmcPlayAction(String url) {
				say("controller: play " + url);
			}
			public void dmcSeekAction(int mode, int type, String data, String url) {
				say("controller: seek mode " + mode + " type " + type + " to " + data);
			}
			public void dmcSetVol(int vol) {
				say("controller: volume " + vol);
			}
			public void dmcSetMute(boolean mute) {
				say("controller: mute " + mute);
			}
			public int getCurrentPosition() {
				return 83000;
			}
			public int getDuration() {
				return 3723000;
			}
		});
		String kind = first == null ? "videoItem" : first.getFileType() == FileType.AUDIO ? "audioItem"
				: first.getFileType() == FileType.IMAGE ? "imageItem" : "videoItem";
		String uri = System.getProperty("dlna.uri", first != null ? first.getUrl() : "file://" + dir + "/media.mp4");
		String metadata = System.getProperty("dlna.metadata", "<DIDL-Lite><item><upnp:class>object.item." + kind
				+ "</upnp:class><res protocolInfo=\"http-get:*:*:DLNA.ORG_OP=01\">" + uri + "</res></item></DIDL-Lite>");
		say("controller open " + uri + ": " + DMRNative.controledByDMC(DMRNative.EV_PLAY_OPEN,
				"<CurrentURI='" + uri + "'>" + metadata + "</CurrentURI>", "content-type:" + kind + ";"));
		player.openNotify();
		player.openActivityNotify(0);
		DMRNative.controledByDMC(DMRNative.EV_PLAY_PLAYing, "", "");
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			Object action = sent.getSerializableExtra("action");
			DMRFileInfo info = action instanceof SetURLAction ? ((SetURLAction) action).getFileInfo()
					: action instanceof PlayAction ? ((PlayAction) action).getFileInfo() : null;
			say("broadcast " + sent.getAction() + (action == null ? "" : ": " + action.getClass().getSimpleName() + " "
					+ (action instanceof SetURLAction ? ((SetURLAction) action).getUrl() : ((PlayAction) action).getUrl())
					+ ", " + info.getUpnpClass() + ", duration " + info.getDuration()));
		}
		player.playNotify();
		String seek = System.getProperty("dlna.seek", "00:01:30");
		DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, "<seek mode='2' type='0'>" + seek + "</seek>", "");
		player.seekNotify(90);
		DMRNative.controledByDMC(DMRNative.EV_PLAY_VOL, "<vol channel='Master'>" + System.getProperty("dlna.volume", "35") + "</vol>", "");
		DMRNative.controledByDMC(DMRNative.EV_PLAY_MUTE, "<mute channel='Master'>1</mute>", "");
		say("current time: " + DMRNative.controledByDMC(DMRNative.EV_PLAY_CURTIME, "", ""));
		say("total time: " + DMRNative.controledByDMC(DMRNative.EV_PLAY_ALLTIME, "", ""));
		player.stopNotify();
		player.destroyActivityNotify(0);
		say("DMR destroy: " + dmr.destroy());

		say("DMS destroy: " + dms.destroy());
		say("servers left: " + DMSDevice.searchDMSDevices().size());
		DMPNative.setOnDMSChangeListener(null);
		dmp.destroy();
	}

	/** every server's folders and their files, page by page; the first file with a URL */
	private static DMSFile browse(boolean deep) {
		DMSFile first = null;
		for (DMSDevice device : DMSDevice.searchDMSDevices()) {
			say("found server " + device);
			DMSFile[] top = DMSFile.getTopFiles(device);
			for (int i = 0; top != null && i < top.length; i++) {
				say("  " + top[i].getFileType() + " " + top[i].getName());
				DMSFile[] files;
				for (int page = 1; deep && (files = top[i].listFiles()) != null && files.length > 0; page++) {
					say("   page " + page);
					for (DMSFile file : files) {
						say("    " + file.getFileType() + " " + file.getName() + " (" + file.getFileSize() + " bytes)");
						if (first == null && file.getUrl() != null) {
							first = file;
						}
					}
				}
			}
		}
		return first;
	}

	/** serves the picture on loopback and decodes it for each target size */
	private static void decodeImage(File image, String targets) throws Exception {
		final byte[] bytes = Files.readAllBytes(image.toPath());
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		URL url = new URL("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + "/" + image.getName());
		for (String target : targets.split(",")) {
			String[] size = target.split("x");
			DecodeStreamMethod method = new DecodeStreamMethod(url, bytes.length, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
			method.prepare();
			android.graphics.Bitmap bitmap = method.decode();
			say("image " + url + " for " + target + ": " + (bitmap == null ? "not decoded" : bitmap.getWidth() + "x" + bitmap.getHeight()));
		}
		server.stop(0);
	}

	private static void say(String line) {
		System.out.println("[box] " + line);
	}
}
