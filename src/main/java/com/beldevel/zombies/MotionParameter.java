package com.beldevel.zombies;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.io.Serializable;

/**
 * Game tuning values, saved and loaded whole through Java serialization in EnvBase; field changes
 * affect reading earlier files.
 */
public class MotionParameter implements Serializable {

	public double screenScaleFactor = 1.0;        // Faktor, wegen der Vergrößerung 
	/**
	 * Milliseconds, by analogy to the sleep times used elsewhere.
	 */
	public long shotDelay = 375;                  // Verzögerung für die Minen Warten auf Schuß
	public double shotVelocity = 15;              // Geschwindigkeit des Schussprojektils.
	public int    lifes = 3;          	          // Lebenszeiten
	public int    shots = 100;                    // Anzahl der Schüsse
  
	public int    highScore = 0;                   // Highscore
	/**
	 * 0 selects the derived default size named in the comment.
	 */
	public double baseSize = 0;                    // baseSize, 0=with/20;
	
	public double accelerationFactor = 0.5;        // Beschleunigungs-Faktor
	public double minAccelerationFactor = 0.0;
	public double maxAccelerationFactor = 1.0;
	public double dampingFactor = 0.0075;          // Bewegungsreduzierungsfaktor
	public double minDampingFactor = 0.000;        // Kleinst möglicher Wert der Dämpfung
	public double maxDampingFactor = 0.015;        // Größt möglicher Wert der Dämpfung
	
	/**
	 * Every value below has its own min/max pair, which bounds the value's allowed range.
	 */
	public int    fieldCount = 5;                  // Anzahl der Zuständen
	public int    minFieldCount = 1;               // min. Anzahl der Zustände
	public int    maxFieldCount = 20;              // max. Anzahl der Zustände
	
	public int    holeCount = 3;                   // Anzahl der Löcher
	public int    minHoleCount = 0;                // min. Anzahl der Löcher
	public int    maxHoleCount = 20;               // max. Anzahl der Löcher.
	
	public double holevelocity = 2.5;              // Geschwindigkeit der Löcher
	public double minHolevelocity = 0.0;           // min. Geschwindigkeit der Löcher
	public double maxHolevelocity = 5.0;           // max. Geschwindigkeit der Löcher
	
	public double deltaT = 0.73333;                // Gefühlter Multiplikationsfaktor des Beschleunigungsaktors
	public double minDeltaT = 0.13333;             // Gefühlter kleinster Multiplikationsfaktor
	public double maxDeltaT = 1.33333;             // Gefühlter größter Multiplikationsfaktor.
	
	public double projektilSize = 1.75;            // Wie stark ist das geschoss umgesetzt, z.B. Bombe 2X-Strich
	public double minProjektilSize = 0.5;          // Kleinste Darstellung eines Schusses.
	public double maxProjektilSize = 3.0;          // Vergrößerung bis <num>X-Symbol.	
	
	// Konstruktor bedingt die Standardwerte. 
	public MotionParameter( ) {
		super();
	}

	// Konstruktor mit Activity, der die Standardwerte an die Displayhöhe anpasst.
	public MotionParameter( Activity activity ) {
		this();
		
		 // Auflösung feststellen und Parameter umstellen. Referenz bildet eine Displayhöhe von 800 Pixeln.
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    int height = displaymetrics.heightPixels;
	    
	    // Reference is an 800 pixel high display: a 1280 pixel display gives 1.6, so
	    // accelerationFactor 0.5 becomes 0.8.
	    screenScaleFactor = (double)height / 800;		    
		// Only the acceleration values and shotVelocity are scaled; other speeds and sizes keep
		// reference values.
		accelerationFactor *= screenScaleFactor;
		minAccelerationFactor *= screenScaleFactor; 
		maxAccelerationFactor *= screenScaleFactor;	 
		shotVelocity *= screenScaleFactor;
	}	
}
