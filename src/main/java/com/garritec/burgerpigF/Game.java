/*
 * Plays one round of feeding the hero in a landscape game drawn on a SurfaceView. onCreate loads
 * every drawable with bounds scaled through G and creates the Burger, Water and Hero and the touch
 * listener. onResume lays out the view and builds a new GameThread, which the surface callback
 * starts when the surface appears and joins when it goes. The thread draws at about 30 frames per
 * second, and gameLoop branches on xAnim: a negative value slides the intro in with a countdown,
 * zero plays one minute, and a positive value holds the result for 60 frames before opening Over
 * or Win. The touch listener drags the burger or the water to the mouth area, where Hero counts
 * burgers eaten or cures sickness.
 */
package com.garritec.burgerpigF;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Game extends Activity {

	private SurfaceView SVGame;
	private SurfaceHolder SVGameHolder;
	private GameThread gameThread;
	private boolean pause = false;
	private View.OnTouchListener touchGame;
	private Drawable imScenario;
	private Drawable imRound;
	private Drawable imScore1;
	private Drawable imScore2;
	private Drawable imPause;
	private Drawable imPlay;
	private Drawable imBurgers;
	private Paint ptScore;
	private Paint ptChrono;
	private int score1;
	private int score2;
	private int toInc2;
	private int toEnd;
	private int xAnim;
	private int chrono;
	private Drawable imNumbers[];
	private Burger burger;
	private Water water;
	private Hero hero;
	private AdView adView;

	// Sound
	@Override
	public void onPause() {
		super.onPause();

		// This parses as (playing && not finishing) || G.flag. While G.flag is true the player is
		// stopped. Once G.flag is cleared on leaving for Over or Win, finish() has run, so
		// isFinishing is true and the music keeps playing into the next activity.
		if (G.sdBackground.isPlaying() && !isFinishing() || G.flag) {
			G.sdBackground.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// CONTENEDOR del JUEGO
		setContentView(R.layout.game);

		// HILO del JUEGO
		// A Thread can be started only once, so every resume builds a fresh one for surfaceCreated
		// to start.
		gameThread = new GameThread();

		// SUPERFICIE del JUEGO
		SVGame = (SurfaceView) findViewById(R.id.SVGame);
		// The surface is 960 design units wide, matching the scenario bounds, while the screen is
		// 480 wide.
		SVGame.setLayoutParams(G.setParams(960, 320, 0, 0));

		// HOLDER del JUEGO
		SVGameHolder = SVGame.getHolder();
		// The touch listener is attached only in surfaceCreated, once the thread that reads
		// burger, water and hero is running.
		SVGameHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				gameThread.setRunning(true);
				gameThread.start();
				SVGame.setOnTouchListener(touchGame);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// The join is retried until the thread really exits, so the thread never draws
				// after the surface is destroyed.
				boolean retry = true;
				gameThread.setRunning(false);
				gameThread.interrupt();
				while (retry) {
					try {
						gameThread.join();
						retry = false;
					} catch (InterruptedException e) {
						// try it again
					}
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});

		// ADMOB
		if (adView != null) {
			adView.destroy();
		}
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
		adView.setLayoutParams(G.setParams(320, 50, (G.getX(480)-320)/2, G.getY(320) - 50));
		layout.addView(adView);
		adView.loadAd(new AdRequest());

		// MUSICA
		if (G.music && !G.sdBackground.isPlaying()) {
			G.sdBackground.release();
			G.sdBackground = MediaPlayer.create(getApplicationContext(),
					R.raw.musica);
			G.sdBackground.setLooping(true);
			G.sdBackground.setVolume(G.volume, G.volume);
			G.sdBackground.start();
		}
	}
	
	@Override
	public void onDestroy() {
		adView.destroy();
		// The hero's SoundPool lives as long as this activity and is released here.
		hero.snds.release();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FULLSCREEN
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// NO APAGAR PANTALLA
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// G.flag stays true during play, so a pause caused by leaving the app stops the music.
		G.flag = true;

		// ESCENARIO
		imScenario = getResources().getDrawable(R.drawable.escenario);
		imScenario.setBounds(new Rect(0, 0, G.getX(960), G.getY(320)));
		
		// ROUND
		imRound = getResources().getDrawable(R.drawable.round);
		imRound.setBounds(new Rect(0, G.getY(50), G.getX(154), G.getY(97)));

		// SCORE 1
		imScore1 = getResources().getDrawable(R.drawable.contador_de_hamburguesas);
		imScore1.setBounds(new Rect(0, 0, G.getX(120), G.getY(48)));

		// SCORE 2
		imScore2 = getResources().getDrawable(R.drawable.contador_de_hamburguesas2);
		imScore2.setBounds(new Rect(G.getX(360), 0, G.getX(480), G.getY(48)));

		// PAUSE
		imPause = getResources().getDrawable(R.drawable.pause);
		imPause.setBounds(new Rect(0, G.getY(264), G.getX(56), G.getY(320)));

		// PLAY
		imPlay = getResources().getDrawable(R.drawable.play);
		imPlay.setBounds(new Rect(0, G.getY(264), G.getX(56), G.getY(320)));

		// BURGERS
		imBurgers = getResources().getDrawable(R.drawable.hamburgesas);
		imBurgers.setBounds(new Rect(G.getX(320), G.getY(116), G.getX(644), G.getY(287)));

		// NUMBERS
		imNumbers = new Drawable[3];
		imNumbers[0] = getResources().getDrawable(R.drawable.n1);
		imNumbers[1] = getResources().getDrawable(R.drawable.n2);
		imNumbers[2] = getResources().getDrawable(R.drawable.n3);
		for (int i = 0; i < 3; i++) {
			imNumbers[i].setBounds(new Rect(G.getX(475), G.getY(110), G.getX(531), G.getY(148)));
		}

		// PADS ON TOUCH LISTENER
		touchGame = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// MOVEMOS LA HAMBURGUESA Y EL AGUA
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (x > G.getX(180) && x < G.getX(260) && y > G.getY(75) && y < G.getY(145)) {
						if (burger.getLet() && hero.getIndex() == 1) {
							hero.setEat(true);
						} else if (water.getLet() && (hero.getIndex() == 1 || hero.getIndex() == 4)) {
							hero.setEat(false);
						}
					} else if (x < G.getX(56) && y > G.getY(264)) {
						pause = !pause;
					}
					burger.setXY(G.getX(438), G.getY(272));
					burger.setLet(false);
					water.setXY(G.getX(90), G.getY(252));
					water.setLet(false);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (x > G.getX(325) && x < G.getX(480) && y > G.getY(180) && y < G.getY(295)) {
						burger.setLet(true);
					} else if (x > G.getX(64) && x < G.getX(116) && y > G.getY(221) && y < G.getY(283)) {
						water.setLet(true);
					}
				} else if (burger.getLet()) {
					burger.setXY(x, y);
				} else if (water.getLet()) {
					water.setXY(x, y);
				}
				return true;
			}
		};

		// PAINT
		Typeface tf = Typeface.createFromAsset(getAssets(),"digital-7 (italic).ttf");
		ptScore = new Paint(Paint.ANTI_ALIAS_FLAG);
		ptScore.setTypeface(tf);
		ptScore.setColor(Color.RED);
		// Text size scales with scaleY, like the heights of the images.
		ptScore.setTextSize(28 * G.scaleY);
		ptScore.setTextAlign(Paint.Align.CENTER);
		ptChrono = new Paint(Paint.ANTI_ALIAS_FLAG);
		ptChrono.setTypeface(tf);
		ptChrono.setColor(Color.RED);
		ptChrono.setTextSize(36 * G.scaleY);
		ptChrono.setTextAlign(Paint.Align.CENTER);

		// INICIAR VARIABLES
		score1 = 0;
		score2 = 0;
		// The intro starts one full screen to the left and slides to 0, where play begins.
		xAnim = - G.getX(480);
		chrono = 0;

		// INICIAR PERSONAJES
		burger = new Burger();
		water = new Water();
		hero = new Hero();
	}

	/**
	 * This rounds a uniform value in [inf, sup), so the end values get half weight. For example,
	 * getRandom(3, 7) gives 3 and 7 with a chance of 1/8 each, and 4, 5 and 6 with 1/4 each.
	 */
	public int getRandom(double inf, double sup) {
		return (int) Math.round((sup - inf) * Math.random() + inf);
	}

	// CLASE PARA EJECUTAR EL JUEGO
	class GameThread extends Thread {
		static final long FPS = 30;
		private boolean running = false;
		private Canvas cv;

		public void setRunning(boolean run) {
			running = run;
		}

		@Override
		public void run() {
			// Integer division gives 33 ms per frame.
			long ticksPS = 1000 / FPS;
			while (running) {
				// cv is cleared each frame so the finally block posts only a canvas locked in this
				// frame.
				cv = null;

				long startTime = System.currentTimeMillis();

				// While paused gameLoop is not called, so chrono, scores and countdowns all stand
				// still.
				if (!pause) {
					// JUEGO
					try {
						cv = SVGameHolder.lockCanvas();
						synchronized (SVGameHolder) {
							gameLoop();
						}
					} finally {
						if (cv != null) {
							SVGame.getHolder().unlockCanvasAndPost(cv);
						}
					}
				} else {
					// PLAY
					try {
						cv = SVGameHolder.lockCanvas();
						synchronized (SVGameHolder) {
							imPlay.draw(cv);
						}
					} finally {
						if (cv != null) {
							SVGame.getHolder().unlockCanvasAndPost(cv);
						}
					}
				}

				// ESPERA PARA ANIMACION
				long sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
				if (sleepTime > 0) {
					try {
						sleep(sleepTime);
					} catch (Exception e) {
					}
				}
			}
		}

		public void gameLoop() {
			// xAnim works as the phase: a negative value means the intro, 0 means play and a
			// positive value means the ending.
			if (xAnim == 0) {

				// DIBUJA FONDO
				imScenario.draw(cv);

				// DIBUJA CONTADORES
				imRound.draw(cv);
				imScore1.draw(cv);
				imScore2.draw(cv);

				// DIBUJA PERSONAJE
				if (hero.getEat()) {
					hero.decTime();
				}
				hero.getIm().draw(cv);

				// DIBUJA HAMBURGUESAS
				imBurgers.draw(cv);

				// DIBUJA NUMEROS
				cv.drawText("" + G.round, G.getX(105), G.getY(80), ptScore);
				cv.drawText("" + score1, G.getX(78), G.getY(31), ptScore);
				cv.drawText("" + score2, G.getX(401), G.getY(31), ptScore);
				// chrono is incremented before it is formatted, so the first play frame shows
				// frame 1.
				cv.drawText(getChrono(++chrono), G.getX(305), G.getY(35), ptChrono);
				imPause.draw(cv);

				// DIBUJA AGUA
				if (water.getTurn()) {
					// The -45 degree rotation around the water's centre applies while it is held
					// over the mouth, and save/restore keeps it off the burger drawn next.
					cv.save();
					cv.rotate(- 45, water.getX(), water.getY());
					water.getIm().draw(cv);
					cv.restore();
				} else {
					water.getIm().draw(cv);
				}

				// DIBUJA BURGER
				burger.getIm().draw(cv);
				
				// FIN DE JUEGO
				if (hero.getCountSick() == 0){
					G.flag = false;
					startActivity(new Intent(Game.this, Over.class));
					finish();
				}
				
				// SCORES
				if (--toInc2 == 0) {
					score2++;
					getToInc2();
				}
				// FPS * 60 = 1800 frames, one minute, matching the "01:00" that finAnimation
				// shows. A tie counts as a loss, since index 5 is the losing face.
				if (chrono == FPS * 60) {
					xAnim = 1;
					// The result is held for 60 frames, about 2 s, before the next activity opens.
					toEnd = 60;
					burger.setXY(G.getX(438), G.getY(272));
					water.setXY(G.getX(90), G.getY(252));
					if (score1 <= score2) {
						hero.setIndex(5);
					} else {
						hero.setIndex(6);
					}
				}
			} else if (xAnim < 0) {
				iniAnimation();
			} else {
				finAnimation();
			}
		}

		public void iniAnimation() {
			// At scale 1, xAnim goes from -480 to 0 in 120 frames of 4 units. Index 2 shows for 39
			// frames, index 1 for 40, then index 0 for 40.
			xAnim += G.getX(4);
			cv.translate(xAnim, 0);
			imScenario.draw(cv);
			imRound.draw(cv);
			imScore1.draw(cv);
			imScore2.draw(cv);
			// On arrival xAnim is clamped to 0, the hero gets the idle face and the opponent's
			// first countdown is drawn, so the next frame runs play.
			if (xAnim >= 0) {
				xAnim = 0;
				hero.setIndex(1);
				getToInc2();
			} else if (xAnim < -G.getX(320)) {
				imNumbers[2].draw(cv);
			} else if (xAnim < -G.getX(160)) {
				imNumbers[1].draw(cv);
			} else {
				imNumbers[0].draw(cv);
			}
			hero.getIm().draw(cv);
			imBurgers.draw(cv);
			cv.drawText("" + G.round, G.getX(105), G.getY(80), ptScore);
			// The intro shows fixed zero scores and time, since play has not started.
			cv.drawText("0", G.getX(78), G.getY(31), ptScore);
			cv.drawText("0", G.getX(401), G.getY(31), ptScore);
			cv.drawText("00:00", G.getX(305), G.getY(35), ptChrono);
			imPause.draw(cv);
			water.getIm().draw(cv);
			burger.getIm().draw(cv);
		}

		public void finAnimation() {
			imScenario.draw(cv);
			imRound.draw(cv);
			imScore1.draw(cv);
			imScore2.draw(cv);
			hero.getIm().draw(cv);
			imBurgers.draw(cv);
			cv.drawText("" + G.round, G.getX(105), G.getY(80), ptScore);
			cv.drawText("" + score1, G.getX(78), G.getY(31), ptScore);
			cv.drawText("" + score2, G.getX(401), G.getY(31), ptScore);
			cv.drawText("01:00", G.getX(305), G.getY(35), ptChrono);
			imPause.draw(cv);
			water.getIm().draw(cv);
			burger.getIm().draw(cv);
			// After 60 frames the game opens Over when score1 <= score2 and Win otherwise. G.flag
			// is cleared first so onPause leaves the music running.
			if (--toEnd == 0) {
				if (score1 <= score2) {
					G.flag = false;
					startActivity(new Intent(Game.this, Over.class));
					finish();
				} else {
					G.flag = false;
					startActivity(new Intent(Game.this, Win.class));
					finish();
				}
			}
		}
		
		/**
		 * c counts frames at 30 per second. For example, c = 945 gives min 0 and seg 31, shown as
		 * "00:31", and c = 1800 gives "01:00". Minutes always get a single leading "0".
		 */
		public String getChrono(int c) {
			// Cambia el c a str
			int min  = c / (30 * 60);
			int seg = (c - min * 30 * 60) / 30;
			return "0" + min + ":" + ((seg < 10) ? "0" + seg : seg);
		}
		
		/**
		 * The base is 120 - 12 * round frames, times a random factor in (0.7, 1.3). Round 1 has a
		 * base of 108, which gives 75 to 140 frames between opponent points.
		 */
		public void getToInc2(){
			if (Math.random() > 0.5) {
				toInc2 = (int)((-12 * G.round + 120) * (1 + 0.3 * Math.random()));
			} else {
				toInc2 = (int)((-12 * G.round + 120) * (1 - 0.3 * Math.random()));
			}
			// Past round 10 the base turns negative, and the sign flip keeps the countdown
			// positive. Round 12 gives 16 to 31 frames. Round 10 gives a base of 0, so the
			// countdown is kept at 1 frame at least, or it would never reach 0.
			if (toInc2 < 0) {
				toInc2 *= -1;
			}
			if (toInc2 == 0) {
				toInc2 = 1;
			}
		}
	}

	// CLASE HERO
	class Hero {
		private SoundPool snds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		private boolean eat;
		private boolean sick;
		private int time;
		private int toSick;
		private int index;
		private int countSick;
		private Drawable im[];
		private int sdEat1;
		private int sdEat2;
		private int sdBurp;
		private int sdDrink;

		public Hero() {
			eat = false;
			sick = false;
			time = 0;
			// toSick is the number of burgers left until the hero gets sick, from 3 to 7.
			toSick = getRandom(3, 7);
			index = 0;
			countSick = 120 ;
			im = new Drawable[7];
			im[0] = getResources().getDrawable(R.drawable.cara_1);
			im[1] = getResources().getDrawable(R.drawable.cara_2);
			im[2] = getResources().getDrawable(R.drawable.cara_3);
			im[3] = getResources().getDrawable(R.drawable.cara_4);
			im[4] = getResources().getDrawable(R.drawable.cara_5);
			im[5] = getResources().getDrawable(R.drawable.perder);
			im[6] = getResources().getDrawable(R.drawable.victoria);
			for (int i = 0; i < 7; i++) {
				im[i].setBounds(new Rect(G.getX(70), G.getY(0), G.getX(331), G.getY(185)));
			}
			sdEat1 = snds.load(getApplicationContext(), R.raw.eat1, 1);
			sdEat2 = snds.load(getApplicationContext(), R.raw.eat2, 1);
			sdBurp = snds.load(getApplicationContext(), R.raw.eructo, 1);
			sdDrink = snds.load(getApplicationContext(), R.raw.tomar, 1);
		}

		public boolean getEat() {
			return eat;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index){
			this.index = index;
		}
		
		public Drawable getIm() {
			return im[index];
		}

		/**
		 * This call has a side effect: while sick, each call decrements countSick, so calling it
		 * more than once per frame shortens the time until game over.
		 */
		public int getCountSick() {
			if (sick) {
				countSick--;
			}
			return countSick;	
		}

		/**
		 * Eating sets 48 frames of chewing. Drinking cures at once: it restores the idle face,
		 * clears sickness, draws a new burger count to sickness and resets the 120-frame limit.
		 */
		public void setEat(boolean eat) {
			this.eat = eat;
			if (eat) {
				time = 48;
			} else {
				time = 0;
				index = 1;
				toSick = getRandom(3, 7);
				sick = false;
				countSick = 120;
				play(sdDrink);
			}
		}

		/**
		 * The first call takes time from 48 to 47 and starts chewing, and the faces and sounds
		 * swap every 12 frames. At 0 the burger is scored and toSick drops. Reaching 0 makes the
		 * hero sick, and otherwise a burp plays with a chance of about 20%.
		 */
		public void decTime() {
			time--;
			if (time == 47) {
				play(sdEat1);
				index = 3;
			} else if (time == 35) {
				play(sdEat2);
				index = 2;
			} else if (time == 23) {
				play(sdEat1);
				index = 3;
			} else if (time == 11) {
				play(sdEat2);
				index = 2;
			} else if (time == 0) {
				eat = false;
				score1++;
				if (--toSick == 0) {
					index = 4;
					sick = true;
				} else {
					index = 1;
					if (Math.random() > 0.8) {
						play(sdBurp);
					}
				}
			}
		}
		
		/**
		 * Sound effects are skipped when the user has turned them off.
		 */
		private void play(int snd) {
			if (G.effects) {
				snds.play(snd, G.volume, G.volume, 0, 0, 1);
			}
		}
	}

	// CLASE BURGER
	class Burger {
		private int x;
		private int y;
		private boolean let;
		private Drawable im;

		public Burger() {
			x = G.getX(438);
			y = G.getY(272);
			let = false;
			im = getResources().getDrawable(R.drawable.hamburgesa);
			im.setBounds(new Rect(x - G.getX(38), y - G.getY(24), x + G.getX(38), y + G.getY(24)));
		}

		public boolean getLet() {
			return let;
		}

		public void setLet(boolean let) {
			this.let = let;
		}

		public void setXY(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public Drawable getIm(){
			im.setBounds(new Rect(x - G.getX(38), y - G.getY(24), x + G.getX(38), y + G.getY(24)));
			return im;
		}
	}

	// CLASE AGUA
	class Water {
		private int x;
		private int y;
		private Drawable im;
		private boolean let;

		public Water() {
			x = G.getX(90);
			y = G.getY(252);
			let = false;
			im = getResources().getDrawable(R.drawable.agua);
			im.setBounds(new Rect(x - G.getX(26), y - G.getY(31), x + G.getX(26), y + G.getY(31)));
		}

		public boolean getLet() {
			return let;
		}

		public void setLet(boolean let) {
			this.let = let;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public void setXY(int x, int y) {
			this.x = x;
			this.y = y;
		}

		/**
		 * This is the same mouth rectangle the touch listener tests on release, so the water tilts
		 * exactly where a drop counts.
		 */
		public boolean getTurn() {
			return (x > G.getX(180) && x < G.getX(260) && y > G.getY(75) && y < G.getY(145));
		}
		
		public Drawable getIm(){
			im.setBounds(new Rect(x - G.getX(26), y - G.getY(31), x + G.getX(26), y + G.getY(31)));
			return im;
		}
	}
}
