/*
 * Holds process-wide state shared by the activities: screen size and scale factors from a 480x320
 * design space to real pixels, user sound settings, the round number, the background player and
 * the flag read by onPause. getX and getY scale a design value and truncate it to int, and
 * setParams builds layout params from design units.
 */
package com.garritec.burgerpigF;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;

public final class G {
	public static float width = 480;
	public static float height = 320;
	/**
	 * Set in Main.onCreate and zero until then, so getX and getY return 0 before that.
	 */
	public static float scaleX;
	public static float scaleY;
	public static RelativeLayout.LayoutParams params;
	public static int round = 1;
	public static boolean music = true;
	public static boolean effects = true;
	public static float volume = 1;
	public static volatile boolean flag = true;
	public static MediaPlayer sdBackground;

	public static int getX(float x) {
		return (int) (scaleX * x);
	}

	public static int getY(float y) {
		return (int) (scaleY * y);
	}
	
	public static RelativeLayout.LayoutParams setParams(int w, int h, int l, int t) {
		params = new RelativeLayout.LayoutParams(getX(w), getY(h));
		params.setMargins(getX(l), getY(t), 0, 0);
		return params;
	}
}
