package com.android.mathlib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

public class R2Bomb {
	private R2Vector center;	// Mittelpunkt
	private double radius;		// Radius
	private double maxRadius;
	Bitmap bitmap;			// wenn != null, wird Bitmap für Bombe benutzt
	
	public R2Bomb(double x, double y, double r, double mr) {
		this(new R2Vector(x,y), r, mr);
	}
	
	public R2Bomb(R2Vector c, double r, double mr) {
		center = c;
		radius = r;
		maxRadius = mr;
		bitmap = null;
	}
	
	public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
	public Bitmap getBitmap() { return(bitmap); }
	
	public R2Vector getCenter() { return(center); }
	public void setCenter(R2Vector ctr) { center = ctr; }
	
	public void setRadius(double r) { radius = r; }
	public double getRadius() { return(radius); }
	
	public void setMaxRadius(double r) { maxRadius = r; }
	public double getMaxRadius() { return(maxRadius); }
	
	/**
	 * überprüft, ob ein Punkt/Objekt in der Bombe ist
	 * @param r1 - Punkt
	 * @param pSize - Größe des Objektes (0, wenn Punkt)
	 * @return - Punkt/Objekt liegt im Quadrat um den Mittelpunkt
	 */
	public boolean isInBomb(R2Vector r1, double pSize) {
		double x0 = center.X();
		double y0 = center.Y();
		double x = r1.X();
		double y = r1.Y();
		double fracRad = radius;
		return (
				(x+pSize >= x0 - fracRad) &&	// innerhalb
				(x-pSize <= x0 + fracRad) &&
				(y+pSize >= y0 - fracRad) &&
				(y-pSize <= y0 + fracRad)
				);
	}
	
	/**
	 * Zeichnet die Bombe
	 */
	public void drawBomb(R2World world) {
		
		// Bombe ist ein Kreis
		if (bitmap != null) {
			// A bitmap 200 pixels wide matches a bomb of radius 100; larger bombs keep factor 1 so
			// the bitmap is never enlarged, e.g. radius 50 gives factor 0.5.
			double factor = (radius * 2) / 200;
			if (factor > 1) factor = 1;
			Bitmap bitmapReduced = Bitmap.createScaledBitmap(bitmap,
					(int)(bitmap.getWidth()*factor), (int)(bitmap.getHeight()*factor), true);
			// The left edge is center minus radius and the top is center plus radius, so the y
			// axis of the world points up.
			world.wDrawBitmap(bitmapReduced, center.X()-radius, center.Y()+radius, null);
		} else {
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			world.wDrawCircle(center, radius, paint);
		}
	}
}
