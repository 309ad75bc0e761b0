/*
 * Drives the renderer as a remote controller would. Each test binds DMRService, registers a player
 * controller with fixed answers, and feeds events into DMRNative.controledByDMC. It then checks
 * the string returned, the last broadcast Robolectric captured, and the calls list the controller
 * filled. Broadcasts carry their action as a serializable extra under "action". tearDown resets
 * DMRNative's static state so no test starts in the state another left behind.
 */
package com.selnelor.dlna.dmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selnelor.dlna.dmr.action.ActionCode;
import com.selnelor.dlna.dmr.action.OpenAction;
import com.selnelor.dlna.dmr.action.PauseAction;
import com.selnelor.dlna.dmr.action.PlayAction;
import com.selnelor.dlna.dmr.action.SetURLAction;
import com.selnelor.dlna.dmr.action.StopAction;
import com.selnelor.dlna.dmr.util.DMRFileInfo;
import com.selnelor.dlna.host.NetworkManagementStandIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DmrTest {
	private static final String VIDEO = "http://server.local/v.mp4";

	private Application app;
	private IDMRServer dmr;
	/**
	 * Player calls in arrival order; tests compare its toString, such as "[play url, pause]".
	 */
	private final List<String> calls = new ArrayList<String>();

	/** the player app's controller */
	private final IDMRPlayerController player = new IDMRPlayerController.Default() {
		// Times are in milliseconds: 3723000 ms is 3723 s, answered as "01:02:03", and 61000 ms as
		// "00:01:01". The volume 42 comes back as "42" for EV_PLAY_GETVOL.
		public int getCurrentPosition() { return 3723000; }
		public int getDuration() { return 61000; }
		public int getVolume() { return 42; }
		public void dmcPlayAction(String url) { calls.add("play " + url); }
		public void dmcPauseAction() { calls.add("pause"); }
		public void dmcStopAction() { calls.add("stop"); }
		public void dmcSeekAction(int mode, int type, String data, String url) { calls.add("seek " + mode + " " + type + " " + data); }
		public void dmcSetVol(int vol) { calls.add("vol " + vol); }
		public void dmcSetMute(boolean mute) { calls.add("mute " + mute); }
	};

	@Before
	public void setUp() throws Exception {
		NetworkManagementStandIn.register();
		app = RuntimeEnvironment.getApplication();
		// Uses Stub.asInterface on the binder from onBind, so the test works through the same
		// IDMRServer interface a bound client gets.
		dmr = IDMRServer.Stub.asInterface(
				Robolectric.buildService(DMRService.class).create().get().onBind(new Intent()));
		// Without a registered controller, player events from controledByDMC reach no player, as
		// holdsOnePlayerController shows.
		dmr.registerPlayerController(player);
	}

	@After
	public void tearDown() throws Exception {
		dmr.destroy();
		// Stops playback and reports the player activity destroyed, undoing what tests that call
		// openActivityNotify leave behind.
		DMRNative.controledByDMC(DMRNative.EV_PLAY_STOPPED, "", "");
		DMRNative.getInstance().destroyActivityNotify(0);
		// mIsIPTVTrans is a private static flag, so it is reset by reflection. Left true,
		// EV_PLAY_PLAYing would broadcast nothing, as the IPTV test shows.
		Field iptv = DMRNative.class.getDeclaredField("mIsIPTVTrans");
		iptv.setAccessible(true);
		iptv.setBoolean(null, false);
	}

	/**
	 * Wraps a one-item DIDL-Lite document in the CurrentURI form that open events take. mediaType
	 * goes as the third argument; content type, length and can_seek are read from it.
	 */
	private static String open(String uri, String upnpClass, String res, String mediaType) {
		return DMRNative.controledByDMC(DMRNative.EV_PLAY_OPEN, "<CurrentURI='" + uri + "'><DIDL-Lite><item>"
				+ "<upnp:class>" + upnpClass + "</upnp:class>" + res + "</item></DIDL-Lite></CurrentURI>", mediaType);
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Null when nothing was broadcast, which tests use to check that an event sent no intent.
		return sent.isEmpty() ? null : sent.get(sent.size() - 1);
	}

	@Test
	public void createRenameAndDestroy() throws Exception {
		// A second create without destroy answers false. setDeviceName succeeds only when its
		// first argument is the current name, so "Kitchen" fails, and setName changes that current
		// name to "Attic". A second destroy also answers false.
		dmr.setDescriptionPath("/system/etc/dmr");
		assertTrue(dmr.create("Bedroom", "eth0"));
		assertFalse(dmr.create("Bedroom", "eth0"));
		assertFalse(dmr.setDeviceName("Kitchen", "Den"));
		assertTrue(dmr.setDeviceName("Bedroom", "Den"));
		dmr.setName("Attic");
		assertTrue(dmr.setDeviceName("Attic", "Den"));
		assertTrue(dmr.destroy());
		assertFalse(dmr.destroy());
	}

	@Test
	public void holdsOnePlayerController() throws Exception {
		// One controller is held at a time. After unregistering, a stop still answers "200" but
		// reaches no player.
		assertSame(player, dmr.getDMRPlayerController());
		dmr.unregisterPlayerController();
		assertNull(dmr.getDMRPlayerController());
		assertEquals("200", DMRNative.controledByDMC(DMRNative.EV_PLAY_STOPPED, "", ""));
		assertTrue(calls.isEmpty());
	}

	@Test
	public void playerStateReachesTheRendererOnceCreated() throws Exception {
		// Before create, a notify is logged under the "DMRCallback" tag. After create, six further
		// notifies add no log entry.
		IDMRCallback callback = dmr.getDMRCallback();
		callback.playNotify();
		assertEquals(1, ShadowLog.getLogsForTag("DMRCallback").size());
		assertTrue(dmr.create("Bedroom", "eth0"));
		callback.openNotify();
		callback.playNotify();
		callback.pauseNotify();
		callback.seekNotify(90);
		callback.stopNotify();
		callback.setProcValue("dmr", "int", "1");
		assertEquals(1, ShadowLog.getLogsForTag("DMRCallback").size());

		callback.setCurTime(5000);
		callback.setAllTime(60000);
		assertEquals(5000, callback.getCurTime());
		assertEquals(60000, callback.getAllTime());
		// While the player activity is opening or open, a stop answers null. Once
		// destroyActivityNotify runs, a stop answers "200" again.
		callback.openningActivityNotify(0);
		callback.openActivityNotify(0);
		assertNull(DMRNative.controledByDMC(DMRNative.EV_PLAY_STOPPED, "", ""));
		callback.destroyActivityNotify(0);
		assertEquals("200", DMRNative.controledByDMC(DMRNative.EV_PLAY_STOPPED, "", ""));
	}

	@Test
	public void openVideoAnswers200AndPlayStartsThePlayer() {
		// Opening a video answers "200" and broadcasts nothing. The PlayAction and the ContentType
		// and ContentLength extras, parsed from "content-type:video/mp4;content-length:1234;",
		// only go out on EV_PLAY_PLAYing.
		assertEquals("200", open(VIDEO, "object.item.videoItem",
				"<res protocolInfo=\"http-get:*:video/mp4:DLNA.ORG_OP=01\">" + VIDEO + "</res>", "content-type:video/mp4;content-length:1234;"));
		assertNull(lastBroadcast());
		DMRNative.controledByDMC(DMRNative.EV_PLAY_PLAYing, "", "");
		Intent intent = lastBroadcast();
		assertEquals(Constant.START_PLAYER_ACTIVITY_ACTION, intent.getAction());
		PlayAction action = (PlayAction) intent.getSerializableExtra("action");
		assertEquals(VIDEO, action.getUrl());
		assertEquals("object.item.videoItem", action.getFileInfo().getUpnpClass());
		assertEquals("video/mp4", intent.getStringExtra("ContentType"));
		assertEquals("1234", intent.getStringExtra("ContentLength"));
	}

	@Test
	public void openAudioSendsSetUrlWithTheChosenResource() throws Exception {
		String uri = "http://server.local/a.mp3?x=1&y=2";
		// Audio answers null and broadcasts a SetURLAction at once. The res text is escaped as
		// &amp; so the XML parses, and the URL comes back with a plain "&".
		assertNull(open(uri, "object.item.audioItem",
				"<res protocolInfo=\"http-get:*:audio/mpeg:DLNA.ORG_OP=01\" duration=\"0:03:20\">" + uri.replace("&", "&amp;") + "</res>",
				"content-type:audio/mpeg;"));
		SetURLAction action = (SetURLAction) lastBroadcast().getSerializableExtra("action");
		assertEquals(uri, action.getUrl());
		DMRFileInfo info = action.getFileInfo();
		// The res duration attribute is kept as written and returned unchanged for
		// EV_PLAY_ALLTIME.
		assertEquals("0:03:20", info.getDuration());
		assertEquals("0:03:20", DMRNative.controledByDMC(DMRNative.EV_PLAY_ALLTIME, "", ""));

		// With the player activity marked open, play and pause reach the controller as calls.
		dmr.getDMRCallback().openActivityNotify(0);
		DMRNative.controledByDMC(DMRNative.EV_PLAY_PLAYing, "", "");
		DMRNative.controledByDMC(DMRNative.EV_PLAY_PAUSE, "", "");
		assertEquals("[play " + uri + ", pause]", calls.toString());

		// A second open of the same CurrentURI with a different res still broadcasts that
		// CurrentURI.
		assertNull(open(uri, "object.item.audioItem", "<res>http://server.local/other.mp3</res>", "audio"));
		assertEquals(uri, ((SetURLAction) lastBroadcast().getSerializableExtra("action")).getUrl());
	}

	@Test
	public void openImageTakesTheOriginalResourceAndAnswers206() {
		// Of the two res elements, the JPEG_LRG one is chosen over the JPEG_TN one whose URL
		// matches CurrentURI, and both stay in the file info. A single res without protocolInfo is
		// taken as is.
		assertEquals("206", open("http://server.local/thumb.jpg", "object.item.imageItem.photo",
				"<res protocolInfo=\"http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_TN;DLNA.ORG_CI=1\">http://server.local/thumb.jpg</res>"
						+ "<res protocolInfo=\"http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_LRG\">http://server.local/photo.jpg</res>",
				"content-type:image/jpeg;"));
		SetURLAction action = (SetURLAction) lastBroadcast().getSerializableExtra("action");
		assertEquals("http://server.local/photo.jpg", action.getUrl());
		assertEquals(2, action.getFileInfo().getCurrentResInfs().size());
		assertEquals("206", open("http://server.local/thumb.jpg", "object.item.imageItem.photo",
				"<res>http://server.local/photo.jpg</res>", "content-type:image/jpeg;"));
		assertEquals("http://server.local/photo.jpg", ((SetURLAction) lastBroadcast().getSerializableExtra("action")).getUrl());
	}

	@Test
	public void refusesWhatItCannotPlayOrRead() {
		// A text item with mediaType "unknow" answers "716". A parameter with no DIDL-Lite item
		// answers null and broadcasts nothing.
		assertEquals("716", open("http://server.local/doc.pdf", "object.item.textItem", "", "unknow"));
		assertNull(DMRNative.controledByDMC(DMRNative.EV_PLAY_OPEN, "CurrentURI='" + VIDEO + "'", "video"));
		assertNull(lastBroadcast());
	}

	@Test
	public void rangeSeekFlagFollowsProtocolInfo() {
		String uri = "http://server.local/b.mp3";
		// DLNA.ORG_OP=10 or a "*" fourth field both add "?range=no". A mediaType containing
		// "can_seek" leaves the URL bare.
		open(uri, "object.item.audioItem", "<res protocolInfo=\"http-get:*:audio/mpeg:DLNA.ORG_OP=10\">" + uri + "</res>", "audio");
		assertEquals(uri + "?range=no", ((SetURLAction) lastBroadcast().getSerializableExtra("action")).getUrl());
		open(uri, "object.item.audioItem", "<res protocolInfo=\"http-get:*:audio/mpeg:*\">" + uri + "</res>", "audio");
		assertEquals(uri + "?range=no", ((SetURLAction) lastBroadcast().getSerializableExtra("action")).getUrl());
		open(uri, "object.item.audioItem", "<res protocolInfo=\"http-get:*:audio/mpeg:*\">" + uri + "</res>", "audio;can_seek");
		assertEquals(uri, ((SetURLAction) lastBroadcast().getSerializableExtra("action")).getUrl());
	}

	@Test
	public void lpcmGetsItsPlayPath() {
		String uri = "http://server.local/pcm";
		// For LPCM, the audio type, rate and channels from protocolInfo and the size and duration
		// attributes are packed after "lpcm-" and "?", each prefixed "#" except duration.
		// getUrlwithOutlpcmhead gives the plain URL back.
		assertNull(open(uri, "object.item.audioItem", "<res protocolInfo=\"http-get:*:audio/L16;rate=44100;channels=2:DLNA.ORG_PN=LPCM\""
				+ " size=\"1000\" duration=\"0:00:10\">" + uri + "</res>", "can_seek"));
		SetURLAction action = (SetURLAction) lastBroadcast().getSerializableExtra("action");
		assertEquals("lpcm-" + uri + "?#audio=L16;#rate=44100;#channels=2;#size=1000;duration=0:00:10", action.getUrl());
		assertEquals(uri, action.getUrlwithOutlpcmhead());
	}

	@Test
	public void seekVolumeAndMuteReachTheController() {
		open("http://server.local/c.mp3", "object.item.audioItem", "", "audio");
		// Only seek mode 2 with type 0 reaches the controller, together with Master volume and
		// mute on both the LF and RF channels. Mute text 1 becomes true. The other seek and the
		// Rear volume are dropped.
		DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, "<seek mode='2' type='0'>00:01:30</seek>", "");
		DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, "<seek mode='7' type='0'>00:01:30</seek>", "");
		DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, "<seek mode='2' type='5'>00:01:30</seek>", "");
		DMRNative.controledByDMC(DMRNative.EV_PLAY_VOL, "<vol channel='Master'>35</vol>", "");
		DMRNative.controledByDMC(DMRNative.EV_PLAY_VOL, "<vol channel='Rear'>20</vol>", "");
		DMRNative.controledByDMC(DMRNative.EV_PLAY_MUTE, "<mute channel='LF'>1</mute>", "");
		DMRNative.controledByDMC(DMRNative.EV_PLAY_MUTE, "<mute channel='RF'>0</mute>", "");
		assertEquals("[seek 2 0 00:01:30, vol 35, mute true, mute false]", calls.toString());
		assertEquals("42", DMRNative.controledByDMC(DMRNative.EV_PLAY_GETVOL, "", ""));
	}

	@Test
	public void seekOnVideoNotYetPlayingStartsThePlayer() {
		open(VIDEO, "object.item.videoItem", "", "video");
		// A seek on a video that has not started playing goes out as a SeekAction broadcast
		// instead of reaching the controller.
		DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, "<seek mode='1' type='0'>00:00:10</seek>", "");
		assertEquals("SeekAction", ((com.selnelor.dlna.dmr.action.BaseAction) lastBroadcast().getSerializableExtra("action")).getActionType());
		assertTrue(calls.isEmpty());
	}

	@Test
	public void timesComeFormatted() {
		// 3723000 ms is 3723 s, that is 1 h 2 min 3 s, "01:02:03". GETJAVATIME adds milliseconds.
		// A duration attribute of plain digits is read as milliseconds: 5400000 is 5400 s,
		// "01:30:00".
		assertEquals("01:02:03", DMRNative.controledByDMC(DMRNative.EV_PLAY_CURTIME, "", ""));
		assertEquals("00:01:01", DMRNative.controledByDMC(DMRNative.EV_PLAY_ALLTIME, "", ""));
		assertTrue(DMRNative.controledByDMC(DMRNative.EV_PLAY_GETJAVATIME, "", "").matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
		open(VIDEO, "object.item.videoItem", "<res protocolInfo=\"http-get:*:video/mp4:*\" duration=\"5400000\">" + VIDEO + "</res>", "video");
		assertEquals("01:30:00", DMRNative.controledByDMC(DMRNative.EV_PLAY_ALLTIME, "", ""));
	}

	@Test
	public void iptvTransferIsHandedOnAndPlayIgnoredUntilTheNextOpen() {
		// An IPTV transfer broadcasts its uri and inner text as current_url and
		// current_url_metadata. A following EV_PLAY_PLAYing sends nothing until the next open.
		DMRNative.controledByDMC(DMRNative.EV_PLAY_IPTV_TRANS, "<uri='http://iptv.local/ch1'>meta</uri>", "");
		Intent intent = lastBroadcast();
		assertEquals("com.selnelor.dlna.iptv.trans", intent.getAction());
		assertEquals("http://iptv.local/ch1", intent.getStringExtra("current_url"));
		assertEquals("meta", intent.getStringExtra("current_url_metadata"));
		DMRNative.controledByDMC(DMRNative.EV_PLAY_PLAYing, "", "");
		assertSame(intent, lastBroadcast());
		open(VIDEO, "object.item.videoItem", "", "video");
		DMRNative.controledByDMC(DMRNative.EV_PLAY_PLAYing, "", "");
		assertEquals(VIDEO, ((PlayAction) lastBroadcast().getSerializableExtra("action")).getUrl());
	}

	@Test
	public void sendBroadcastDropsANullIntent() throws Exception {
		// A null intent is dropped rather than sent.
		dmr.sendBroadcast(null);
		assertNull(lastBroadcast());
		dmr.sendBroadcast(new Intent("com.selnelor.dlna.test"));
		assertEquals("com.selnelor.dlna.test", lastBroadcast().getAction());
	}

	@Test
	public void constructActionBuildsTheActionOfEachCode() {
		// constructAction builds the action for a code and URL; for EV_PLAY_SEEK with no URL it
		// returns null.
		assertTrue(DMRNative.constructAction(DMRNative.EV_PLAY_OPEN, null) instanceof OpenAction);
		assertEquals(VIDEO, ((PlayAction) DMRNative.constructAction(DMRNative.EV_PLAY_PLAYing, VIDEO)).getUrl());
		assertTrue(DMRNative.constructAction(DMRNative.EV_PLAY_PAUSE, null) instanceof PauseAction);
		assertEquals(ActionCode.EV_PLAY_STOPPED, ((StopAction) DMRNative.constructAction(DMRNative.EV_PLAY_STOPPED, null)).getActionCode());
		assertNull(DMRNative.constructAction(DMRNative.EV_PLAY_SEEK, null));
	}
}
