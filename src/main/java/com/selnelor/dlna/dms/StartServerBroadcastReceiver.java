/*
 * Starts MediaService for the owner user when the boot-completed broadcast arrives; any other
 * action is ignored.
 */
package com.selnelor.dlna.dms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

/**
 * Name: StartServerBroadcastReceiver <br>
 * Description: 启动DMS 服务的广播接收者.
 * 
 * 
 */
public class StartServerBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();

		if ("android.intent.action.BOOT_COMPLETED".equals(strAction)) {
			Intent serviceDMSIntent = new Intent(context, MediaService.class);
			// Targets the owner user instead of the calling user.
			context.startServiceAsUser(serviceDMSIntent, UserHandle.OWNER);
		}
	}
}
