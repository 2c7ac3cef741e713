/*
 * Crops and scales one sector image from a tall source strip, based on a vertical position inside
 * it. Ten sectors are centred at 75, 125 and so on up to 525, each 50 pixels apart.
 */
package com.android.graphics;

import android.graphics.Bitmap;

import com.android.mathlib.MathHelper;

public class WalzenbandBitmap {
	private Bitmap sourceBitmap;
	int width, height;
	int sectorPos, sectorPosLow, sectorPosHigh, sectorCount, sectorStep;
	
	public WalzenbandBitmap(Bitmap b) { 
		this.sourceBitmap = b;
		init();
	}
	
	public void init() {
		// Zoneneinteilung des disk0-Bildes: 45..74 | 75..125 | .. | 525..574
		// Zonenbetrag: 50, wobei meist 45..74 ausgeblendet wird
		// ICH gehe von sectorCount = 10 aus:
		width = 153; height = 100; sectorPosLow = 50; sectorPosHigh = 550; sectorCount = 10; sectorStep = 10;
		sectorPos = 375;
	}
	
	public void centerSectorPos() {
		// Snaps the position to the sector centre at or below it: 390 gives (315 / 50) * 50 + 75 =
		// 375.
		sectorPos = (sectorPos - 75) / 50 * 50 + 75;
	}
	
	public int getSectorPos() { return sectorPos; }
	/**
	 * Rounds toward zero to a multiple of 10: 387 becomes 380.
	 */
	public void setSectorPos(int pos) { int p = pos / 10; p *= 10; sectorPos = p; }
	public int getSectorNumber() { return (sectorPos - 75) / 50; }
	public void setRandomSectorPosCentered() { sectorPos = MathHelper.getRandomInt(0, 9) * 50 + 75; }
	public void setSectorPosCentered(int pos) 
	{ if (pos < 0) pos = 0; if (pos > 9) pos = 9; sectorPos = pos * 50 + 75; }
	
	private Bitmap getSectorBitmap() {
		Bitmap bm;
		int posMinus = 45;
		int secHeight = 2*posMinus;
		try {
			bm = Bitmap.createBitmap(sourceBitmap,
										  0, sectorPos - posMinus, 
										  width, secHeight);
		} catch (Exception e) { 
	        while (sectorPos - posMinus + secHeight >= sourceBitmap.getHeight()) secHeight--;
			bm = Bitmap.createBitmap(sourceBitmap,
									 0, sectorPos - posMinus , 
					                 sourceBitmap.getWidth()-1, secHeight);
		}
		return bm;
	}
	
	public Bitmap getSectorBitmapScaled(int width, int height)
	{
		Bitmap bmScaled = Bitmap.createScaledBitmap(getSectorBitmap(), width, height, true);
		return bmScaled;
	}
	
	public Bitmap getSectorBitmapScaled(double scaleFactor)
	{
		int scaledWidth = (int)(width * scaleFactor);
		int scaledHeight = (int)(height * scaleFactor);
		return getSectorBitmapScaled(scaledWidth, scaledHeight);
	}
	
	public void incrementSectorPos(int wert) 
	{ 
		int w = wert / 10; 
		w *= 10;
		while (w > (sectorPosHigh - sectorPosLow)) w -= (sectorPosHigh - sectorPosLow); 
		sectorPos += w; 
		// Wraps past 550 back to 50: at 525, adding 47 uses 40, giving 565, and the overflow of 15
		// is added again as 10, ending at 60.
		if (sectorPos > sectorPosHigh) { w = (sectorPos - sectorPosHigh); sectorPos = sectorPosLow; incrementSectorPos(w); }
	}
}
