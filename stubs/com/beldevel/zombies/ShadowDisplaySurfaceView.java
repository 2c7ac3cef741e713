package com.beldevel.zombies;

/*
 * Stand-in for the device's display surface. Robolectric's SurfaceView holder gives no canvas, so
 * this shadow's holder locks a real Canvas over a bitmap the size of the view (the display's size
 * while the view has none) and keeps a copy of each frame handed to unlockCanvasAndPost.
 */

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

	@RealObject
	private SurfaceView view;
	private final DisplayHolder holder = new DisplayHolder();
	private volatile Bitmap lastFrame = null;

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	// Copy of the last posted frame, null before the first one.
	public Bitmap getLastFrame() {
		return lastFrame;
	}

	private class DisplayHolder extends FakeSurfaceHolder {
		private Bitmap bitmap = null;

		/**
		 * This stub always returns a canvas, even when no surface exists. Android's holder can
		 * return null.
		 */
		@Override
		public Canvas lockCanvas() {
			int width = view.getWidth();
			int height = view.getHeight();
			if ( width == 0 || height == 0 ) {
				DisplayMetrics metrics = view.getResources().getDisplayMetrics();
				width = metrics.widthPixels;
				height = metrics.heightPixels;
			}
			if ( bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height ) {
				bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
			}
			return new Canvas( bitmap );
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = bitmap.copy( Bitmap.Config.ARGB_8888, false );
		}
	}
}
