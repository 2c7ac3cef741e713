package com.android.mathlib;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class MathHelper {
	/**
	 * liefert eine zufällige Gleitkommazahl im halboffenen Bereich dMin .. dMax
	 * @param dMin - Minimum (inbegriffen)
	 * @param dMax - Maximum (nicht inbegriffen)
	 * @return - Zufallszahl im halboffenen Intervall [dMin .. dMax)
	 */
	public static double getRandomDouble(double dMin, double dMax) {
		double diff;
		diff = dMax - dMin;
		// Math.random() is in [0,1), so the result never reaches dMax; if dMin > dMax the range is
		// simply mirrored.
		diff *= (Math.random());
		return( dMin + diff );
	}
	
	/**
	 * liefert eine zufällige Ganzzahl im Bereich dMin .. dMax
	 * @param dMin - Minimum (inbegriffen)
	 * @param dMax - Maximum (inbegriffen)
	 * @return - Zufallszahl im Intervall dMin .. dMax
	 */
	public static int getRandomInt(int dMin, int dMax) {
		// Rounded down, so with dMax+1 the top value dMax is reachable, also for negative values.
		return((int) Math.floor(getRandomDouble(dMin, dMax+1)));
	}
	
	/**
	 * liefert eine zufällige Strecke in der Welt
	 * @param world - Welt, in der sie konstruiert wird
	 * @return - zufällige Strecke
	 */
	public static R2Strecke getRandomR2Strecke(R2World world) {
		double rx0 = getRandomDouble(world.getWorldX0(), world.getWorldX1());
		double ry0 = getRandomDouble(world.getWorldY0(), world.getWorldY1());
		double rx1, ry1;
		// Redraw until the second point differs from the first so the segment never has length
		// zero.
		do {
			rx1 = getRandomDouble(world.getWorldX0(), world.getWorldX1());
			ry1 = getRandomDouble(world.getWorldY0(), world.getWorldY1());
		} while((rx1 == rx0) && (ry1 == ry0));	// trivialfall vermeiden
		return(new R2Strecke(new R2Vector(rx0, ry0), new R2Vector(rx1, ry1)));
	}
	
	/**
	 * liefert eine Farbe
	 * @return - zufällig gewählte Farbe aus einer festen Liste
	 */
	public static int getRandomColor() {
		List<Integer> colors = new ArrayList<Integer>();
		colors.add(Color.BLACK);
		colors.add(Color.BLUE);
		colors.add(Color.CYAN);
		colors.add(Color.GREEN);
		colors.add(Color.MAGENTA);
		colors.add(Color.RED);
		colors.add(Color.YELLOW);
		
		// size() times a value below 1 keeps the index in 0..6, e.g. 7*0.99 = 6.93 gives 6.
		double ci = colors.size() * (Math.random());
		int i = (int)ci;
		return(colors.get(i));
	}
	
	/**
	 * liefert eine durch Abschneiden auf 4 NKS reduzierte double-Zahl
	 * @param d - double-Zahl
	 * @return - auf 4 Stellen abgeschnittener Wert
	 */
	public static double getDoubleFourDigits(double d) {
		// Cutting, not rounding: 1.23456 gives 1.2345, and -1.23456 gives -1.2345 because the long
		// cast truncates toward zero.
		double v = d * 10000;
		long i = (long)v;
		return(((double)i)/10000);
	}
}
