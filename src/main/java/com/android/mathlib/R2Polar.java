package com.android.mathlib;

public class R2Polar {
	private double r;			// aktueller Betrag
	private double phi;		// Winkel (im Bogenmaß), 0 <= phi < 2PI
	
	public R2Polar() {
		r = 0;
		phi = 0;
	}
	
	public R2Polar(double rVal, double phiVal) {
		r = rVal;
		phi = phiVal;
		// Brings phi into [0, 2*PI), e.g. 3*PI becomes PI and -PI/2 becomes 3*PI/2.
		while(phi >= 2*Math.PI) {
			phi -= 2*Math.PI;
		}
		while(phi < 0) {
			phi += 2*Math.PI;
		}
	}
	
	/**
	 * Copies without normalizing, since the source is already in range.
	 */
	public R2Polar(R2Polar r1) {
		r = r1.r;
		phi = r1.phi;
	}
	
	public R2Polar(R2Vector r1) {
		// ermittelt aus dem Vektor die Polarkoordinaten und baut damit einen Polarvektor
		r = r1.length();
		double x = r1.X();
		double y = r1.Y();
		if(r == 0) {				// Länge 0, dann auch Winkel 0
			phi = 0.0;
		} else {
			double absx = Math.abs(x);
			// The reference angle from acos is placed in the right quadrant, so phi stays in [0,
			// 2*PI); on an axis, y = 0 with x < 0 gives PI.
			if(x >= 0 && y >= 0) {
				phi = Math.acos(absx / r);
			} else if(x < 0 && y >= 0) {
				phi = Math.PI - Math.acos(absx / r);
			} else if(x < 0 && y < 0) {
				phi = Math.PI + Math.acos(absx / r);
			} else if(x >= 0 && y < 0) {
				phi = 2 * Math.PI - Math.acos(absx / r);
			}
		}
	}

	public double getR() { return(r); }
	public double getPhi() { return(phi); }
	
	public double X() {
		return(r*Math.cos(phi));
	}
	
	public double Y() {
		return(r*Math.sin(phi));
	}

	public static R2Polar rotation(R2Polar r, double phiDiff) {
		// dreht den Vektor um den Betrag phiDiff (in Bogenmaß)
		double phineu = r.getPhi()+phiDiff;
		while(phineu >= 2*Math.PI) phineu -= 2*Math.PI;
		while(phineu < 0) phineu += 2*Math.PI;
		return(new R2Polar(r.getR(), phineu));
	}

	public void rotate(double phiDiff) {
		// dreht diesen Vektor um phiDiff (in Bogenmaß)
		phi += phiDiff;
		while(phi >= 2*Math.PI) {
			phi -= 2*Math.PI;
		}
		while(phi < 0) {
			phi += 2*Math.PI;
		}
	}

	
	public double length() {
		return(r);
	}
	
	public R2Vector asR2Vector() {
		return(new R2Vector(this));
	}
	
	public boolean equals(R2Polar other) {
		// Exact double comparison, so vectors that differ only by rounding are not equal.
		return(r == other.r && phi == other.phi);
	}
	
	public boolean equals(R2Vector v) {
		return(equals(new R2Polar(v)));
	}
	
	public R2Polar getOrthogonalVector(int direction) {
		// liefert einen orthogonalen Vektor mit phi um 90° gedreht
		int i = (direction >= 0 ? 1 : -1);
		return(new R2Polar(r, i*Math.PI/2+phi));
	}
	
	public R2Polar getNormalOrthogonalVector(int direction) {
		// liefert einen orthogonalen Vektor der Länge 1 mit phi um 90° gedreht
		int i = (direction >= 0 ? 1 : -1);
		return(new R2Polar(1, i*Math.PI/2+phi));
	}
	
	// liefert den nächsten Winkel, von this aus gesehen
	public double getNearestAngular(R2Polar p1) {
		// liefert den kleinsten Winkel, um nacheinander auf 2 Vektoren zu zeigen
		double phidiff;
		if(phi == p1.phi) {
			phidiff = 0;
		} else {
			if(phi > p1.phi) {
				phidiff = phi-p1.phi;
			} else {
				phidiff = p1.phi-phi;
			}
			// Differences above PI are measured the other way round, so the result is always in
			// [0, PI].
			if(!(phidiff <= Math.PI)) {
				phidiff = 2*Math.PI-phidiff;
			}
		}
		return(phidiff);
	}

	// liefert den Spiegelvektor, wenn this über p1 gespiegelt wird
	public R2Polar spiegelung(R2Polar p1) {
		R2Polar s;
		// Rotating by twice the difference places this vector on the other side of p1, at the same
		// angular distance from it.
		if(phi == p1.phi) {
			s = new R2Polar(this);	// keine Spiegelung
		} else {
			double phidiff;
			if(phi > p1.phi) {
				phidiff = phi-p1.phi;
				s = new R2Polar(this);
				s.rotate(-2*phidiff);
			} else {
				phidiff = p1.phi-phi;
				s = new R2Polar(this);
				s.rotate(+2*phidiff);
			}
		}
		return(s);
	}		// Spiegelvektor
}
