/*
 * Stand-in for Google Play services' GcmListenerService, which no public registry serves.
 * There is no push server here: a message arrives as the start intent of the service, whose
 * "from" extra and other extras are handed to onMessageReceived.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	/**
	 * This is abstract here, so every subclass must override it, while Play services gives it an
	 * empty default body.
	 */
	public abstract void onMessageReceived(String from, android.os.Bundle data);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {
			onMessageReceived(intent.getStringExtra("from"), intent.getExtras());
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
