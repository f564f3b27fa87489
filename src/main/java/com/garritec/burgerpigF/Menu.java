/*
 * Shows the start screen, where two image buttons open the game or the options screen, and a
 * banner ad is added to the layout. G.flag is set true on creation and cleared only when a button
 * leaves the screen. This lets onPause tell a button exit, where the music keeps playing, from any
 * other pause, where it stops.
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

public class Menu extends Activity {
	
	private ImageButton ButtonPlayNow;
	private Drawable play_now;
	
	private ImageButton ButtonOptions;
	private Drawable options;
	
	private AdView adView;
	
	public void onPause() {
		super.onPause();
		
		// This parses as (playing && !isFinishing()) || G.flag, so any pause while G.flag is still
		// true stops the music, even if the activity is finishing.
		if(G.sdBackground.isPlaying() && !isFinishing() || G.flag)
			G.sdBackground.stop();
	}
	
	public void onResume() {
		super.onResume();
		
		// A stopped MediaPlayer cannot just be started again, so the old one is released and a
		// fresh looping player is created at G.volume on both channels.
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
        // The window feature must be requested before setContentView, so this setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		  					 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        setContentView(R.layout.menu);
        
        G.flag = true;
        
        play_now = getResources().getDrawable(R.drawable.play_now);
        ButtonPlayNow =(ImageButton)findViewById(R.id.buttonPlayNow);
        ButtonPlayNow.setLayoutParams(G.setParams(126, 28, 177, 155));
        ButtonPlayNow.setOnTouchListener(new OnTouchListener() {

			@Override	
			public boolean onTouch(View v, MotionEvent event) {
				
				// Any action other than ACTION_UP, such as the press or a move, dims the image to
				// alpha 100. Release restores full alpha, opens the game and closes the menu.
				// Returning false lets the button's own touch handling run as well.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					play_now.setAlpha(255);
					startActivity(new Intent(Menu.this, Game.class));
					finish();
					
					// Cleared after finish() but before this activity's onPause runs. onPause then
					// sees G.flag false and isFinishing() true, and leaves the music playing.
					G.flag = false;
				}
				else
					play_now.setAlpha(100);
				
				ButtonPlayNow.setBackgroundDrawable(play_now);
				
				return false;
			}
        });
        
        options = getResources().getDrawable(R.drawable.options);
        ButtonOptions = (ImageButton)findViewById(R.id.buttonOptions);
        ButtonOptions.setLayoutParams(G.setParams(126, 28, 177, 203));
        ButtonOptions.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					options.setAlpha(255);
					startActivity(new Intent(Menu.this, Options.class));
					finish();
					
					G.flag = false;
				}
				else
					options.setAlpha(100);
				
				ButtonOptions.setBackgroundDrawable(options);
				
				return false;
			}        	
        });
        
        adView = new AdView(this, AdSize.BANNER, "a14e5e1dc8573f1");
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);
        // The banner is 320 by 50, set in by half of what G.getX(480.0F) exceeds 320, with its top
        // 50 above G.getY(320.0F). If those return 480 and 320, x = 80 and y = 270.
        adView.setLayoutParams(G.setParams(320, 50, (G.getX(480.0F) - 320) / 2, G.getY(320.0F) - 50));
        layout.addView(adView);
        adView.loadAd(new AdRequest());
    }
    
}
