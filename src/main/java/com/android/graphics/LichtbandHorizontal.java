package com.android.graphics;

import android.graphics.Color;
import android.graphics.Paint;

import com.android.mathlib.MathHelper;

/**
 * Horizontal light bar split into equal sectors, each filled with a random saturated colour that
 * is rechosen roughly every refreshDelay milliseconds.
 */
public class LichtbandHorizontal {

	
	private int X0, Y0, X1, Y1;	// Koordinaten
	private int sectors; 	// anzahl der Segmente
	private GraphicsBase graphics;
	private Paint framePaint;
	private Paint bgPaint;
	private Paint[] sectorPaint;
	private long drawTime= 0;
	private long refreshDelay;

	
	
	public LichtbandHorizontal(int X0, int Y0, int X1, int Y1, int sectors, GraphicsBase graphics) {
		this.X0 = X0;
		this.Y0 = Y0;
		this.X1 = X1;
		this.Y1 = Y1;
		this.sectors = sectors;
		this.graphics = graphics;
		
		framePaint = new Paint();	// diplay Rahmen	
		framePaint.setColor(graphics.paintNearBlack.getColor());
	
		bgPaint = new Paint();	// Display Hintergrund	
		bgPaint.setColor(graphics.paintNearBlack.getColor());
		
		drawTime = 0;	// Zeitpunkt des letzten Farbwechsels in ms
		refreshDelay = 3000; // entspricht 3 Sekunden
		
		sectorPaint = new Paint[sectors];
		// A null entry tells drawSector to create the paint on the next draw, so every sector gets
		// a colour on the first call.
		for (int i=0; i<sectors;i++) sectorPaint[i] = null;	// null aufgrund des Rücksprungs der 3000 delay
	}
	
	public void doDraw() {
		long now = System.currentTimeMillis();
		// drawTime starts at 0, so the very first call always takes this branch and resets all
		// sector colours.
		if (now > (drawTime + refreshDelay) ) {
			// 3 sekunden sind "um"
			// erzeuge neue zufälligke Segmente
			for (int i=0; i<sectors;i++) sectorPaint[i] = null;	// null aufgrund des Rücksprungs der 3000 delay
			drawTime = now;
		}
		
		// Randbreite: 10% der Höhe, mindestens 1
		int rand = (int) ((Y1 - Y0)*0.1);
		if (rand <= 0) rand = 1;
		
		// rect
		graphics.fillRect(X0, Y0, X1, Y1, framePaint);
		// bg
		graphics.fillRect(X0+rand, Y0+rand, X1-rand, Y1-rand, bgPaint);
		
		// 
		// farben erzeugen, für die jeweiligen Segmente
		// 
		int r,g,b,c;
		for (int i=0; i<sectors;i++) {
			do  {
				// Each channel is 0 or 255, giving eight combinations; isValidColor rejects black
				// and white, leaving six possible colours.
				r = MathHelper.getRandomInt(0, 1)*255;
				g = MathHelper.getRandomInt(0, 1)*255;
				b = MathHelper.getRandomInt(0, 1)*255;
			} while (!isValidColor(r,g,b));
			
			c = Color.argb(255, r, g, b);

			// A colour is drawn every frame but only used where the sector's paint is still null,
			// so colours stay fixed between refreshes.
			drawSector(rand, i, c);			
		}
		
		
	}

	//
	// nur für Test um den Rand direkt zu erzeugen
	//
	// kein neu anpassen der Farben
	public void doDrawDirect() {
		int rand = (int) ((Y1 - Y0)*0.1);
		if (rand <= 0) rand = 1;
		
		// rect
		graphics.fillRect(X0, Y0, X1, Y1, graphics.paintDarkGrey);
		// bg
		graphics.fillRect(X0+rand, Y0+rand, X1-rand, Y1-rand, graphics.paintDarkGrey);

	}
	
	
	
	private boolean isValidColor(int r, int g, int b) {
		if ( (r == 255) && (g == 255) && (b==255)) return false;
		if ( (r == 0) && (g == 0) && (b==0)) return false;
		return true;
	}
	
	private void drawSector(int rand, int num, int color) {
		double left= X0+rand, right = X1-rand, top= Y0+rand, bottom= Y1-rand;
		double x0,x1, // Koordinaten der Aktuellen Segmente
		sizex;  // breite eines Segments
		
		// berechne maximale breite der Display und teile durch anzahl der segmente
		sizex = (right - left) / sectors;
		x0 = left + (num * sizex);
		x1 = x0 + (sizex);
		
		if (sectorPaint[num] == null) {
			sectorPaint[num] = new Paint();
			sectorPaint[num].setColor(color);
		}
		
		graphics.fillRect(x0, top, x1, bottom, sectorPaint[num]);
		
	}
}
