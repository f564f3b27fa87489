package com.garritec.burgerpigF;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part for the game's SurfaceView, which Robolectric does not play: the surface is
 * created when the view is attached and destroyed when it is detached, and its holder hands out a
 * Canvas on a Bitmap. The text of the last frame posted is kept to read what the game shows.
 */
@Implements(SurfaceView.class)
public class Surface extends ShadowSurfaceView {
	private final Screen screen = new Screen();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screen;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		for (SurfaceHolder.Callback callback : screen.getCallbacks()) {
			callback.surfaceCreated(screen);
		}
	}

	@Implementation
	protected void onDetachedFromWindow() {
		for (SurfaceHolder.Callback callback : screen.getCallbacks()) {
			callback.surfaceDestroyed(screen);
		}
	}

	public static class Screen extends FakeSurfaceHolder {
		private final Bitmap bitmap = Bitmap.createBitmap(960, 320, Bitmap.Config.ARGB_8888);
		private volatile List<String> shown = Collections.emptyList();

		@Override
		public Canvas lockCanvas() {
			return new Frame(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			shown = ((Frame) canvas).texts;
		}

		/** The texts of the last frame in the order drawn: round, score, opponent, clock. */
		public List<String> shown() {
			return shown;
		}
	}

	static class Frame extends Canvas {
		final List<String> texts = new ArrayList<>();

		Frame(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
	}
}
