package com.ixlavik.android.frame.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Keeps the game's process in the foreground class while the payment screen is hidden behind a payment app. */
public class F1Service extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}
}
