/*
 * Decodes an image served over HTTP through the native decoder in two passes that share one native
 * handle. prepare opens the handle from the URL's host, port and path and reads only the
 * dimensions. decode then picks a sample size against the target size, decodes the full bitmap and
 * destroys the handle. prepare must run before each decode, and interrupt can abort native work
 * while a handle is held.
 */
package com.selnelor.dlna.util.imagedecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.selnelor.dlna.util.CommonDef;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecodeStreamMethod extends DecodeMethod {
	private URL urlObj;
	private static final String TAG = "DecodeStreamMethod";
	private long imageHandle;
	/**
	 * Byte length given by the caller, passed to every native decode call.
	 */
	private long imageLength;

	public DecodeStreamMethod(URL urlObj,int imageLength,int targetWidth,
			int targetHeight) {
		this.urlObj = urlObj;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.imageLength =  imageLength;
	}
	
	@Override
	public void prepare() throws DecodeException {
		// get image size
		BitmapFactory.Options bfOption = new BitmapFactory.Options();
		bfOption.inJustDecodeBounds = true;
	        	        
		try {
	        Log.d(TAG,"before HI_Decode_HTTP_Image");

	        String strUrl = urlObj.toString();
	        String strDest = null;
	        String regex = "http://([0-9]+).([0-9]+).([0-9]+).([0-9]+):([0-9]+)";

	        Pattern rex = Pattern.compile(regex);
	        Matcher mat = rex.matcher(strUrl);

	        if (mat.find()){
	        	if(strUrl != null){
	        		strDest = strUrl.substring(mat.group(0).length());
	        	}

	        	Log.d(TAG, "matcher:" + mat.group(0));
	        	Log.d(TAG, "path:" + strDest);
	        }

	        DecodeUtil.HI_ImageDeocde_Init();

	        imageHandle = DecodeUtil.HI_ImageDeocde_CreateHandle(urlObj.getHost(), urlObj.getPort(), strDest);
	        Log.e(TAG, "jdoe_test, HI_ImageDeocde_CreateHandle end");

	        // A zero handle means the native side could not make one, which is reported as an
	        // out-of-memory failure.
	        if(imageHandle == 0) {
	        	Log.e(TAG, "jdoe_test, throw OOM");
	        	throw new DecodeOutOfMemoryException(
	        	"out of memory");
	        }
	        
	        // With inJustDecodeBounds set, the dimensions are read back from bfOption after this
	        // call.
	        DecodeUtil.HI_Decode_HTTP_Image(imageHandle,imageLength,bfOption);
	        Log.e(TAG, "jdoe_test, HI_Decode_HTTP_Image end");
	        Log.d(TAG," new decode width : "+bfOption.outWidth +  "deocde heigth : " +bfOption.outHeight);
	        width = bfOption.outWidth;
			height = bfOption.outHeight;
	       
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "OutOfMemoryError decodeStream inJustDecodeBounds");
			throw new DecodeOutOfMemoryException("out of memory");
		}
		if (bfOption.outWidth > 0 && bfOption.outHeight > 0) {
			width = bfOption.outWidth;
			height = bfOption.outHeight;
		}
	}

	
	
	@Override
	public Bitmap decode() throws DecodeException {
		BitmapFactory.Options bfOption = new BitmapFactory.Options();
		bfOption.inJustDecodeBounds = false;
		bfOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
		float ratioX = (float) width / targetWidth;
		float ratioY = (float) height / targetHeight;
		// Example: a 4000x3000 image for a 1920x1080 target gives floor(2.08)=2 and floor(2.78)=2,
		// so 2; an image smaller than the target gives 0, which is raised to 1.
		int sampleSize = (int) Math.max(Math.floor(ratioX), Math.floor(ratioY));
		if (sampleSize <= 0)
			sampleSize = 1;
		
		sampleSize = getSquareFloor(sampleSize);
		Log.d(TAG,"sampleSize=" + sampleSize);
		
		bfOption.inSampleSize = sampleSize;
		if (CommonDef.isSupportCertification()) {
			// The handle is destroyed after the decode on both branches; prepare makes a new one.
			// Cleared on the plain branch, so a later interrupt does not reach the freed handle.
			Bitmap bitmap = DecodeUtil.HI_Decode_HTTP_Image(imageHandle,imageLength,bfOption);
		    DecodeUtil.HI_ImageDeocde_DestroyHandle(imageHandle);
		    return bitmap;
		} else {
		    Bitmap bitmap = DecodeUtil.HI_Decode_HTTP_Image(imageHandle,imageLength,bfOption);
		    DecodeUtil.HI_ImageDeocde_DestroyHandle(imageHandle);
		    imageHandle = 0;
		    return bitmap;
		}
	}

	@Override
	public void interrupt() {
		// Guarded so that no zero handle reaches the native side, whether before prepare or after
		// decode.
		if (imageHandle != 0)
			DecodeUtil.HI_ImageDeocde_Interrupt(imageHandle);
	}
}
