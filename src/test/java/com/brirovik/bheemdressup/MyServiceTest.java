/*
 * Checks MyService's player lifecycle. The first start command must begin looping playback, and a
 * second start command must reuse the same player. destroy must release the player to the END
 * state and clear the field.
 */
package com.brirovik.bheemdressup;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	@Test
	public void playsTheTuneLoopingUntilStopped() {
		// Stands in for the device's decoder.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		MediaPlayer player = controller.get().player;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		controller.startCommand(0, 2);
		// Getting the same instance back shows that a repeated start does not replace the running
		// player.
		assertSame(player, controller.get().player);
		controller.destroy();
		// END is the state a MediaPlayer reaches once it has been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(controller.get().player);
	}
}
