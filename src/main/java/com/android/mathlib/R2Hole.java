package com.android.mathlib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.beldevel.zombies.MotionParameter;

import java.util.ArrayList;
import java.util.List;

public class R2Hole {
	// Ein Loch wird durch einen Vektor dargestellt, der die Position des Mittelpunkts im
	// Koordinatensystem der Welt bezeichnet
	private R2Vector center;	// Mittelpunkt
	private double radius;		// Radius
	private R2Vector velocity;	// Geschwindigkeitsvektor (absolut, ohne dt)
	private int color;
	private HoleType type;
	Bitmap bitmap;			// wenn != null, wird Bitmap für Loch benutzt
	
	public R2Hole(double x, double y, double r) {
		this(new R2Vector(x,y), r);
	}
	
	public R2Hole(R2Vector c, double r) {
		center = c;
		radius = r;
		velocity = new R2Vector(0,0);
		color = Color.BLACK;
		type = HoleType.HOLE_ENEMY;
		bitmap = null;
	}
	
	public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
	public Bitmap getBitmap() { return(bitmap); }
	
	public R2Vector getCenter() { return(center); }
	public void setCenter(R2Vector ctr) { center = ctr; }
	
	public void setRadius(double r) { radius = r; }
	public double getRadius() { return(radius); }
	
	public R2Vector getVelocity() { return(velocity); }
	public void setVelocity(R2Vector v) { velocity = v; }
	
	public void setColor(int color) { this.color = color; }
	public int getColor() { return(color); }
	
	public void setType(HoleType type) { this.type = type; }
	public HoleType getType() { return(type); }
	
	public double getHoleScorefactor(double baseR, double baseV) {
		double factor = (getVelocityScorefactor(baseV) + getRadiusScorefactor(baseR))/2;
		return(factor);
	}

	public double getRadiusScorefactor(double baseR) {
		// Smaller holes score higher: radius equal to baseR gives 1, half of baseR gives 2.
		double fR = baseR / radius;
		return(fR);
	}

	public double getVelocityScorefactor(double baseV) {
		// Uses the length of the velocity, so direction does not matter; baseV must not be 0.
		double fV = velocity.length() / baseV;
		return(fV);
	}

	/**
	 * setzt eine zufällige (betragsmäßig) begrenzte Geschwindigkeit für dieses Loch
	 */
	public void setRandomVelocity(double maxV) {
		// Each component is drawn from [-maxV, maxV), so the total speed can reach about maxV
		// times the square root of 2.
		double vx = -maxV + (Math.random()*maxV*2);
		double vy = -maxV + (Math.random()*maxV*2);
		velocity = new R2Vector(vx, vy);
	}
	
	/**
	 * setzt einen zufälligen Loch-Typ
	 */
	public void setRandomType() {
		// getRandomInt covers both ends, so 0, 1 and 2 are equally likely.
		int t = MathHelper.getRandomInt(0, 2);
		switch(t) {
			case 0: type = HoleType.HOLE_FRIEND; break;
			case 1: type = HoleType.HOLE_NEUTRAL; break;
			case 2: type = HoleType.HOLE_ENEMY; break;
			default: type = HoleType.HOLE_ENEMY;
		}
	}
	
	/**
	 * berechnet eine Bewegung für dieses Loch
	 * @param dt - Zeitintervall, das betrachtet werden soll
	 * @return - Mittelpunkt nach Bewegung
	 */
	public R2Vector calcMovement(double dt) {
		double sx = center.X();
		double sy = center.Y();
		sx += velocity.X()*dt;
		sy += velocity.Y()*dt;
		// The center is replaced by a new vector, so callers holding the old center keep the
		// position before the move.
		center = new R2Vector(sx, sy);
		return(center);
	}


	/**
	 * überprüft, ob ein Punkt innerhalb des Loches liegt
	 * @param r1 - Vektor mit Punkt
	 * @return - Punkt liegt im Loch
	 */
	public boolean isInHole(R2Vector r1) {
		return(isInHole(r1, 0));
	}
	
	/**
	 * überprüft, ob ein Punkt/Objekt in diesem Loch ist
	 * @param r1 - Punkt
	 * @param pSize - Größe des Objektes (0, wenn Punkt)
	 * @return - Punkt/Objekt liegt im Quadrat um den Mittelpunkt
	 */
	public boolean isInHole(R2Vector r1, double pSize) {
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
	 * Zeichnet das Loch
	 */
	public void drawHole(R2World world) {
		if (bitmap != null) {
			// Unlike the bomb, the hole bitmap is drawn unscaled.
			world.wDrawBitmap(bitmap, center.X()-radius, center.Y()+radius, null);
		} else {
			// Loch ist ein Kreis
			Paint paint = new Paint();
			paint.setColor(getColor());
			world.wDrawCircle(center, radius, paint);
			
			// Augen und Mund zeichnen
			Paint eyes = new Paint();
			// Face features are white on black holes and black on all others, so they stay
			// visible.
			if (color == Color.BLACK) eyes.setColor(Color.WHITE);
			else eyes.setColor(Color.BLACK);
			if (type == HoleType.HOLE_NEUTRAL) {
				world.wDrawCircle(center.X()-radius*0.5, center.Y()+radius*0.2, radius*0.4, eyes);
				world.wDrawCircle(center.X()+radius*0.5, center.Y()+radius*0.2, radius*0.4, eyes);
				world.wDrawRect(center.X()-radius*0.4, center.Y()-radius*0.8,
						center.X()+radius*0.4, center.Y()-radius*0.5, eyes);
			} else if (type == HoleType.HOLE_ENEMY) {
				world.wDrawCircle(center.X()-radius*0.5, center.Y()+radius*0.2, radius*0.4, eyes);
				world.wDrawCircle(center.X()+radius*0.5, center.Y()+radius*0.2, radius*0.4, eyes);
				world.wDrawRect(center.X()-radius*0.3, center.Y()-radius*0.6,
						center.X()+radius*0.3, center.Y()-radius*0.3, eyes);
				world.wDrawRect(center.X()-radius*0.4, center.Y()-radius*0.9,
						center.X()+radius*0.4, center.Y()-radius*0.6, eyes);
			} else if (type == HoleType.HOLE_FRIEND) {
				world.wDrawCircle(center.X()-radius*0.5, center.Y()+radius*0.2, radius*0.4, eyes);
				world.wDrawRect(center.X()+radius*0.3, center.Y()+radius*0.1,
						center.X()+radius*0.7, center.Y()+radius*0.4, eyes);
				world.wDrawRect(center.X()-radius*0.4, center.Y()-radius*0.8,
						center.X()+radius*0.4, center.Y()-radius*0.5, eyes);
			}
		}
	}

	public enum HoleType {
		HOLE_FRIEND,
		HOLE_NEUTRAL,
		HOLE_ENEMY
	};
	
	/**
	 * liefert eine Liste mit zufälligen Löchern innerhalb des Grundfelds
	 * @param motionParameter - Bewegungsparameter (u.a. Anzahl Löcher)
	 * @param x0 - x0-Koord des Grundfelds
	 * @param y0 - y0-Koord
	 * @param x1 - x1-Koord
	 * @param y1 - y1-Koord
	 * @param baseRadius - Basisradius der Löcher
	 * @return - Löcher
	 */
	public static R2Hole[] buildHoles(double x0, double y0, double x1, double y1, MotionParameter motionParameter, double baseRadius) {
		List<R2Hole> holeList = new ArrayList<R2Hole>();

		int anzahl = motionParameter.holeCount;
		
		// bis anzahl Löcher erzeugt sind, …
		while(holeList.size() < anzahl) {
			boolean crossing = false;
			R2Hole holeN;
			// wir erzeugen ein zufälliges Loch, das innerhalb des Grundfeldes liegt
			holeN = makeRandomHole(x0, y0, x1, y1, baseRadius);
			// …wir prüfen, ob in Frage kommt, …
			for(int i = 0; i < holeList.size(); i++) {
				if(R2Hole.holesCrossing(holeN, holeList.get(i))) {
					crossing = true;
					break;
				}
			}
			// Velocity, color and type are set only for accepted holes.
			if(!crossing) {
				// ist unabhängig, wird angehängt
				holeN.setRandomVelocity(motionParameter.holevelocity);
				holeN.setColor(MathHelper.getRandomColor());
				holeN.setRandomType();
				holeList.add(holeN);
			}
		}
		R2Hole[] holes = new R2Hole[holeList.size()];
		for(int i = 0; i < holeList.size(); i++) {
			holes[i] = holeList.get(i);
		}
		return(holes);
	}

	// liefert ein zufälliges Loch, das vollständig innerhalb der Grenzen liegt
	public static R2Hole makeRandomHole(double bx0, double by0, double bx1, double by1, double baseRadius) {
		double x0, y0;
		double radius = R2Hole.makeRandomRadius(baseRadius);
		do {
			double rValue = Math.random();
			x0 = (bx1-bx0)*rValue+bx0;
		} while((x0-radius <= bx0) || (x0+radius >= bx1));
		do {
			double rValue = Math.random();
			y0 = (by1-by0)*rValue+by0;
		} while((y0-radius <= by0) || (y0+radius >= by1));
		R2Hole hole = new R2Hole(x0, y0, radius);
		return( hole );
	}
	
	public static double makeRandomRadius(double baseRadius) {
		// The radius lies between 0.75 and 3 times baseRadius, e.g. base 10 gives 7.5 to 30.
		double r =  MathHelper.getRandomDouble(0.75, 3.0) * baseRadius;
		return(r);
	}
	
	/**
	 * überprüft, ob zwei Löcher überlappen
	 * @param h1 - Loch 1
	 * @param h2 - Loch 2
	 * @return - crossing
	 */
	public static boolean holesCrossing(R2Hole h1, R2Hole h2) {
		// momentan vergessen wir, ob sich die Löcher nahekommen
		return(false);
	}

}
