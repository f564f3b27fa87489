/*
 * Shows the game-over screen with one menu button and a banner ad. The button resets G.round to 1
 * and returns to the menu. G.flag is true from creation until that tap, so onPause stops the
 * background music on any other pause. onResume recreates the player when G.music is on.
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

public class Over extends Activity {
	
	private ImageButton ButtonMenu;
	private Drawable menu;
	
	private AdView adView;
	
	public void onPause() {
		super.onPause();
		
		// This parses as (playing && !isFinishing()) || G.flag, so only a pause after the button
		// has cleared G.flag lets the music continue.
		if(G.sdBackground.isPlaying() && !isFinishing() || G.flag)
			G.sdBackground.stop();
	}
	
	public void onResume() {
		super.onResume();
		
		// The stopped player is released and replaced by a new looping one at G.volume.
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
        
        setContentView(R.layout.over);
        
        G.flag = true;
        
	    menu = getResources().getDrawable(R.drawable.menu);
	    ButtonMenu = (ImageButton)findViewById(R.id.buttonMenu);
	    ButtonMenu.setLayoutParams(G.setParams(84, 48, 386, 146));	    
	    ButtonMenu.setOnTouchListener(new OnTouchListener() {
	
			@Override	
			public boolean onTouch(View v, MotionEvent event) {
				
				// The press and moves dim the image to alpha 100. Only release resets the round
				// counter and leaves.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					menu.setAlpha(255);
					
					G.round = 1;
					
					startActivity(new Intent(Over.this, Menu.class));
					finish();
					
					// Set after finish(), since onPause runs only after this handler returns.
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
