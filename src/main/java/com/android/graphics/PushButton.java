package com.android.graphics;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Rectangular button with a text label; the fill colour depends on the pressed state.
 */
public class PushButton {
	private double X0, Y0, X1, Y1;
	private String label;
	private int colorInactive, colorActive, colorLabel;
	private boolean isActive;
	
	/**
	 * Anlegen des PushButtons mit Größe und Lage. Status = nicht gedrückt.
	 */
	public PushButton(double X0, double Y0, double X1, double Y1) {
		this.X0 = X0;
		this.Y0 = Y0;
		this.X1 = X1;
		this.Y1 = Y1;
		this.label = "";
		colorLabel = Color.BLACK;
		colorInactive = Color.BLACK;
		// Without a label all colours are black.
		colorActive = Color.BLACK;
		isActive = false;
	}
	
	/**
	 * Buttonlabel anmelden. Status  = nicht gedrückt.
	 * Default-Farben: weiß auf dunkelgrau, gedrückt auf rot. Falls geändert soll, dann direkt die Properties korrigieren.
	 */
	public PushButton(double X0, double Y0, double X1, double Y1, String label) {
		this(X0,Y0,X1,Y1);
		this.label = label;
		colorLabel = Color.WHITE;
		colorInactive = Color.DKGRAY;
		colorActive = Color.RED;
	}
	
	/**
	 * Button Status setzen
	 * @param isActive: true:  Button wurde gedrückt
	 * 					false: Button wurde losgelassen	
	 */
	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	public boolean getIsActive() {
		return isActive;
	}
	
	
	public void draw(GraphicsBase g) {
		int i = (isActive) ? colorActive : colorInactive;
		Paint paint = new Paint();
		paint.setColor(i);
		g.fillRect(X0, Y0, X1, Y1, paint);
		
		// schreibe beschriftung
		paint.setTextSize((float) ((Y1-Y0)*0.8));
		paint.setColor(colorLabel);
		
		// berechne position des Textes
		g.drawText(label, getTextStartX(), getTextStartY(), paint);
	}
	
	private float getTextStartX() {
		// Label starts 20% of the width from the left edge, with its baseline 20% of the height
		// above the bottom.
		return (float)(X0+((X1-X0)*0.2));
	}
	private float getTextStartY() {
		return (float) (Y1 - ((Y1-Y0)*0.2));
	}
	
	/**
	 * Hit test is inclusive on all four edges, so a touch exactly on the border counts as pressed.
	 */
	public boolean isPushed(double X, double Y) {
		if ((X0<=X) && (X<=X1)) {
			if ((Y0<=Y) && (Y<=Y1)) {
				return true;
			}
		}
 		return false;
	}
}
