/*
 * Implements the IDMRCallback interface that the player side uses to report playback events and
 * timing back to the native DMR. Each notification is forwarded through this instance's own
 * DMRManager, and checked exceptions are logged and swallowed, so the caller never learns that a
 * native notification failed. Current and total time are only stored here and read back through
 * the getters, with no link to the native layer in this code.
 */
package com.selnelor.dlna.dmr;

import android.util.Log;

import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.exception.ModuleNotInitException;

public class DMRCallback extends IDMRCallback.Stub {
    private static final String TAG = "DMRCallback";

    private DMRManager dmrManager;
    /**
     * Written by setCurTime and read by getCurTime; it stays 0 until first set.
     */
    private int curTime;
    /**
     * Same pattern as curTime, for the media length.
     */
    private int allTime;
    
    public DMRCallback() {
        dmrManager = new DMRManager(DMRNative.getInstance());
    }

    @Override
    public void setProcValue(String strEntryName, String strParaType, String value) {
        // Only the status that DMRManager maps to ApiCallFailException is logged; any other native
        // result passes silently.
        try {
            dmrManager.setProcValue(strEntryName, strParaType, value);
        } catch (ApiCallFailException e) {
            Log.e(TAG, "dmrManager.setProcValue() throw ApiCallFailException", e);
        }
    }

    @Override
    public void openNotify() {
        try {
            dmrManager.openNotify();
        } catch (ApiCallFailException e) {
            Log.e(TAG, "dmrManager.openNotify() throw ApiCallFailException", e);
        } catch (ModuleNotInitException e) {
            Log.e(TAG, "dmrManager.openNotify() throw ModuleNotInitException", e);
        }
    }

    @Override
    public void playNotify() {
        try {
            dmrManager.playNotify();
        } catch (ApiCallFailException e) {
            Log.e(TAG, "dmrManager.playNotify() throw ApiCallFailException", e);
        } catch (ModuleNotInitException e) {
            Log.e(TAG, "dmrManager.playNotify() throw ModuleNotInitException", e);
        }
    }

    @Override
    public void pauseNotify() {
        try {
            dmrManager.pauseNotify();
        } catch (ApiCallFailException e) {
            Log.e(TAG, "dmrManager.pauseNotify() throw ApiCallFailException", e);
        } catch (ModuleNotInitException e) {
            Log.e(TAG, "dmrManager.pauseNotify() throw ModuleNotInitException", e);
        }
    }

    @Override
    public void seekNotify(int pos) {
        try {
            // The position arrives as an int and is turned into a decimal string by DMRManager
            // before it reaches native code.
            dmrManager.seekNotify(pos);
        } catch (ApiCallFailException e) {
            Log.e(TAG, "dmrManager.seekNotify() throw ApiCallFailException", e);
        } catch (ModuleNotInitException e) {
            Log.e(TAG, "dmrManager.seekNotify() throw ModuleNotInitException", e);
        }
    }

    @Override
    public void stopNotify() {
        try {
            dmrManager.stopNotify();
        } catch (ApiCallFailException e) {
            Log.e(TAG, "dmrManager.stopNotify() throw ApiCallFailException", e);
        } catch (ModuleNotInitException e) {
            Log.e(TAG, "dmrManager.stopNotify() throw ModuleNotInitException", e);
        }
    }
    
    @Override
    public void openActivityNotify(int contentType){
        // Activity notifications carry no status and throw nothing, so they are passed straight
        // through without a try block.
        dmrManager.openActivityNotify(contentType);
    }
    
    @Override
    public void openningActivityNotify(int contentType) {
        dmrManager.openningActivityNotify(contentType);
    }
    
    @Override
    public void destroyActivityNotify(int contentType) {
        dmrManager.destroyActivityNotify(contentType);
    }

    /**
     * This method is used to store current time of media file
     */
    @Override
    public void setCurTime(int curTime) {
        // No range check is made: any int, including a negative one, is stored as given.
        this.curTime = curTime;
    }

    /**
     * This method is used to get current time of media file
     */
    @Override
    public int getCurTime() {
        return curTime;
    }

    /**
     * This method is used to store length of media file
     */
    @Override
    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }
    
    /**
     * This method is used to get length of media file
     */
    @Override
    public int getAllTime() {
        return allTime;
    }
}
