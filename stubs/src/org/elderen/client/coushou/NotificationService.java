package org.elderen.client.coushou;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the app's push client service, whose push server can't be had. It runs from
 * ServiceManager's start until its stop and connects nowhere; the broadcasts that
 * NotificationReceiver handles are the ones the real service would send.
 */
public class NotificationService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
