/*
 * Draws a black box with red text inside it. Its corners are given in base coordinates and scaled
 * once, at construction.
 */
package com.android.graphics;

import android.graphics.Color;
import android.graphics.Paint;

public class CreditDisplay {

	double X0, Y0, X1, Y1;
	double scale;
	int colorBg = Color.BLACK;
	int colorDisplay = Color.RED;
	
	// Koordinaten bei 800:480
	public CreditDisplay(double X0, double Y0, double X1, double Y1, double scale) {
		this.scale = scale;
		this.X0 = X0*scale;
		this.Y0 = Y0*scale;
		this.X1 = X1*scale;
		this.Y1 = Y1*scale;
	}
	
	public void draw(GraphicsBase g, String content) {
		Paint paintBg = new Paint();
		paintBg.setColor(colorBg);
		
		Paint paintDisplay = new Paint();
		paintDisplay.setColor(colorDisplay);
		// The stored values are already scaled. For example, Y0=10 and Y1=60 give a text size of
		// 40 and a baseline at 50, ten pixels above the bottom.
		paintDisplay.setTextSize((float) ((Y1-Y0)*0.8));
		
		g.fillRect(X0, Y0, X1, Y1, paintBg);
		g.drawText(content, X0 + ((X1-X0)*0.1), Y1 - ((Y1-Y0)*0.2), paintDisplay); 
	}

}
