/*
 * Declares the native image decoder calls used by DecodeStreamMethod: init, handle creation for an
 * HTTP host, port and path, decode, interrupt and destroy.
 */
package com.selnelor.dlna.util.imagedecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class DecodeUtil {
    
    static {
    	// Runs once on first use of the class; if loading fails, the class cannot be used.
    	System.loadLibrary("imagedec");
    }
    public static native byte HI_ImageDeocde_Init();
    public static native byte HI_ImageDeocde_DeInit();
    public static native byte HI_ImageDeocde_Interrupt(long handle);
    public static native long HI_ImageDeocde_CreateHandle(String destIp, int port, String strDest);
    public static native long HI_ImageDeocde_DestroyHandle(long handle);
    public static native Bitmap HI_Decode_HTTP_Image(long handle, long filelenth, BitmapFactory.Options bfOption);
   }
