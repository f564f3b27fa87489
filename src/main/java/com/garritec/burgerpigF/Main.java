/*
 * Acts as the start screen: it works out the landscape screen size and the scale factors in G,
 * loads the user's sound settings, creates the background player, and after 1500 ms opens Menu and
 * finishes. G.flag is true until the timer clears it, so a pause before then stops the music.
 */
package com.garritec.burgerpigF;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class Main extends Activity {
	private SharedPreferences settings;
	private Timer timer;

	// Sound
	@Override
	public void onPause() {
		super.onPause();
					
		// G.flag is cleared just before leaving for Menu, so the music carries on there. Any other
		// pause stops it.
		if (G.sdBackground.isPlaying() && !isFinishing() || G.flag) {
			G.sdBackground.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// MUSICA
		if (G.music && !G.sdBackground.isPlaying()) {
			G.sdBackground.release();
			G.sdBackground = MediaPlayer.create(getApplicationContext(), R.raw.musica);
			G.sdBackground.setLooping(true);
			G.sdBackground.setVolume(G.volume, G.volume);
			G.sdBackground.start();
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling covers the case where the activity is destroyed before the 1500 ms pass.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FULLSCREEN
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// NO APAGAR PANTALLA
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// CONTENEDOR INICIAL
		setContentView(R.layout.main);
		
		G.flag = true;

		// RESOLUCION DE PANTALLA
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		G.width = displayMetrics.widthPixels;
		G.height = displayMetrics.heightPixels;
		// The longer side is always taken as the width. For example, 480x800 metrics give width
		// 800 and height 480, so scaleX is about 1.667 and scaleY is 1.5.
		if (G.height > G.width) {
			G.width = displayMetrics.heightPixels;
			G.height = displayMetrics.widthPixels;
		}
		G.scaleX = G.width / 480;
		G.scaleY = G.height / 320;
		
		// PARAMETROS USUARIO
		settings = getSharedPreferences("BURGER_PIG", MODE_PRIVATE);
		G.music = settings.getBoolean("music", true);
		G.effects = settings.getBoolean("effects", true);
		// Volume is stored as a percentage, and the default of 50 becomes 0.5.
		G.volume = (float)(settings.getInt("volume", 50) / 100.0);
		
		// MUSICA
		G.sdBackground = MediaPlayer.create(getApplicationContext(), R.raw.musica);
		if (G.music) {
			G.sdBackground.setLooping(true);
			G.sdBackground.setVolume(G.volume, G.volume);
			G.sdBackground.start();
		}

		// TEMPORIZADOR
		timer = new Timer();
		TimerTask timerFunc = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's own thread. Cancelling stops the timer after its single
				// run.
				timer.cancel();
				G.flag = false;
				startActivity(new Intent(Main.this, Menu.class));
				finish();
			}
		};
		timer.schedule(timerFunc, 1500);
	}
}
