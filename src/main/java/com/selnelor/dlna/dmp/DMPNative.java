/*
 * Binds the DMP operations to the native library dmp_jni and relays device add and remove events
 * to a single listener. All state is static: the singleton, the stored context and the listener.
 * The notify methods log, then call the listener if one is set; otherwise the event is dropped.
 */
package com.selnelor.dlna.dmp;

import android.content.Context;
import android.util.Log;

public class DMPNative implements DMPAbstractNative {

    private static Context mContext=null;
    /**
     * Created when the class initializes, so getInstance returns this one object.
     */
    private static DMPNative instance = new DMPNative();

    public static DMPNative getInstance() {
        return instance;
    }

    private static final String TAG = "DMPNative";

    public native String HI_DmpGetHead(String uuid);

    public native int DmpCreate(String alInterface, String mac);

    public native int DmpDestroy();

    public native String DmpGetDeviceList();

    public native byte[] DmpGetDeviceList2();
    // strTargetObjectID browseObjectID
    // ucSyPos, targetSearchType
    public native String DmpObjectSearch(String strDmsName,
            String strTargetObjectID, short usStartIndex, short usReqNum,
            char ucSyPos, char ucSyType);

    public native String DmpObjectSearch2(String strDmsUuid,
            String strTargetObjectID, short usStartIndex, short usReqNum,
            char ucSyPos, char ucSyType);

    public native int DmpBreakBrowse();

    static {
        // This must succeed before any native method here can run. If it fails, class
        // initialization throws UnsatisfiedLinkError.
        System.loadLibrary("dmp_jni");
    }

    @Override
    public void setContext(Context context) {
        // Static, so the last call wins for every instance. It is read only in the notify log
        // lines.
        mContext=context;
    }

    public static void notifyAddDevice(String strDevice) {
        Log.d(TAG, "addDevice strDevice=" + strDevice+",mContext="+mContext);
         if(mOnDMSChangeListener!=null){
             mOnDMSChangeListener.onDMSItemChange(true, strDevice);
            }
    }

    public static void notifyRemoveDevice(String uuid) {
        Log.d(TAG, "removeDms UUID=" + uuid+",mContext="+mContext);

        if (mOnDMSChangeListener != null) {
            mOnDMSChangeListener.onDMSItemChange(false, uuid);
        }
    }

    private static OnDMSChangeListener mOnDMSChangeListener=null;
    /**
     * Holds one listener, replacing any earlier one. Passing null stops delivery.
     */
    public static void setOnDMSChangeListener(OnDMSChangeListener l){
        mOnDMSChangeListener=l;
    }
    public static final String DMP_DEVICE_NOTIFY_ISADD_FLAGE = "isadd";
    public static final String DMP_DEVICE_NOTIFY_VALUE_FLAGE = "value";

    public interface OnDMSChangeListener {
        void onDMSItemChange(boolean isAdd,String value);
    }

}
