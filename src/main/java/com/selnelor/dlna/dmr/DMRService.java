package com.selnelor.dlna.dmr;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The renderer's service: binding it hands out a DMRBinder.
 */
public class DMRService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new DMRBinder(this);
    }
}
