/*
 * Shows the round-won screen with two choices. Next increments G.round and starts the game again,
 * and Menu resets G.round to 1 and returns to the menu. Both clear G.flag after finish() so
 * onPause lets the music continue into the next screen. Any other pause while G.flag is true stops
 * it, and onResume rebuilds the looping player when G.music is on.
 */
package com.garritec.burgerpigF;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Win extends Activity {
	
	private ImageButton ButtonNext;
	private ImageButton ButtonMenu;
	
	private Drawable next;
	private Drawable menu;
	
	private AdView adView;
	
	public void onPause() {
		super.onPause();
		
		// This parses as (playing && !isFinishing()) || G.flag, so the music survives only a pause
		// that follows one of the two buttons.
		if(G.sdBackground.isPlaying() && !isFinishing() || G.flag)
			G.sdBackground.stop();
	}
	
	public void onResume() {
		super.onResume();
		
		// The stopped MediaPlayer is released and a new looping one is created at G.volume on both
		// channels.
		if(G.music && !G.sdBackground.isPlaying()) {
			 G.sdBackground.release();
	    	 G.sdBackground = MediaPlayer.create(getApplicationContext(), R.raw.musica);
	    	 G.sdBackground.setLooping(true);
	    	 G.sdBackground.setVolume(G.volume, G.volume);
	    	 G.sdBackground.start();
		}
	}
	
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				 			 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.win);
        
        G.flag = true;
        
	    next = getResources().getDrawable(R.drawable.next);
	    ButtonNext = (ImageButton)findViewById(R.id.buttonNext);
	    ButtonNext.setLayoutParams(G.setParams(84, 48, 386, 140));	    
	    ButtonNext.setOnTouchListener(new OnTouchListener() {
	
			@Override	
			public boolean onTouch(View v, MotionEvent event) {
				
				// Non-release actions dim the image to alpha 100. Release restores it, advances
				// the round and starts the game.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					next.setAlpha(255);
					
					// The round count carries over to the next game, so winning round 2 leads into
					// round 3.
					G.round ++;
					
					startActivity(new Intent(Win.this, Game.class));
					finish();
					
					G.flag = false;
				}
				else
					next.setAlpha(100);
				
				ButtonNext.setBackgroundDrawable(next);
				
				return false;
			}        	
	    });
        
	    menu = getResources().getDrawable(R.drawable.menu);
	    ButtonMenu = (ImageButton)findViewById(R.id.buttonMenu);
	    ButtonMenu.setLayoutParams(G.setParams(84, 48, 386, 210));	    
	    ButtonMenu.setOnTouchListener(new OnTouchListener() {
	
			@Override	
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_UP) {
					menu.setAlpha(255);
					
					// Leaving for the menu starts the count over, so the next game begins at round
					// 1.
					G.round = 1;
					
					startActivity(new Intent(Win.this, Menu.class));
					finish();
					
					// Set after finish(), since this activity's onPause runs only after the
					// handler returns.
					G.flag = false;
				}
				else
					menu.setAlpha(100);
				
				ButtonMenu.setBackgroundDrawable(menu);
				
				return false;
			}        	
	    });
	    
	    adView = new AdView(this, AdSize.BANNER, "a14e5e1dc8573f1");
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);
        // For a 320 by 50 banner, if G.getX(480.0F) and G.getY(320.0F) return 480 and 320, it
        // lands at x = 80 and y = 270.
        adView.setLayoutParams(G.setParams(320, 50, (G.getX(480.0F) - 320) / 2, G.getY(320.0F) - 50));
        layout.addView(adView);
        adView.loadAd(new AdRequest());
    }
    
}
