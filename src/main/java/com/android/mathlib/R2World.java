/*
 * Maps world coordinates to window pixels and draws through GraphicsBase in world units. Each axis
 * uses a linear map fixed at construction, scale times world value plus offset, rounded by
 * floatToInt. toWinY then flips the rounded value against ySize, and toWorldX and toWorldY invert
 * the maps without rounding.
 */
package com.android.mathlib;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.android.graphics.GraphicsBase;

public class R2World {

	private GraphicsBase g;
	private int winX0, winX1, winY0, winY1;
	private double worldX0, worldY0, worldX1, worldY1;
	private double scaleX, scaleY, offsetWinX, offsetWinY;
	private int ySize;

	public R2World(int winX0,int winY0,
			int winX1,int winY1,
			double worldX0,double worldY0,
			double worldX1,double worldY1, GraphicsBase g, int ySize) {
		this.ySize = ySize;
		this.g = g;
		this.winX0 = winX0;
		this.winY0 = winY0;
		this.winX1 = winX1;
		this.winY1 = winY1;
		this.worldX0 = worldX0;
		this.worldY0 = worldY0;
		this.worldX1 = worldX1;
		this.worldY1 = worldY1;

		// Scale and offset send worldX0 to winX0 and worldX1 to winX1; for example, window 0..800
		// over world 0..10 gives scaleX 80 and offset 0, so x = 2.5 maps to 200.
		scaleX = 	(winX1 -  winX0)	/(worldX1 -  worldX0);
		scaleY = 	(winY1 -  winY0)	/(worldY1 -  worldY0);

		offsetWinX = winX0 - ( scaleX*worldX0 );
		offsetWinY = winY0 - ( scaleY*worldY0 );
	}
	public void setGraphics(GraphicsBase g) {
		this.g = g;
	}	
	public GraphicsBase getGraphics() {
		return g;
	}	
	public int getWinX0() {
		return winX0;
	}
	public int getWinY0() {
		return winY0;
	}
	public int getWinX1() {
		return winX1;
	}
	public int getWinY1() {
		return winY1;
	}
	public double getWorldX0() {
		return worldX0;
	}
	public double getWorldY0() {
		return worldY0;
	}
	public double getWorldX1() {
		return worldX1;
	}
	public double getWorldY1() {
		return worldY1;
	}
	public double getScaleX() {
		return scaleX;
	}
	public double getScaleY() {
		return scaleY;
	}
	public R2Vector toWin( R2Vector r ) {
		return new R2Vector( toWinX(r.X()), toWinY(r.Y()) );
	}
	public int toWinX(double d) { 
		double x = offsetWinX + scaleX*d; 
		return floatToInt(x);
	}
	public double toWorldX(double winx) { 
		return (winx - offsetWinX)/scaleX;
	}
	public int toWinY(double d) { 
		double y = offsetWinY + scaleY*d;
		int wy = floatToInt(y);
		// Flips against ySize, independent of winY0 and winY1: with ySize 600, a rounded 100
		// becomes 500.
		return  ySize - wy;
	}
	public double toWorldY(double winy) { 
		// Undoes the flip before inverting the linear map; the result is not rounded, so a round
		// trip can differ by up to half a pixel.
		double wy = ySize - winy;
		return (wy - offsetWinY)/scaleY;
	}

	/**
	 * Rounds half up: 2.5 becomes 3, 2.4 becomes 2 and -2.7 becomes -3.
	 */
	public  int floatToInt( double x) {
		double z = Math.floor(x);
		if (x >= 0) {
			if (x - z >= 0.5)
				z += 1.0;
		} else if (x - z >= 0.5)
			z += 1.0;
		return (int) z;
	}
	
	public void wDrawBitmap(Bitmap bm, double left, double top, Paint paint) {
		g.drawBitmap(bm, toWinX(left), toWinY(top), paint);
	}
	
	public void wDrawCircle(double x0, double y0, double radius) {
		wDrawCircle(x0, y0, radius, g.paintWhite);
	}
	/**
	 * The centre is converted, but radius is passed on unscaled.
	 */
	public void wDrawCircle(double x0, double y0, double radius, Paint paint) {
		g.drawCircle(toWinX(x0),toWinY(y0), radius, paint);
	}
	public void wDrawCircle(R2Vector r, double radius) {
		wDrawCircle(r.X(),r.Y(), radius);
	}
	public void wDrawCircle(R2Vector r, double radius, Paint paint) {
		wDrawCircle(r.X(),r.Y(), radius, paint);
	}
	
	public void wDrawLine(double x0, double y0, double x1, double y1, Paint paint) {
		g.drawLine(
				toWinX(x0),
				toWinY(y0),
				toWinX(x1),
				toWinY(y1),
				paint
		);
	}
	
	public void wDrawLine(double x0, double y0, double x1, double y1) {
		wDrawLine(x0,y0,x1,y1,g.paintWhite);
	}
	
	public void wDrawLine(R2Vector r0, R2Vector r1, Paint paint) {
		wDrawLine(r0.X(), r0.Y(), r1.X(), r1.Y(), paint);
	}

	public void wDrawLine(R2Vector r0, R2Vector r1) {
		wDrawLine(r0.X(), r0.Y(), r1.X(), r1.Y());
	}

	public void wDrawLine(R2Strecke s, Paint paint) {
		wDrawLine(s.getR0(), s.getR1(), paint);
	}
	
	public void wDrawLine(R2Strecke s) {
		wDrawLine(s.getR0(), s.getR1());
	}

	/**
	 * Draws a square centred on r; size/2 is integer division, so size 5 extends 2 on each side.
	 */
	public void wDrawRect(R2Vector r, int size, Paint paint) {
		g.fillRect(
				toWinX(r.X())-size/2 , 
				toWinY(r.Y())-size/2 , 
				toWinX(r.X())+size/2 , 
		        toWinY(r.Y())+size/2,
		        paint);
	}

	public void wDrawRect(double x0, double y0, double x1, double y1, Paint paint) {
		g.fillRect(
				toWinX(x0), 
				toWinY(y0), 
				toWinX(x1), 
		        toWinY(y1), 
		        paint);
	}

	public void wDrawRect(double x0, double y0, double x1, double y1) {
		wDrawRect(x0, y0, x1, y1, g.paintWhite);
	}

	public void wDrawRect(R2Vector r, int size) {
		wDrawRect(r,size,g.paintWhite);
	}

	/**
	 * Sets the field's colour both on g and on a new Paint used for this fill.
	 */
	public void wFillRect(R2Field f) {
		int c = f.getColor();
		g.setColor(c);
		Paint p = new Paint();
		p.setColor(c);
		wDrawRect(f.X0(), f.Y0(), f.X1(), f.Y1(), p);		
	}
}
