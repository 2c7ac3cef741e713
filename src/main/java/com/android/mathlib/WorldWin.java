/*
 * Maps world coordinates to integer window coordinates given the left, right, bottom and top edges
 * of both, in that constructor order. init derives sizes, scale factors and the vertical drawing
 * sign from the stored edges, so resetWin and resetWorld call it after every change.
 */
package com.android.mathlib;

public class WorldWin {
	private int winLeft, winBottom, winRight, winTop;
	private boolean winDrawOrientationIsTopToBottom;
	private int winDrawOrientationSign;
	private double winWidth, winHeight, worldWidth, worldHeight;
	private double worldLeft, worldBottom, worldRight, worldTop;
	private double worldToWinScaleFactorX, worldToWinScaleFactorY;
	
	public WorldWin() {
		this(0,0,0,0,0,0,0,0);
	}

	public WorldWin(
				int winLeft, int winRight, int winBottom, int winTop,
				double worldLeft, double worldRight, double worldBottom, double worldTop) {
		super();

		this.winLeft = winLeft;
		this.winRight = winRight;
		this.winBottom = winBottom;
		this.winTop = winTop;
		this.worldLeft = worldLeft;
		this.worldRight = worldRight;
		this.worldBottom = worldBottom;
		this.worldTop = worldTop;

		init();
	}
	public void resetWin(int winLeft, int winRight, int winBottom, int winTop ) {
		this.winLeft = winLeft;
		this.winRight = winRight;
		this.winBottom = winBottom;
		this.winTop = winTop;
		
		init();
	}	
	public void resetWorld(double worldLeft, double worldRight, double worldBottom, double worldTop) {
		this.worldLeft = worldLeft;
		this.worldRight = worldRight;
		this.worldBottom = worldBottom;
		this.worldTop = worldTop;
		
		init();
	}
	/**
	 * winTop <= winBottom, as when pixel rows count downward, sets the sign to -1. Example: bottom
	 * 480 and top 0 over world 0..10 give scale 48, and toWinY(5) = 480 - 48*5 = 240. A zero world
	 * width or height sets that scale to 0, so every x or y maps to winLeft or winBottom.
	 */
	private void init() {
		winWidth = winRight - winLeft;
		if(winTop <= winBottom) {
			winHeight = winBottom - winTop;
			winDrawOrientationIsTopToBottom = true;
			winDrawOrientationSign = -1;
		} else {
			winHeight = winTop - winBottom;
			winDrawOrientationIsTopToBottom = false;
			winDrawOrientationSign = 1;
		}
		worldWidth = worldRight - worldLeft;
		worldHeight = worldTop - worldBottom;
		if(worldWidth != 0.0) {
			worldToWinScaleFactorX = winWidth/worldWidth;
		} else {
			worldToWinScaleFactorX = 0.0;
		}
		if(worldHeight != 0.0) {
			worldToWinScaleFactorY = winHeight/worldHeight;
		} else {
			worldToWinScaleFactorY = 0.0;
		}
	}
	public int toWinX(double x) {
		double s = winLeft + worldToWinScaleFactorX*( x - worldLeft );
		return floatToInt(s);
	}
	public int toWinY(double y) {
		double s = winBottom + winDrawOrientationSign * worldToWinScaleFactorY * ( y - worldBottom );
		return floatToInt(s);
	}
	
	public  int floatToInt( double x) {
		double z = Math.floor(x);
		if (x >= 0) {
			if (x - z >= 0.5)
				z += 1.0;
		} else if (x - z >= 0.5)
			z += 1.0;
		return (int) z;
	}

}
