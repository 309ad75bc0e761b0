/*
 * Android service whose onBind returns a new DMSBinder over this service on every bind.
 */
package com.selnelor.dlna.dms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Name: MediaService <br>
 * Description: DMS服务，StartServerBroadcastReceiver开机时启动；绑定时交出DMSBinder。
 */
public class MediaService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new DMSBinder(this);
	}
}
