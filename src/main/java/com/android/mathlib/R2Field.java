package com.android.mathlib;

import android.graphics.Color;

import com.beldevel.zombies.MotionParameter;

import java.util.ArrayList;
import java.util.List;

public class R2Field {
	// ein Feld „in“ der Welt, das beim Zeichnen als Hintergrundbild benutzt werden kann oder als Widerstands-Matrix
	private double x0, y0, x1, y1;	// Eck-Koordinaten
	private double area;			// Gesamtfläche
	private R2Strecke[] frame;		// 4 Begrenzungsstrecken
	private int color;				// Hintergrundfarbe
	private double reflexionKoeff = 0.0;	// Reflexionskoeffizient
	private double refractionKoeff = 1.0;
	private double daempfungKoeff = 0.0;
	
	public R2Field(double x0, double y0, double x1, double y1) {
		// Feld mit den 4 Begrenzungskoordinaten
		if(x0 <= x1) { this.x0 = x0; this.x1 = x1; } else { this.x0 = x1; this.x1 = x0; }
		if(y0 <= y1) { this.y0 = y0; this.y1 = y1; } else { this.y0 = y1; this.y1 = y0; }
		// Area and frame are built from the sorted corners.
		area = (this.x1-this.x0)*(this.y1-this.y0);
		frame = new R2Strecke[4];
		// untere Strecke
		frame[0] = new R2Strecke(new R2Vector(this.x0, this.y0), new R2Vector(this.x1, this.y0));
		// rechte Strecke
		frame[1] = new R2Strecke(new R2Vector(this.x1, this.y0), new R2Vector(this.x1, this.y1));
		// obere Strecke
		frame[2] = new R2Strecke(new R2Vector(this.x1, this.y1), new R2Vector(this.x0, this.y1));
		// linke Strecke
		frame[3] = new R2Strecke(new R2Vector(this.x0, this.y1), new R2Vector(this.x0, this.y0));
		
	}
	
	public R2Field(R2Field other) {
		this(other.x0, other.y0, other.x1, other.y1);
	}
	
	public double X0() { return(x0); }
	public double Y0() { return(y0); }
	public double X1() { return(x1); }
	public double Y1() { return(y1); }

	public void setColor(int color) { this.color = color; }
	public int getColor() { return(color); }

	public double getArea() { return(area); }
	
	public void setReflexionKoeff(double k) { reflexionKoeff = k; }
	public double getReflexionKoeff() { return(reflexionKoeff); }
	
	public void setRefractionKoeff(double k) { refractionKoeff = k; }
	public double getRefractionKoeff() { return(refractionKoeff); }
	
	public void setDaemfungKoeff(double k) { daempfungKoeff = k; }
	public double getDaempfungKoeff() { return(daempfungKoeff); }
	
	/**
	 * überprüft, ob ein Punkt im Bereich des Feldes liegt
	 * @param x - x-Koord
	 * @param y - y-Koord
	 * @return - Punkt ist innerhalb des Feldes
	 */
	public boolean isInFrame(double x, double y) {
		return( x0 <= x && x <= x1 &&  y0 <= y && y <= y1 );
	}
	
	/**
	 * überprüft, ob ein Vektor im Bereich des Feldes liegt
	 * @param r - Vektor
	 * @return - Punkt ist innerhalb des Feldes
	 */
	public boolean isInFrame(R2Vector r) {
		return(isInFrame(r.X(), r.Y()));
	}
	
	/**
	 * liefert die Schnittpunkte einer Strecke mit den 4 Seiten des Feldes
	 * @param startPoint - Strecke von startPoint
	 * @param endPoint - bis endPoint
	 * @return - Liste mit je einem Eintrag pro Seite (null, wenn kein Schnittpunkt)
	 */
	public List<R2Vector> intersectionPoints(R2Vector startPoint, R2Vector endPoint) {
		List<R2Vector> ipListe = new ArrayList<R2Vector>();
		R2Strecke s = new R2Strecke(startPoint, endPoint);
		for(int i = 0; i < 4; i++) {
			R2Vector ip = s.intersectionPoint(frame[i]);
			ipListe.add(ip);
		}
		return(ipListe);
	}
	
	/**
	 * prüft, ob eine Strecke das Feld schneidet und liefert (wenn möglich) erst den Schnittpunkt (egal mit welcher Kante)
	 * @param startPoint - Strecke von startPoint
	 * @param endPoint - bis endPoint
	 * @return - erster gefundener Schnittpunkt oder null
	 */
	public R2Vector intersectionPoint(R2Vector startPoint, R2Vector endPoint) {
		R2Vector ip = null;
		// With both ends inside, or both outside, null is returned even if the segment crosses the
		// field.
		if(isInFrame(startPoint) && isInFrame(endPoint)) {
			// beide Punkte in dem Feld, es gibt also keinen Schnittpunkt
		} else if(isInFrame(startPoint) || isInFrame(endPoint)) {
			// ein Punkt in dem Feld, der andere draußen, es gibt mindestens 1 Schnittpunkt
			R2Strecke s = new R2Strecke(startPoint, endPoint);
			// Only the first hit in frame order is returned, not the one nearest to startPoint.
			for(int i = 0; i < 4; i++) {
				ip = s.intersectionPoint(frame[i]);
				if(ip != null) {
					return(ip);
				}
			}
			return(null);
		}
		return(ip);
	}
	
	/**
	 * liefert die Frames, auf denen ein Punkt liegt
	 * @param r - Punkt
	 * @return - Liste der Randstrecken
	 */
	public List<R2Strecke> getFramesContaining(R2Vector r) {
		List<R2Strecke> ergList = new ArrayList<R2Strecke>();
		double x = r.X();
		double y = r.Y();
		// A point on a corner lies on two sides and is added twice, once per side.
		for(int i = 0; i < 4; i++) {
			// The top and left sides run backward, so each range is taken from its smaller end.
			double fx0 = Math.min(frame[i].getR0().X(), frame[i].getR1().X());
			double fx1 = Math.max(frame[i].getR0().X(), frame[i].getR1().X());
			double fy0 = Math.min(frame[i].getR0().Y(), frame[i].getR1().Y());
			double fy1 = Math.max(frame[i].getR0().Y(), frame[i].getR1().Y());
			if((x == fx0) && ((fy0 <= y) && (y <= fy1))) {
				ergList.add(frame[i]);
			} else if((x == fx1) && ((fy0 <= y) && (y <= fy1))) {
				ergList.add(frame[i]);
			} else if((y == fy0) && ((fx0 <= x) && (x <= fx1))) {
				ergList.add(frame[i]);
			} else if((y == fy1) && ((fx0 <= x) && (x <= fx1))) {
				ergList.add(frame[i]);
			}
		}
		return(ergList);
	}
	
	/**
	 * liefert den i-ten Rand des Feldes
	 * @param i - 0..3 : 0=unten, 1=rechts, 2=oben, 3=links
	 * @return - Strecke i-ter Rand
	 */
	public R2Strecke getFrame(int i) {
		return(frame[i]);
	}
	
	/**
	 * liefert das kleinste (flächenmäßig) Feld aus einer Liste, in dem ein Punkt x.y liegt
	 * @param fields - Felder
	 * @param r0 - Punkt
	 * @return - kleinstes Feld in fields, welches r0 enthält
	 */
	public static R2Field findSmallestFieldContaining(R2Field[] fields, R2Vector r0) {
		double minArea = Double.MAX_VALUE;
		R2Field foundField = null;
		for(int i = 0; i < fields.length; i++) {
			// Using <= means that among fields of equal area the last one in the array wins; null
			// is returned if none contains the point.
			if(fields[i].isInFrame(r0) && (fields[i].getArea() <= minArea)) {
				foundField = fields[i];
				minArea = fields[i].getArea();
			}
		}
		return(foundField);
	}
	
	/**
	 * prüft, ob ein Feld innerhalb eines anderen liegt
	 * @param f0 - Feld 0
	 * @param f1 - Feld 1
	 * @return - Feld0 liegt komplett innerhalb von Feld1
	 */
	public static boolean fieldIsInField(R2Field f0, R2Field f1) {
		return(
				(f0 != null) && (f1 != null) &&
				(f0.x0 > f1.x0) && (f0.y0 > f1.y0) && (f0.x1 < f1.x1) && (f0.y1 < f1.y1)
				);
	}
	
	/**
	 * liefert eine Liste mit Feldern, in der das erste Feld Hintergrundfeld ist
	 * @param motionParameter - Bewegungsparameter (u.a. Anzahl Felder)
	 * @param x0 - x0-Koord des Grundfelds
	 * @param y0 - y0-Koord
	 * @param x1 - x1-Koord
	 * @param y1 - y1-Koord
	 * @return - Feldmatrix
	 */
	public static R2Field[] buildFields(double x0, double y0, double x1, double y1, MotionParameter motionParameter) {
		int anzahl = motionParameter.fieldCount;
		List<R2Field> fieldList = new ArrayList<R2Field>();
		R2Field fieldN;
		
		// erstmal Grundfeld
		fieldN = new R2Field(x0, y0, x1, y1);
		fieldN.setReflexionKoeff(1.0);
		fieldN.setRefractionKoeff(1);
		fieldN.setColor(Color.rgb(64,64,64));
		fieldN.setDaemfungKoeff(motionParameter.dampingFactor);
		fieldList.add(fieldN);

		// jetzt Hindernisse anhängen
		
		// bis anzahl Felder erzeugt sind, …
		while(fieldList.size() < anzahl) {
			boolean crossing = false;
			// wir erzeugen ein zufälliges Feld, bei dem die Ecken innerhalb des Grundfeldes liegen
			fieldN = makeRandomField(x0, y0, x1, y1,motionParameter);
			// …wir prüfen, ob in Frage kommt, …
			for(int i = 1; i < fieldList.size(); i++) {	// ab 1 ist erstes Feld Grundfeld
				if(R2Field.fieldsCrossing(fieldN, fieldList.get(i))) {
					crossing = true;
					break;
				}
			}
			if(!crossing) {
				// ist unabhängig, wird angehängt
				fieldList.add(fieldN);
			}
		}
		R2Field[] fields = new R2Field[fieldList.size()];
		for(int i = 0; i < fieldList.size(); i++) {
			fields[i] = fieldList.get(i);
		}
		return(fields);
	}

	// liefert ein zufälliges unabhängiges Feld
	public static R2Field makeRandomField(double bx0, double by0, double bx1, double by1, MotionParameter motionParameter) {
		double x0, x1, y0, y1;
		// alle Ecken neu würfeln, bis das Feld alle Bedingungen erfüllt
		while(true) {
			do {
				double rValue = Math.random();
				x0 = (bx1-bx0)*rValue+bx0;
			} while((x0 <= bx0) || (x0 >= bx1));
			do {
				double rValue = Math.random();
				x1 = (bx1-bx0)*rValue+bx0;
			} while((x1 <= bx0) || (x1 >= bx1) || (x1 <= x0));
			do {
				double rValue = Math.random();
				y0 = (by1-by0)*rValue+by0;
			} while((y0 <= by0) || (y0 >= by1));
			do {
				double rValue = Math.random();
				y1 = (by1-by0)*rValue+by0;
			} while((y1 <= by0) || (y1 >= by1) || (y1 <= y0));
			// Darf nicht zu groß werden
			boolean tooBig = ((x1-x0)*5 > ((bx1-bx0))) || ((y1-y0)*5 > (by1-by0));
			// Darf nicht zu klein werden
			boolean tooSmall = ((x1-x0) < (bx1-bx0)/10) || ((y1-y0) < (by1-by0)/10);
			// Verhältnis Breite / Höhe muss zwischen 1/4 und 4 liegen
			boolean badRatio = ((x1-x0)/(y1-y0) > 4) || (((x1-x0)/(y1-y0) < 0.25));
			if(!tooBig && !tooSmall && !badRatio) {
				break;
			}
		}
		// Reflexion: true/false
		double reflexion = (Math.random() < 0.8 ? 0.0 : 1.0);
		// Refraction: 0 ... 5
		double refraction = Math.random()*5;
		// Dämpfung: minDampingFactor..maxDampingFactor
		double daempfung = Math.random()*(motionParameter.maxDampingFactor-motionParameter.minDampingFactor)+motionParameter.minDampingFactor;
		// Feld bauen
		R2Field field = new R2Field(x0, y0, x1, y1);
		field.setReflexionKoeff(reflexion);
		field.setRefractionKoeff(refraction);
		// The damping is scaled by 0.01, unlike the base field which takes dampingFactor unscaled.
		field.setDaemfungKoeff(daempfung*0.01d);
		// Farbe setzen
		if(reflexion == 1.0) {
			field.setColor(Color.WHITE);
		} else {
			int colorR = getColorForRefraction(refraction);
			field.setColor(colorR);
		}
		return( field );
	}
	
	/**
	 * überprüft, ob zwei Felder überlappen
	 * @param f1 - Feld 1
	 * @param f2 - Feld 2
	 * @return - crossing
	 */
	public static boolean fieldsCrossing(R2Field f1, R2Field f2) {
		return(
				!((f1.x1 < f2.x0) || (f1.x0 > f2.x1) ||
				  (f1.y1 < f2.y0) || (f1.y0 > f2.y1))
				);
	}
	
	public static int getColorForRefraction(double refraction) {
		int c;
		// Each band of refraction gets its own color channel, dimmed by 50 per unit, e.g. 1.0
		// gives green 205 and 4.0 gives blue 55.
		if(refraction <= 1.6) {
			c = Color.rgb(0, 255-(int)(refraction*50), 0);
		} else if(refraction <= 3.3) {
			c = Color.rgb(255-(int)(refraction*50), 0, 0);
		} else {
			c = Color.rgb(0, 0, 255-(int)(refraction*50));
		}
		return(c);
	}
}
