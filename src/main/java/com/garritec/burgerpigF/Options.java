/*
 * Lets the player set music, sound effects and volume. The controls start from G.music, G.effects
 * and G.volume. The close button copies them back into G, saves them to the private BURGER_PIG
 * preferences, restarts the background music to match and returns to the menu. G.flag is true from
 * creation until that tap, so onPause stops the music on any other pause, and onResume rebuilds it
 * when G.music is on.
 */
package com.garritec.burgerpigF;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Options extends Activity {
	
	private TextView TextMusic;
	private ToggleButton ToggleMusic;
	
	private TextView TextEffects;
	private ToggleButton ToggleEffects;
	
	private TextView TextVolume;
	private SeekBar SeekVolume;
	
	private ImageButton ButtonClose;
	private Drawable close;
	
	private AdView adView;
	
	private SharedPreferences.Editor editor;
	
	private SharedPreferences settings;
	
	public void onPause() {
		super.onPause();
		
		// This parses as (playing && !isFinishing()) || G.flag. Because the close button clears
		// G.flag after finish(), the music it has just restarted keeps playing into the menu.
		if(G.sdBackground.isPlaying() && !isFinishing() || G.flag)
			G.sdBackground.stop();
	}
	
	public void onResume() {
		super.onResume();
		
		// A stopped MediaPlayer is released and replaced rather than restarted, looping at
		// G.volume on both channels.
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
        
        setContentView(R.layout.options);
        
        G.flag = true;
        
        // Only written to here; the controls below take their starting state from G, not from
        // these preferences.
        settings = getSharedPreferences("BURGER_PIG", MODE_PRIVATE);
        
        TextMusic = (TextView)findViewById(R.id.textMusic);        
        TextMusic.setLayoutParams(G.setParams(80, 40, 120, 148));
        
        ToggleMusic = (ToggleButton)findViewById(R.id.toggleMusic);
        ToggleMusic.setChecked(G.music);
        ToggleMusic.setLayoutParams(G.setParams(40, 40, 200, 148));
        
        TextEffects = (TextView)findViewById(R.id.textEffects);        
        TextEffects.setLayoutParams(G.setParams(47, 40, 275, 148));
        
        ToggleEffects = (ToggleButton)findViewById(R.id.toggleEffects);
        ToggleEffects.setChecked(G.effects);
        ToggleEffects.setLayoutParams(G.setParams(40, 40, 322, 148));
        
        TextVolume = (TextView)findViewById(R.id.textVolume);        
        TextVolume.setLayoutParams(G.setParams(57, 40, 140, 196));
        
        SeekVolume = (SeekBar)findViewById(R.id.seekVolume);
        // Volume is held as a float and shown as a whole percent, and the cast truncates, so 0.755
        // shows as 75.
        SeekVolume.setProgress((int)(G.volume * 100));
        SeekVolume.setLayoutParams(G.setParams(120, 30, 200, 202));
        
        close = getResources().getDrawable(R.drawable.close);
        ButtonClose = (ImageButton)findViewById(R.id.buttonClose);
        ButtonClose.setLayoutParams(G.setParams(84, 48, 386, 10));
        ButtonClose.setOnTouchListener(new OnTouchListener() {

			@Override	
			public boolean onTouch(View v, MotionEvent event) {
				
				// Moves and the initial press only dim the image. The settings are applied and
				// saved only on release.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					close.setAlpha(255);
					
					G.music = ToggleMusic.isChecked();
					G.effects = ToggleEffects.isChecked();
					// This reverses the mapping in onCreate, so progress 75 gives 0.75.
					G.volume = (float) (SeekVolume.getProgress() / 100.0);
					
					editor = settings.edit();
					editor.putBoolean("music", ToggleMusic.isChecked());
					editor.putBoolean("effects", ToggleEffects.isChecked());
					// The raw progress is saved rather than the float, so that example stores 75.
					// commit() writes synchronously before the screen changes.
					editor.putInt("volume", SeekVolume.getProgress());
					
					// Commit the edits!
					editor.commit();
					
					// Stopping first makes isPlaying() false below, so the player is rebuilt with
					// the new volume whenever music is on. With music off it is left stopped.
					if(G.sdBackground.isPlaying())
		        		G.sdBackground.stop();
				
		        	if(G.music && !G.sdBackground.isPlaying()) {
		        		 G.sdBackground.release();
			    		 G.sdBackground = MediaPlayer.create(getApplicationContext(), R.raw.musica);
			        	 G.sdBackground.setLooping(true);
			        	 G.sdBackground.setVolume(G.volume, G.volume);
			        	 G.sdBackground.start();
				    }
						
					startActivity(new Intent(Options.this, Menu.class));
					finish();
					
					// Cleared after finish() so that onPause sees a button exit and does not stop
					// the new music.
					G.flag = false;
				}
				else
					close.setAlpha(100);
				
				ButtonClose.setBackgroundDrawable(close);
				
				return false;
			}        	
        });
        
        adView = new AdView(this, AdSize.BANNER, "a14e5e1dc8573f1");
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);
        adView.setLayoutParams(G.setParams(320, 50, (G.getX(480.0F) - 320) / 2, G.getY(320.0F) - 50));
        layout.addView(adView);
        adView.loadAd(new AdRequest());
    }
    
}
