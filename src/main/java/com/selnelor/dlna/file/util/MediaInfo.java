/*
 * Queries a media player object for its current video format, audio format, file size and music
 * tags. Each getter builds the same request parcel, an interface token plus a fixed request code,
 * and passes it to invoke, which calls the player's invoke(Parcel, Parcel) method by reflection.
 * The getter then reads a status int from the start of the reply, and only a status of 0 lets it
 * seek to its own fixed position and read its value; otherwise it returns a default. Each getter
 * obtains and recycles its own two parcels, and a null player returns the default at once.
 */
package com.selnelor.dlna.file.util;

import android.os.Parcel;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class MediaInfo {

	private static final String UNKNOWN_STRING = "unknown";
	private static final String TAG = "MediaInfo";
	
	/**
	 * Returns the method's result, 0 when it returns null, or -1 when reflection fails. Callers
	 * read the status from the reply instead, so a failed call that left no reply gets its result
	 * written there as the status.
	 */
	private static <MediaPlayer_T> int invoke(MediaPlayer_T mediaPlayer, Parcel request, Parcel reply) {
        int ret_val = -1;		
		try {
			// The player is typed only by the generic parameter, so the method is looked up at run
			// time; a player without invoke(Parcel, Parcel) ends in NoSuchMethodException and a
			// result of -1.
			Integer ret = (Integer) mediaPlayer.getClass()
							.getMethod("invoke", Parcel.class, Parcel.class)
							.invoke(mediaPlayer, request, reply);
			ret_val = 0;
			if (ret != null) {
				ret_val = ret;
			}
		} catch (IllegalArgumentException e) {	
			Log.e(TAG, "MediaPlayer_T.invoke", e);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "MediaPlayer_T.invoke", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "MediaPlayer_T.invoke", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "MediaPlayer_T.invoke", e);
		}
		// Rewinding after the write lets the caller's first readInt see this value, for example -1
		// after a reflection failure, which sends the getter to its default.
		if (ret_val != 0 && reply.dataSize() == 0) {
			reply.writeInt(ret_val);
			reply.setDataPosition(0);
		}
		return ret_val;
	}	
	
	public static <MediaPlayer_T> String getVideoFormat(MediaPlayer_T mediaPlayer) {
		if (mediaPlayer == null) {
			return UNKNOWN_STRING;
		}
		
		Parcel request = Parcel.obtain();
		request.writeInterfaceToken("android.media.IMediaPlayer");
		request.writeInt(5028);
		Parcel reply = Parcel.obtain();
		invoke(mediaPlayer, request, reply);
        int ret = reply.readInt();
        Log.d(TAG, "ret: " + ret);
        // Default when the status is non-zero: value 16, which VideoFormat.getFormat maps to
        // "UNKNOWN".
        int videoformat = VideoFormat.HI_UNF_VCODEC_TYPE_BUTT.getValue();
        if (ret == 0) { 
			videoformat = reply.readInt(); 
        }
		
		request.recycle();
		reply.recycle();	
		return VideoFormat.getFormat(videoformat).getName();
	}
	public static <MediaPlayer_T> String getAudioFormat(MediaPlayer_T mediaPlayer) {
		if (mediaPlayer == null) {
			return UNKNOWN_STRING;
		}
		
		Parcel request = Parcel.obtain();
		request.writeInterfaceToken("android.media.IMediaPlayer");
		request.writeInt(5028);
		Parcel reply = Parcel.obtain();
		invoke(mediaPlayer, request, reply);
        int ret = reply.readInt();
        Log.d(TAG, "ret: " + ret);
        // The seek happens before the status check, but the int at offset 8 is read only when the
        // status is 0.
        reply.setDataPosition(0x08);
        int audioformat = AudioFormat.FORMAT_BUTT.getValue();
        if (ret == 0) { 
			audioformat = reply.readInt(); 
        }
		
		request.recycle();
		reply.recycle();
		return AudioFormat.getFormat(audioformat).getName();
	}	
	public static <MediaPlayer_T> long getFileSize(MediaPlayer_T mediaPlayer) {
		if (mediaPlayer == null) {
			return -1;
		}
		
		Parcel request = Parcel.obtain();
		request.writeInterfaceToken("android.media.IMediaPlayer");
		request.writeInt(5028);
		Parcel reply = Parcel.obtain();
		invoke(mediaPlayer, request, reply);
        int ret = reply.readInt();
        // -1 stays the result unless the status is 0, the same value a null player gets.
        long fileSize = -1;
		if ( ret == 0  )
		{
			reply.setDataPosition(0x0c);
			fileSize = reply.readLong();
		}
		
		request.recycle();
		reply.recycle();		
		return fileSize;
	}
	
	/**
	 * Public fields for the tag strings returned by getMusicInfo; each holds "unknown" until a
	 * successful reply replaces it.
	 */
	public static class MusicInfo {
		public String name;
		public String album;
		public String title;
		public String artist;
		public String genre;
		public String date;
	}	
	public static <MediaPlayer_T> MusicInfo getMusicInfo(MediaPlayer_T mediaPlayer) {
		MusicInfo info = new MusicInfo();
		info.name = UNKNOWN_STRING;
		info.album = UNKNOWN_STRING;
		info.title = UNKNOWN_STRING;
		info.artist = UNKNOWN_STRING;
		info.genre = UNKNOWN_STRING;
		info.date = UNKNOWN_STRING;
		if (mediaPlayer == null) {
			return info;
		}
		
		Parcel request = Parcel.obtain();
		request.writeInterfaceToken("android.media.IMediaPlayer");
		request.writeInt(5028);
		Parcel reply = Parcel.obtain();
		invoke(mediaPlayer, request, reply);
		int ret = reply.readInt();
		if ( ret == 0 ) {
			// The six strings are read one after another from offset 20, in this order; a non-zero
			// status leaves all of them "unknown".
			reply.setDataPosition(0x14);
			info.name = reply.readString();
			info.album = reply.readString();
			info.title = reply.readString();
			info.artist = reply.readString();
			info.genre = reply.readString();
			info.date = reply.readString();
		}
		
		request.recycle();
		reply.recycle();	
		return info;
	}
}
