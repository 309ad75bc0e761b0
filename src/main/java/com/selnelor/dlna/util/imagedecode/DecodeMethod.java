package com.selnelor.dlna.util.imagedecode;

import android.graphics.Bitmap;

/**
 * An image decode in two steps: prepare reads the image size, decode returns the image scaled
 * down towards the target size. interrupt stops a decode under way.
 */
public abstract class DecodeMethod {
	protected int width;
	protected int height;
	protected int targetWidth;
	protected int targetHeight;

	public abstract void prepare() throws DecodeException;

	public abstract Bitmap decode() throws DecodeException;

	public abstract void interrupt();

	/**
	 * The largest power of two not above n, as BitmapFactory takes inSampleSize; 1 for n below 2.
	 */
	protected static int getSquareFloor(int n) {
		return Integer.highestOneBit(Math.max(n, 1));
	}
}
