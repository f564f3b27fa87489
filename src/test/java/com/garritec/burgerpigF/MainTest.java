/*
 * Tests Main's start with settings stored in "BURGER_PIG". Music and volume are read into G, while
 * effects, never stored, keeps true. G's size and scale come from the device, and the window gets
 * flags. The music plays only when enabled, and after a delay the Menu screen opens and Main
 * finishes.
 */
package com.garritec.burgerpigF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class MainTest extends Host {
	@Test
	@Config(qualifiers = "w400dp-h960dp-port-mdpi")
	public void startReadsSettingsPlaysMusicAndOpensMenu() throws Exception {
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("BURGER_PIG", 0);
		// The int volume 30 is read as 0.3f.
		settings.edit().putBoolean("music", false).putInt("volume", 30).commit();

		Main silent = Robolectric.buildActivity(Main.class).setup().get();
		assertFalse(G.music);
		assertTrue(G.effects);
		assertEquals(0.3f, G.volume, 1e-6);
		assertFalse(G.sdBackground.isPlaying());
		// On the 400x960 dp mdpi portrait device, the longer side 960 becomes the width, so scaleX
		// is 960/480 = 2 and scaleY is 400/320 = 1.25.
		assertEquals(960, G.width, 0);
		assertEquals(2, G.scaleX, 1e-6);
		assertEquals(1.25, G.scaleY, 1e-6);
		int flags = silent.getWindow().getAttributes().flags;
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

		settings.edit().putBoolean("music", true).commit();
		Main playing = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(G.sdBackground.isPlaying());
		assertTrue(G.sdBackground.isLooping());
		assertEquals(0.3f, shadowOf(G.sdBackground).getLeftVolume(), 1e-6);

		// The Menu is not yet requested at 1.3 s, but it is after 1.8 s once the main looper
		// idles.
		Thread.sleep(1300);
		assertFalse(playing.isFinishing());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted(Menu.class, playing);
		assertTrue(playing.isFinishing());
		// The first, silent Main has also finished by then.
		assertTrue(silent.isFinishing());
	}
}
