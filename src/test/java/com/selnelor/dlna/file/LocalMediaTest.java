/*
 * Checks LocalFile's folder listing and MediaInfo's reading of a player's invoke reply. Player
 * answers invoke much as a device player does. It checks the request's interface token, then
 * writes a status, two format codes, a size and six music strings.
 */
package com.selnelor.dlna.file;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.selnelor.dlna.file.util.MediaInfo;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** a player whose invoke answers as the box's player does */
	public static class Player {
		private final int status;

		Player(int status) {
			this.status = status;
		}

		public int invoke(Parcel request, Parcel reply) {
			// The request is rewound so its first field, the "android.media.IMediaPlayer"
			// interface token, can be checked.
			request.setDataPosition(0);
			request.enforceInterface("android.media.IMediaPlayer");
			reply.writeInt(status);
			reply.writeInt(4);
			reply.writeInt(2);
			reply.writeLong(5000000000L);
			for (String value : new String[] { "song.mp3", "Album", "Title", "Artist", "Pop", "2020" }) {
				reply.writeString(value);
			}
			// Rewinding lets the reader start at the status. Status 0 yields H264, AAC, the size
			// and the six strings; -1 makes the getters report unknown values and -1.
			reply.setDataPosition(0);
			return 0;
		}
	}

	private static String names(LocalFile[] files) {
		StringBuilder text = new StringBuilder();
		for (LocalFile file : files) {
			text.append(file.getFile().getName()).append(' ').append(file.getFileType()).append(';');
		}
		return text.toString();
	}

	@Test
	public void listsImagesThenAudioThenVideo() throws Exception {
		// Four of the six entries are listed, images first and then audio. "song.MP3" counts as
		// audio despite the capitals, and the directory "album.png" is not listed as an image.
		for (String name : new String[] { "movie.mp4", "song.MP3", "photo.jpeg", "notes.txt", "clip.avi" }) {
			folder.newFile(name);
		}
		new File(folder.getRoot(), "album.png").mkdir();
		LocalFile local = new LocalFile(folder.getRoot().getPath(), FileType.DIRECTORY);
		String listed = names(local.listFiles());
		assertEquals("photo.jpeg IMAGE;song.MP3 AUDIO;", listed.substring(0, listed.indexOf("AUDIO;") + 6));
		assertEquals(4, local.listFiles().length);
		assertEquals("song.MP3 AUDIO;", names(local.listFiles(new FileFilter() {
			public boolean accept(AbstractFile file) {
				return file.getFileType() == FileType.AUDIO;
			}
		})));
		// A missing folder lists as an empty array, not null.
		assertEquals(0, new LocalFile(folder.getRoot().getPath() + "/absent", FileType.DIRECTORY).listFiles().length);
	}

	@Test
	public void readsThePlayersReply() {
		Player player = new Player(0);
		assertEquals("H264", MediaInfo.getVideoFormat(player));
		assertEquals("AAC", MediaInfo.getAudioFormat(player));
		assertEquals(5000000000L, MediaInfo.getFileSize(player));
		MediaInfo.MusicInfo info = MediaInfo.getMusicInfo(player);
		assertEquals("song.mp3 Album Title Artist Pop 2020",
				info.name + " " + info.album + " " + info.title + " " + info.artist + " " + info.genre + " " + info.date);
	}

	@Test
	public void aFailedReplyReadsAsUnknown() {
		Player player = new Player(-1);
		assertEquals("UNKNOWN", MediaInfo.getVideoFormat(player));
		assertEquals("UNKNOWN", MediaInfo.getAudioFormat(player));
		assertEquals(-1, MediaInfo.getFileSize(player));
		assertEquals("unknown", MediaInfo.getMusicInfo(player).artist);
		// With no player, the video format is lowercase "unknown". An object without an invoke
		// method gives the same answers as a failed reply.
		assertEquals("unknown", MediaInfo.getVideoFormat(null));
		Object noPlayer = new Object();
		assertEquals("UNKNOWN", MediaInfo.getVideoFormat(noPlayer));
		assertEquals(-1, MediaInfo.getFileSize(noPlayer));
		assertEquals("unknown", MediaInfo.getMusicInfo(noPlayer).artist);
	}
}
