/*
 * Wraps DMRAbstractNative and turns its byte status codes into checked exceptions. Playback
 * notifications send one ActionCode value through HI_MediaPlayerStateNotify. create runs init,
 * naming and creation in sequence, and destroy runs destroy and then deinit; each sequence stops
 * at the first code it maps to an exception. Status values that are not tested count as success,
 * and calls without status checks simply forward to the native object.
 */
package com.selnelor.dlna.dmr;

import android.content.Context;
import android.util.Log;

import com.selnelor.dlna.dmr.action.ActionCode;
import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.exception.DMXBusyException;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;
import com.selnelor.dlna.util.CommonDef;

public class DMRManager {
    private static final String TAG = "DMRManager";
    
    /**
     * Supplied by the caller; the binder and callback classes both pass DMRNative.getInstance().
     */
    private DMRAbstractNative dmrNative;
    
    public DMRManager(DMRAbstractNative dmrNative){
        this.dmrNative = dmrNative;
    }
    
    public void openNotify() throws ApiCallFailException, ModuleNotInitException {
        Log.d(TAG, "openNotify");
        // Open, play, pause and stop send no parameter, so the param argument is null.
        byte ret = dmrNative.HI_MediaPlayerStateNotify(ActionCode.EV_PLAY_OPEN.getValue(), null);
        // Only 7 and 9 are checked; any other return value lets the method return normally.
        if (ret == 7) {
            throw new ApiCallFailException("call HI_MediaPlayerStateNotify fail");
        } else if (ret == 9) {
            throw new ModuleNotInitException("MediaPlayer module is not initiallized");
        }
    }

    public void playNotify() throws ApiCallFailException, ModuleNotInitException {
        Log.d(TAG, "playNotify");
        byte ret = dmrNative.HI_MediaPlayerStateNotify(ActionCode.EV_PLAY_PLAYing.getValue(), null);
        if (ret == 7) {
            throw new ApiCallFailException("call HI_MediaPlayerStateNotify fail");
        } else if (ret == 9) {
            throw new ModuleNotInitException("MediaPlayer module is not initiallized");
        }
    }

    public void pauseNotify() throws ApiCallFailException, ModuleNotInitException {
        Log.d(TAG, "pauseNotify");
        byte ret = dmrNative.HI_MediaPlayerStateNotify(ActionCode.EV_PLAY_PAUSE.getValue(), null);
        if (ret == 7) {
            throw new ApiCallFailException("call HI_MediaPlayerStateNotify fail");
        } else if (ret == 9) {
            throw new ModuleNotInitException("MediaPlayer module is not initiallized");
        }
    }

    public void stopNotify() throws ApiCallFailException, ModuleNotInitException {
        Log.d(TAG, "stopNotify");
        byte ret = dmrNative.HI_MediaPlayerStateNotify(ActionCode.EV_PLAY_STOPPED.getValue(), null);
        if (ret == 7) {
            throw new ApiCallFailException("call HI_MediaPlayerStateNotify fail");
        } else if (ret == 9) {
            throw new ModuleNotInitException("MediaPlayer module is not initiallized");
        }
    }

    public void seekNotify(int pos) throws ApiCallFailException, ModuleNotInitException {
        // The position is sent as its decimal string: for example, pos 1500 becomes "1500", and a
        // negative value keeps its minus sign.
        byte ret = dmrNative.HI_MediaPlayerStateNotify(ActionCode.EV_PLAY_SEEK.getValue(), "" + pos);
        if (ret == 7) {
            throw new ApiCallFailException("call HI_MediaPlayerStateNotify fail");
        } else if (ret == 9) {
            throw new ModuleNotInitException("MediaPlayer module is not initiallized");
        }
    }
    
    public void openActivityNotify(int contentType) {
        dmrNative.openActivityNotify(contentType);
    }
    
    public void openningActivityNotify(int contentType) {
        dmrNative.openningActivityNotify(contentType);
    }

    public void destroyActivityNotify(int contentType) {
        dmrNative.destroyActivityNotify(contentType);
    }

    public void setDescriptionPath(String description_path) {
        dmrNative.HI_DmrSetDescriptionPath(description_path);
    }

    public void create(Context context, String strDeviceName, String strAdapterName) 
    		throws ApiCallFailException, ModuleNotInitException, ModuleAlreadyRunningException {
        Log.d(TAG, "create");

        // If init returns 7, nothing further runs; any other value falls through to naming and
        // creation.
        if (7 == dmrNative.HI_DmrInit()) {
            throw new ApiCallFailException("call HI_DmrInit fail");
        }
        
        // The return value of HI_DmrSetName is not checked, so a naming failure does not stop
        // creation.
        dmrNative.HI_DmrSetName(strDeviceName);
        // The MAC address is looked up for the named adapter and passed, together with the adapter
        // name, to HI_DmrCreate.
        String strMacAddress = CommonDef.getCurrentMacAddress(context, strAdapterName);
        // Codes 7, 9 and 10 each map to one declared exception, thrown after HI_DmrInit has
        // already run.
        byte ret = dmrNative.HI_DmrCreate(strAdapterName, strMacAddress);
        if (ret == 7) {
            throw new ApiCallFailException("call HI_DmrCreate fail");
        } else if (ret == 9) {
            throw new ModuleNotInitException("DMR module is not initiallized");
        } else if (ret == 10) {
            throw new ModuleAlreadyRunningException("DMR module is already running");
        }
    }

    public void destroy() throws ApiCallFailException, ModuleNotInitException, DMXBusyException {
        Log.d(TAG, "destroy");
        // When destroy returns 7, 9 or 11, the method throws before HI_DmrDeInit, so deinit is
        // skipped.
        byte ret = dmrNative.HI_DmrDestroy();
        if (ret == 7) {
            throw new ApiCallFailException("call HI_DmrDestroy fail");
        } else if (ret == 9) {
            throw new ModuleNotInitException("DMR module is not initiallized");
        } else if (ret == 11) {
            throw new ApiCallFailException("HI_Destroy");
        }
        
        // Deinit is the only step that can raise DMXBusyException, on code 8.
        ret = dmrNative.HI_DmrDeInit();
        if (ret == 7) {
            throw new ApiCallFailException("call HI_DmrDeInit fail");
        } else if (ret == 9) {
            throw new ModuleNotInitException("DMR module is not initiallized");
        } else if (ret == 8) {
            throw new DMXBusyException();
        }
    }

    public void setName(String name) {
        Log.d(TAG, "setName");
        // The native return value is ignored, so this method never reports failure.
        dmrNative.HI_DmrResetName(name);
    }

    public void setDeviceName(String dmrName, String name) throws ApiCallFailException {
        // Only code 7 is treated as failure here.
        if (dmrNative.HI_DmrSetDeviceName(dmrName, name) == 7) {
            throw new ApiCallFailException("HI_SetDeviceName");
        }
    }

    public void setProcValue(String strEntryName, String strParaType, String value) throws ApiCallFailException {
        if (dmrNative.HI_DmrSetProcValue(strEntryName, strParaType, value) == 7) {
            throw new ApiCallFailException("HI_DmrSetProcValue");
        }
    }

}
