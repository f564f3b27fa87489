/*
 * Tests the game screen under Robolectric in two ways. One test runs the game's own thread on the
 * shadowed Surface and plays a round by touch, reading the texts each posted frame drew. The other
 * tests build the activity and make a GameThread they never start. They step its gameLoop frame by
 * frame, handing it a Canvas through the reflected cv field, and read or set fields such as hero,
 * score1 and chrono the same way. Frame counts go 30 to a second, as getChrono(30) reads "00:01".
 */
package com.garritec.burgerpigF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class GameTest extends Host {
	private Game game;
	private Game.GameThread thread;
	private View surface;
	/**
	 * A holder attached to no view, so steps draws into it and shown() returns the texts of the
	 * last stepped frame.
	 */
	private final Surface.Screen screen = new Surface.Screen();

	/**
	 * Polls every 20 ms and fails the test once millis have passed; a condition that already holds
	 * returns at once.
	 */
	private static void await(BooleanSupplier shown, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!shown.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("not shown within " + millis + " ms");
			}
			Thread.sleep(20);
		}
	}

	/** Drags from one point of the design space to another on the game's surface. */
	static void drag(View surface, int x0, int y0, int x1, int y1) {
		// A single move from start to end; with equal ends, as for the pause corner, the drag is a
		// tap.
		touch(surface, MotionEvent.ACTION_DOWN, x0, y0);
		touch(surface, MotionEvent.ACTION_MOVE, x1, y1);
		touch(surface, MotionEvent.ACTION_UP, x1, y1);
	}

	/** Drags the burger from the tray, or the water from its place, to the pig's mouth. */
	private void feed() {
		// Host sets scale 1, so these design points are also the view's pixels.
		drag(surface, 438, 272, 220, 110);
	}

	private void drink() {
		drag(surface, 90, 252, 220, 110);
	}

	/**
	 * Index 3 is the clock "mm:ss", and substring(3) keeps only the seconds, so "01:05" gives 5.
	 */
	private static int seconds(List<String> frame) {
		return Integer.parseInt(frame.get(3).substring(3));
	}

	@Test
	@Config(shadows = Surface.class)
	public void aRoundAsAPlayerPlaysIt() throws Exception {
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		game = controller.get();
		surface = game.findViewById(R.id.SVGame);
		// The cast holds because the Surface shadow's getHolder returns its Screen.
		Surface.Screen device = (Surface.Screen) ((SurfaceView) surface).getHolder();
		Thread round = (Thread) get("gameThread");
		List<Throwable> ended = new ArrayList<>();
		// Collects whatever kills the game thread, so the end of the test can check that none did.
		round.setUncaughtExceptionHandler((thread, killedBy) -> ended.add(killedBy));

		// The first frame shows round 1, both scores 0 and the clock at 00:00.
		await(() -> device.shown().size() == 4, 1000);
		assertEquals(List.of("1", "0", "0", "00:00"), device.shown());
		// The scene slides in for 4 s, then the clock runs.
		await(() -> device.shown().size() == 4 && seconds(device.shown()) == 1, 10000);

		// The score reads 1 only once the chewing is over, about 48 frames later.
		feed();
		await(() -> device.shown().get(1).equals("1"), 4000);

		List<String> before = device.shown();
		// While paused the posted frames draw no text, and the test checks they stay empty for 2
		// s.
		drag(surface, 20, 300, 20, 300); // the pause corner
		await(() -> device.shown().isEmpty(), 1000);
		Thread.sleep(2000);
		assertTrue(device.shown().isEmpty());
		drag(surface, 20, 300, 20, 300); // the pause corner
		await(() -> !device.shown().isEmpty(), 1000);
		// The clock gains at most a second across the pause, so paused time is not counted.
		assertTrue(seconds(device.shown()) - seconds(before) <= 1);

		// Fed on, the pig falls sick after 3 to 7 burgers, and without water the round is lost.
		for (int i = 0; i < 20 && started() == null; i++) {
			feed();
			Thread.sleep(1800);
		}
		assertStarted(Over.class, game);
		controller.pause().stop().destroy();
		// Host started the music, and ending the round keeps it playing.
		assertTrue(G.sdBackground.isPlaying());
		// Leaving the screen ends the game thread through its loop, as Android's Thread.stop() throws.
		assertFalse(round.isAlive());
		assertEquals(List.of(), ended);
	}

	// The rules below step, frame by frame, a game thread that the test does not start.

	private static Field field(Class<?> owner, String name) throws Exception {
		// setAccessible lets the test reach private fields.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private Object get(String name) throws Exception {
		return field(Game.class, name).get(game);
	}

	/**
	 * setInt needs the field to be an int.
	 */
	private void set(String name, int value) throws Exception {
		field(Game.class, name).setInt(game, value);
	}

	private Game.Hero hero() throws Exception {
		return (Game.Hero) get("hero");
	}

	/**
	 * Each frame gets a fresh Frame canvas before gameLoop, and posting it afterwards makes
	 * screen.shown() hold that frame's texts.
	 */
	private void steps(int frames) throws Exception {
		Field cv = field(Game.GameThread.class, "cv");
		for (int i = 0; i < frames; i++) {
			Canvas canvas = screen.lockCanvas();
			cv.set(thread, canvas);
			thread.gameLoop();
			screen.unlockCanvasAndPost(canvas);
		}
	}

	/** A game as Robolectric starts it, stepped through the 4 s intro, its touches as on a device. */
	private void startRound() throws Exception {
		game = Robolectric.buildActivity(Game.class).setup().get();
		thread = game.new GameThread();
		surface = game.findViewById(R.id.SVGame);
		// The test attaches the game's own touch listener, so touches reach it as on a device.
		surface.setOnTouchListener((View.OnTouchListener) get("touchGame"));
		// The intro lasts 120 frames: the hero's index is still 0 after 119 and turns to 1 on the
		// 120th.
		steps(119);
		assertEquals(0, hero().getIndex());
		steps(1);
		assertEquals(1, hero().getIndex());
	}

	/**
	 * Index 4 is the sick face; each burger gets a full 48-frame chew, and more than 7 burgers
	 * fails the test.
	 */
	private int feedUntilSick() throws Exception {
		int fed = 0;
		while (hero().getIndex() != 4) {
			assertTrue(++fed <= 7);
			feed();
			steps(48);
		}
		return fed;
	}

	private Intent started() {
		return shadowOf(game).peekNextStartedActivity();
	}

	@Test
	public void clockText() throws Exception {
		startRound();
		// Frames map to mm:ss at 30 to a second: 29 frames is still 00:00, and 1800 frames is
		// 01:00.
		assertEquals("00:00", thread.getChrono(29));
		assertEquals("00:01", thread.getChrono(30));
		assertEquals("00:10", thread.getChrono(300));
		assertEquals("00:59", thread.getChrono(1799));
		assertEquals("01:00", thread.getChrono(1800));
	}

	@Test
	public void opponentIntervalShortensByRound() throws Exception {
		startRound();
		// Each row is round, least and most frames allowed in toInc2; for example round 10 always
		// gives 1. The 100 draws cover its randomness.
		int[][] ranges = { { 1, 75, 140 }, { 10, 1, 1 }, { 12, 16, 31 } };
		for (int[] range : ranges) {
			G.round = range[0];
			for (int i = 0; i < 100; i++) {
				thread.getToInc2();
				int frames = (Integer) get("toInc2");
				assertTrue(range[0] + ": " + frames, frames >= range[1] && frames <= range[2]);
			}
		}
	}

	@Test
	public void heroChewsThenScoresWithEffectsOnlyWhenOn() throws Exception {
		startRound();
		SoundPool sounds = (SoundPool) field(Game.Hero.class, "snds").get(hero());
		feed();
		steps(1);
		// Chewing shows index 3 on the first frame and plays eat1 at Host's volume 0.5.
		assertEquals(3, hero().getIndex());
		assertEquals(0.5f, shadowOf(sounds).getResourcePlaybacks(R.raw.eat1).get(0).leftVolume, 1e-6);
		steps(12);
		assertEquals(2, hero().getIndex());
		steps(34);
		// The score still reads 0 after 47 frames and turns to 1 on the 48th, when eat2 has been
		// played twice.
		assertEquals("0", screen.shown().get(1));
		steps(1);
		assertEquals("1", screen.shown().get(1));
		assertEquals(1, hero().getIndex());
		assertEquals(2, shadowOf(sounds).getResourcePlaybacks(R.raw.eat2).size());

		// With effects off the burger still scores but eat1 is not played again.
		G.effects = false;
		feed();
		steps(48);
		assertEquals("2", screen.shown().get(1));
		assertEquals(2, shadowOf(sounds).getResourcePlaybacks(R.raw.eat1).size());
	}

	@Test
	public void sicknessAfterTheDrawnBurgersAndWaterForTheIdleOrSickFace() throws Exception {
		startRound();
		SoundPool sounds = (SoundPool) field(Game.Hero.class, "snds").get(hero());
		int fed = feedUntilSick();
		assertTrue(fed >= 3);
		// A sick pig does not eat: 100 more frames change neither the face nor the score.
		feed();
		steps(100);
		assertEquals(4, hero().getIndex());
		assertEquals("" + fed, screen.shown().get(1));
		assertNull(started());

		drink();
		// Water brings back index 1 at once, and 200 more frames cause no loss.
		assertEquals(1, hero().getIndex());
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.tomar));
		steps(200);
		assertNull(started());

		feed();
		steps(1);
		// Water while chewing does nothing: the face stays 3 and tomar is not played again.
		drink();
		assertEquals(3, hero().getIndex());
		assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.tomar).size());
	}

	@Test
	public void sickForFourSecondsWithoutWaterLoses() throws Exception {
		startRound();
		feedUntilSick();
		// Counted from feedUntilSick's return, the loss comes on the 119th frame and not before,
		// and it clears G.flag.
		steps(118);
		assertNull(started());
		steps(1);
		assertStarted(Over.class, game);
		assertFalse(G.flag);
	}

	@Test
	public void resultAtOneMinuteATieLoses() throws Exception {
		// Each row is score1, score2 and the expected face: a 3-3 tie gives 5, which loses, and
		// 4-3 gives 6, which wins.
		int[][] scores = { { 3, 3, 5 }, { 4, 3, 6 } };
		for (int[] score : scores) {
			startRound();
			set("score1", score[0]);
			set("score2", score[1]);
			set("chrono", 1799);
			steps(1);
			assertEquals(score[2], hero().getIndex());
			steps(59);
			assertEquals("01:00", screen.shown().get(3));
			assertNull(started());
			steps(1);
			Class<?> next = score[2] == 5 ? Over.class : Win.class;
			assertStarted(next, game);
		}
	}
}
