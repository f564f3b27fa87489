package com.garritec.burgerpigF;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric: its MediaPlayer knows no media until told, and G's statics
 * live from test to test, so each test starts from what Main leaves with the default settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	@Before
	public void host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		G.width = 480;
		G.height = 320;
		G.scaleX = 1;
		G.scaleY = 1;
		G.round = 1;
		G.music = true;
		G.effects = true;
		G.volume = 0.5f;
		G.flag = true;
		G.sdBackground = MediaPlayer.create(RuntimeEnvironment.getApplication(), R.raw.musica);
		G.sdBackground.start();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Checks that the screen asked for the next one, and takes that request. */
	static void assertStarted(Class<?> next, Activity from) {
		assertEquals(next.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	static void press(View button) {
		touch(button, MotionEvent.ACTION_DOWN, 1, 1);
		touch(button, MotionEvent.ACTION_UP, 1, 1);
	}
}
