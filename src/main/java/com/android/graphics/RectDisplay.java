/*
 * Draws a filled box holding fixed text, using only the colours of the paints passed to draw.
 */
package com.android.graphics;

import android.graphics.Paint;

public class RectDisplay {
	private int X0, Y0, X1, Y1;
	private String content;

	public RectDisplay(int X0, int Y0, int X1, int Y1, String content) {
		this.X0 = X0;
		this.Y0 = Y0;
		this.X1 = X1;
		this.Y1 = Y1;
		this.content = content;
	}
	
	public void draw(GraphicsBase g, Paint colorBg, Paint colorText) {
		Paint paintBg = new Paint();
		paintBg.setColor(colorBg.getColor());
		
		Paint paintDisplay = new Paint();
		paintDisplay.setColor(colorText.getColor());
		// The text is 80% of the box height. It starts 10% of the width in, with its baseline 20%
		// of the height above the bottom. For example, Y0=0 and Y1=50 give size 40 at y=40.
		double tsize = ((Y1-Y0)*0.8);
		paintDisplay.setTextSize((float) tsize);
		
		g.fillRect(X0, Y0, X1, Y1, paintBg);		
		g.drawText(content, X0 + (X1 - X0)*0.1, Y1 - ((Y1 - Y0)*0.2), paintDisplay);
	}


}
