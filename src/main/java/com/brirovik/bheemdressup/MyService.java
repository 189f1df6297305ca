/*
 * A started, unbound service owns a single MediaPlayer. onStartCommand creates the player only
 * when none exists, so repeated starts share one playback. onDestroy tears the player down and
 * clears the field, so a later start builds a fresh one.
 */
package com.brirovik.bheemdressup;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music of the dress-up screens: plays the tune looping while the service is started,
 * and stops and releases it when the service is stopped.
 */
public class MyService extends Service {

	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; returning null tells the system no client can bind to this
		// service.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every screen starts the service again on resume; the tune already playing goes on.
		if (player == null) {
			player = MediaPlayer.create(this, R.raw.tune);
			player.setLooping(true);
			player.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
