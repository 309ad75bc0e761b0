/*
 * Exposes the DMR to binder clients by forwarding each IDMRServer call to a DMRManager built over
 * the DMRNative singleton. Exceptions from the manager's create, destroy and setDeviceName are
 * caught, logged and turned into a false result, so remote callers see only a boolean. One
 * IDMRCallback, created once and shared by every binder instance, is handed out through
 * getDMRCallback. A single registered player controller is held here for later retrieval.
 */
package com.selnelor.dlna.dmr;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.exception.DMXBusyException;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;
import com.selnelor.dlna.util.CommonDef;

public class DMRBinder extends IDMRServer.Stub {
    private static final String TAG = "DMRBinder";
    /**
     * Static so that all binder instances return the same callback; only the first constructor
     * call creates it.
     */
    private static IDMRCallback callback;

    private IDMRPlayerController mPlayerController;
    private DMRManager dmrManager;
    private Context context;

	public DMRBinder(Context context) {
		this.context = context;
        // Each binder owns its own manager, but every manager talks to the same DMRNative
        // instance.
        dmrManager = new DMRManager(DMRNative.getInstance());

        if (callback == null) {
            callback = IDMRCallback.Stub.asInterface(new DMRCallback());
        }
        // Hands this binder to DMRNative last, after the callback and manager are already set up.
        DMRNative.registerDMRBinder(this);
    }

    @Override
    public void sendBroadcast(Intent intent) throws RemoteException {
        // A null intent is logged and dropped rather than passed to CommonDef.sendBroadcastEx.
        if (intent == null) {
            Log.e(TAG, "DMRBinder: sendBroadcast intent is null, send fail");
            return;
        }
        CommonDef.sendBroadcastEx(context, intent);
    }

    @Override
    public void setDescriptionPath(String description_path) {
        dmrManager.setDescriptionPath(description_path);
    }

    @Override
    public boolean create(String strDeviceName, String strAdapterName) throws RemoteException {
        Log.d(TAG, "create()");
        boolean result = true;
        // Returns true only when create finishes without any of the three checked exceptions; the
        // reason for a failure goes only to the log.
        try {
            dmrManager.create(context, strDeviceName, strAdapterName);
        } catch (ApiCallFailException e) {
            result = false;
            Log.e(TAG, "dmrManager.create() throw ApiCallFailException", e);
        } catch (ModuleNotInitException e) {
            result = false;
            Log.e(TAG, "dmrManager.create() throw ModuleNotInitException", e);
        } catch (ModuleAlreadyRunningException e) {
            result = false;
            Log.e(TAG, "dmrManager.create() throw ModuleAlreadyRunningException", e);
        }
        return result;
    }

    @Override
    public boolean destroy() throws RemoteException {
        Log.d(TAG, "destroy()");
        boolean result = true;
        try {
            dmrManager.destroy();
        } catch (ApiCallFailException e) {
            result = false;
            Log.e(TAG, "dmrManager.destroy() throw ApiCallFailException", e);
        } catch (ModuleNotInitException e) {
            result = false;
            Log.e(TAG, "dmrManager.destroy() throw ModuleNotInitException", e);
        } catch (DMXBusyException e) {
            result = false;
            Log.e(TAG, "dmrManager.destroy() throw DMXBusyException", e);
        }
        return result;
    }

    @Override
    public void setName(String name) throws RemoteException {
        Log.d(TAG, "setName()");
        // No result is reported, because DMRManager.setName ignores the native return value.
        dmrManager.setName(name);
    }

    @Override
    public IDMRCallback getDMRCallback() throws RemoteException {
        return callback;
    }

    @Override
    public boolean setDeviceName(String dmrName, String name) {
        boolean result = true;
        try {
            dmrManager.setDeviceName(dmrName, name);
        } catch (ApiCallFailException e) {
            result = false;
            Log.e(TAG, "dmrManagersetDeviceName() throw ApiCallFailException", e);
        }
        return result;
    }

    @Override
    public void registerPlayerController(IDMRPlayerController playerController) {
        // Only one controller is kept: a new registration replaces the previous one, and
        // getDMRPlayerController returns null after unregister or before any registration.
        mPlayerController = playerController;
    }

    @Override
    public void unregisterPlayerController() {
        mPlayerController = null;
    }

    @Override
    public IDMRPlayerController getDMRPlayerController() {
        return mPlayerController;
    }
}
