/*
 * Tests the screens around the game, each starting from Host's settings. Menu, Over and Win
 * buttons open the next screen and finish their own. Options shows G's settings, and on close it
 * saves them to "BURGER_PIG" and applies them to G and the player. Over and Win move G.round.
 * Leaving a screen other than by a button stops the music until the screen comes back.
 */
package com.garritec.burgerpigF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ScreensTest extends Host {
	/** Presses the button and checks that its screen finishes into the next one with the music on. */
	private static void leaveBy(ActivityController<? extends Activity> screen, int button, Class<?> next) {
		press(screen.get().findViewById(button));
		assertStarted(next, screen.get());
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		// Once the screen is destroyed, the music plays exactly when G.music is on, so leaving
		// through a button does not stop it.
		assertEquals(G.music, G.sdBackground.isPlaying());
	}

	@Test
	public void menuOpensGameAndOptions() {
		ActivityController<Menu> menu = Robolectric.buildActivity(Menu.class).setup();
		View playNow = menu.get().findViewById(R.id.buttonPlayNow);
		touch(playNow, MotionEvent.ACTION_DOWN, 1, 1);
		// Pressing down dims the button's background alpha to 100.
		assertEquals(100, playNow.getBackground().getAlpha());
		leaveBy(menu, R.id.buttonPlayNow, Game.class);
		leaveBy(Robolectric.buildActivity(Menu.class).setup(), R.id.buttonOptions, Options.class);
	}

	@Test
	public void optionsShowSaveAndApplyTheSettings() {
		G.effects = false;
		G.volume = 0.75f;
		ActivityController<Options> options = Robolectric.buildActivity(Options.class).setup();
		ToggleButton music = options.get().findViewById(R.id.toggleMusic);
		ToggleButton effects = options.get().findViewById(R.id.toggleEffects);
		SeekBar volume = options.get().findViewById(R.id.seekVolume);
		assertTrue(music.isChecked());
		assertFalse(effects.isChecked());
		// Volume 0.75 shows as progress 75.
		assertEquals(75, volume.getProgress());

		music.setChecked(false);
		effects.setChecked(true);
		volume.setProgress(40);
		leaveBy(options, R.id.buttonClose, Menu.class);
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("BURGER_PIG", 0);
		assertFalse(settings.getBoolean("music", true));
		assertTrue(settings.getBoolean("effects", false));
		assertEquals(40, settings.getInt("volume", 0));
		assertFalse(G.music);
		assertTrue(G.effects);
		// The seek bar's 40 is saved as 40 and applied as 0.4f.
		assertEquals(0.4f, G.volume, 1e-6);

		options = Robolectric.buildActivity(Options.class).setup();
		((ToggleButton) options.get().findViewById(R.id.toggleMusic)).setChecked(true);
		((SeekBar) options.get().findViewById(R.id.seekVolume)).setProgress(20);
		leaveBy(options, R.id.buttonClose, Menu.class);
		assertTrue(settings.getBoolean("music", false));
		// Progress 20 sets the player's left volume to 0.2.
		assertEquals(0.2f, shadowOf(G.sdBackground).getLeftVolume(), 1e-6);
	}

	@Test
	public void overGoesBackToTheMenuAtRoundOne() {
		G.round = 3;
		leaveBy(Robolectric.buildActivity(Over.class).setup(), R.id.buttonMenu, Menu.class);
		// Leaving Over resets the round to 1.
		assertEquals(1, G.round);
	}

	@Test
	public void winPlaysTheNextRoundOrGoesBackToTheMenu() {
		G.round = 2;
		leaveBy(Robolectric.buildActivity(Win.class).setup(), R.id.buttonNext, Game.class);
		// Next moves round 2 to 3, while Menu resets the round to 1.
		assertEquals(3, G.round);
		leaveBy(Robolectric.buildActivity(Win.class).setup(), R.id.buttonMenu, Menu.class);
		assertEquals(1, G.round);
	}

	@Test
	public void leavingAScreenOtherwiseStopsTheMusicUntilItComesBack() {
		ActivityController<Menu> menu = Robolectric.buildActivity(Menu.class).setup();
		// Stopping the screen pauses the music, and resuming it plays the music again.
		menu.pause().stop();
		assertFalse(G.sdBackground.isPlaying());
		menu.restart().start().resume();
		assertTrue(G.sdBackground.isPlaying());

		G.music = false;
		// With music off, coming back leaves the music stopped.
		menu.pause().stop().restart().start().resume();
		assertFalse(G.sdBackground.isPlaying());
	}
}
