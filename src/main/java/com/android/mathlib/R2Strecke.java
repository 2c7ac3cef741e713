/*
 * Models a line segment between two R2Vector endpoints and uses it for planar ray geometry:
 * segment intersection, bounding-box membership, and the reflected or refracted continuation of a
 * track that crosses a boundary segment. berechneReflexion and berechneRefraction build a track
 * from start to end and find its hit on the boundary with intersectionPoint. They then collect the
 * directions and normals at that point with berechneReflexionTransmissionVektoren and turn one of
 * them into a new segment starting at the hit point; both return null when there is no hit.
 */
package com.android.mathlib;

import java.util.ArrayList;
import java.util.List;

public class R2Strecke {

	private R2Vector r0;
	private R2Vector r1;

	
	/**
	 * Keeps the given vectors by reference, so later setR or translate calls on them move this
	 * segment too.
	 */
	public R2Strecke(R2Vector r0, R2Vector r1) {
		this.r0 = r0;
		this.r1 = r1;
	}
	public R2Vector getR0() {
		return r0;
	}
	public R2Vector getR1() {
		return r1;
	}
	
	public double X0() {
		return getR0().X();
	}
	public double Y0() {
		return getR0().Y();
	}
	public double X1() {
		return getR1().X();
	}
	public double Y1() {
		return getR1().Y();
	}

	/**
	 * Same parametric solve as intersectionPoint, except that a vertical segment is handled by
	 * solving through the y components instead of by intersectionPointWithHorizontalOrVertical.
	 */
	public R2Vector old_intersectionPoint(R2Strecke lsg) {
		R2Vector schnittpunkt;
		if(istKollinear(lsg) ) {
			schnittpunkt = intersectionPointWithPoint(lsg);
		} else {
			double x0 = X0();
			double y0 = Y0();
			double x1 = lsg.X0();
			double y1 = lsg.Y0();
			double lx = X1() - X0();
			double ly = Y1() - Y0();
			double sx = lsg.X1() - lsg.X0();
			double sy = lsg.Y1() - lsg.Y0();
			double d;
			double mu;
			double lam;
			if(lx != 0) {
				d = y1 - y0 - (ly * x1)/lx + (ly * x0)/lx;
				d = d / ( (ly * sx)/lx - sy );
				mu = d;
				d = x1/lx - x0/lx + (sx/lx)*mu;
				lam = d;
			} else {
				d = x1 - x0 - (lx * y1)/ly + (lx * y0)/ly;
				d = d / ( (lx*sy)/ly - sx );
				mu = d;
				d = y1/ly - y0/ly + (sy/ly)*mu;
				lam = d;
			}
			if(mu<0 || mu>1.0)
				schnittpunkt = null;
			else if(lam<0 || lam>1.0)
				schnittpunkt = null;
			else {
				d = x0 + lam*lx;
				double x = d;
				double y = y0 + lam*ly;
				d = x1 + mu*sx;
				d = y1 + lam*sy;
				schnittpunkt = new R2Vector(x, y);
			}
		}
		return schnittpunkt;
	}
	
	/**
	 * Solves x0 + lam*lx = x1 + mu*sx and y0 + lam*ly = y1 + mu*sy, with lam along this segment
	 * and mu along lsg, each 0 at the start point and 1 at the end; a point is returned only when
	 * both lie in [0,1]. Example: (0,0)-(2,2) against (0,2)-(2,0) gives mu = 2/4 = 0.5, lam = 0.5
	 * and the point (1,1).
	 */
	public R2Vector intersectionPoint(R2Strecke lsg) {
		R2Vector schnittpunkt;
		// Collinear directions, which include parallel and zero-length segments, go to
		// intersectionPointWithPoint and yield null.
		if(istKollinear(lsg) ) {
			schnittpunkt = intersectionPointWithPoint(lsg);
		} else if(X0() == X1() || Y0() == Y1() || lsg.X0()==lsg.X1() || lsg.Y0()==lsg.Y1()) {
			schnittpunkt = intersectionPointWithHorizontalOrVertical(lsg);
		} else {
			double x0 = X0();
			double y0 = Y0();
			double x1 = lsg.X0();
			double y1 = lsg.Y0();
			double lx = X1() - X0();
			double ly = Y1() - Y0();
			double sx = lsg.X1() - lsg.X0();
			double sy = lsg.Y1() - lsg.Y0();
			double d;
			double mu;
			double lam;
			d = y1 - y0 - (ly * x1)/lx + (ly * x0)/lx;
			d = d / ( (ly * sx)/lx - sy );
			mu = d;
			d = x1/lx - x0/lx + (sx/lx)*mu;
			lam = d;
			if(mu<0 || mu>1.0)
				schnittpunkt = null;
			else if(lam<0 || lam>1.0)
				schnittpunkt = null;
			else {
				d = x0 + lam*lx;
				double x = d;
				d = y0 + lam*ly;
				double y = d;
				schnittpunkt = new R2Vector(x, y);
			}
		}
		return schnittpunkt;
	}

	/**
	 * Tries four cases in order and returns the first hit: this segment vertical, this horizontal,
	 * lsg vertical, lsg horizontal, each only when the other segment is not aligned the same way.
	 * mu is where along the other segment the fixed coordinate is reached, and the isMember tests
	 * on both segments decide acceptance. Example: this (1,0)-(1,4) and lsg (0,1)-(2,3) give mu =
	 * 0.5, y = 2 and the point (1,2).
	 */
	private R2Vector intersectionPointWithHorizontalOrVertical(R2Strecke lsg) {
		double my0 = Y0();
		double mx0 = X0();
		double my1 = Y1();
		double mx1 = X1();
		double ly0 = lsg.Y0();
		double lx0 = lsg.X0();
		double ly1 = lsg.Y1();
		double lx1 = lsg.X1();
		if(mx0==mx1 && lx0!=lx1) {
			double mu = (mx0-lx0)/(lx1-lx0);
			if(Math.abs(mu)<=1.0) {
				double y = ly0 + (ly1-ly0)*mu;
				double x = mx0;
				if(this.isMember(x, y)) {
					if(lsg.isMember(x, y)) {
						return new R2Vector(x,y);
					}
				}
			}
		} 
		if(my0==my1 && ly0!=ly1) {
			double mu = (my0-ly0)/(ly1-ly0);
			if(Math.abs(mu)<=1.0) {
				double x = lx0 + (lx1-lx0)*mu;
				double y = my0;
				if(this.isMember(x, y)) {
					if(lsg.isMember(x, y)) {
						return new R2Vector(x,y);
					}
				}
			}
		} 
		if(lx0==lx1 && mx0!=mx1) {
			double mu = (lx0-mx0)/(mx1-mx0);
			if(Math.abs(mu)<=1.0) {
				double y = my0 + (my1-my0)*mu;
				double x = lx0;
				if(this.isMember(x, y)) {
					if(lsg.isMember(x, y)) {
						return new R2Vector(x,y);
					}
				}
			}
		} 
		if(ly0==ly1 && my0!=my1) {
			double mu = (ly0-my0)/(my1-my0);
			if(Math.abs(mu)<=1.0) {
				double x = mx0 + (mx1-mx0)*mu;
				double y = ly0;
				if(this.isMember(x, y)) {
					if(lsg.isMember(x, y)) {
						return new R2Vector(x,y);
					}
				}
			}
		}
		return null;
	}
	private R2Vector intersectionPointWithPoint(R2Strecke lsg) {
		return null;
	}
	public boolean istPunkt() {
		return X1() == X0() && Y1() == Y0();
	}
	public boolean istNullStrecke() {
		return istPunkt() && X0() == 0 && Y0() == 0;
	}
	
	public boolean istKollinear(R2Strecke lsg) {
			// Compares direction vectors only, so parallel segments on separate lines count as
			// collinear, and so does a zero-length segment with any other segment.
			boolean kollinearMitLsg = R2Vector.kollinear(
									new R2Vector(X1() - X0(), Y1() - Y0()), 
									new R2Vector(lsg.X1() - lsg.X0(), lsg.Y1() - lsg.Y0()) );
			return kollinearMitLsg;
	}
	public static R2Strecke berechneRefraction(R2Vector start, R2Vector end, R2Strecke grenzSchicht, R2Field startField, R2Field endField ) { 
		R2Strecke track = new R2Strecke(start, end);
		R2Vector schnittpunkt = track.intersectionPoint(grenzSchicht);
		if(null == schnittpunkt) {
			return null;
		};

		List<R2Polar> erg = berechneReflexionTransmissionVektoren(start, end, schnittpunkt, grenzSchicht);
		R2Polar refraktion = berechneRefractionVektor(erg, startField, endField);
		R2Strecke refraktionsStrecke = new R2Strecke(schnittpunkt, R2Vector.add(refraktion.asR2Vector(),schnittpunkt));
		return refraktionsStrecke;
	}
	public static R2Strecke berechneReflexion(R2Vector start, R2Vector end, R2Strecke grenzSchicht) { 
		R2Strecke track = new R2Strecke(start, end);
		R2Vector schnittpunkt = track.intersectionPoint(grenzSchicht);
		if(null == schnittpunkt) {
			return null;
		};

		List<R2Polar> erg = berechneReflexionTransmissionVektoren(start, end, schnittpunkt, grenzSchicht);
		R2Polar reflexionsVektor = berechneReflexionVektor(erg);
		R2Strecke reflexionsStrecke = new R2Strecke(schnittpunkt, R2Vector.add(reflexionsVektor.asR2Vector(),schnittpunkt));
		return reflexionsStrecke;
	}
	/**
	 * Inclusive bounding-box test that does not check the line itself; the callers in this class
	 * pass points already computed on the line, where box and segment agree.
	 */
	public boolean isMember(R2Vector r) {
		double minx, maxx, miny, maxy;
		if(r0.X()<=r1.X()) {
			minx = r0.X();
			maxx = r1.X();
		} else {
			minx = r1.X();
			maxx = r0.X();
		}
		if(r0.Y()<=r1.Y()) {
			miny = r0.Y();
			maxy = r1.Y();
		} else {
			miny = r1.Y();
			maxy = r0.Y();
		}
		return minx <= r.X() && r.X() <= maxx && miny <= r.Y() && r.Y() <= maxy;
	}
	public boolean isMember(double x, double y) {
		return isMember(new R2Vector(x,y));
	}


	// Result order: start direction, end direction, unit normal (+90 deg), unit normal (-90 deg),
	// all relative to the intersection point.
	public static List<R2Polar> berechneReflexionTransmissionVektoren(R2Vector start, R2Vector end, R2Vector schnittpunkt, R2Strecke grenzschicht) {
		List<R2Polar> erg = new ArrayList<R2Polar>();
		R2Vector vStart = new R2Vector(start);
		R2Vector vEnd   = new R2Vector(end);
		// An endpoint exactly at the hit point would give a zero direction, so its polar radius is
		// scaled by 1.001 with its angle kept.
		if(vStart.equals(schnittpunkt)) {
			R2Polar p = vStart.asR2Polar();
			R2Polar p1 = new R2Polar( p.getR() * 1.001 , p.getPhi());
			vStart = p1.asR2Vector();
		}
		if(vEnd.equals(schnittpunkt)) {
			R2Polar p = vEnd.asR2Polar();
			R2Polar p1 = new R2Polar( p.getR() * 1.001 , p.getPhi());
			vEnd = p1.asR2Vector();
		}

		R2Polar spg1, sps, spe, spop, spop1, spon, spon1;
		// Both normals come from the boundary's direction, which holds also for a hit at r1.
		spg1 = R2Vector.sub(grenzschicht.r1,grenzschicht.r0).asR2Polar();
		sps = R2Vector.sub(vStart, schnittpunkt).asR2Polar();
		spe = R2Vector.sub(vEnd, schnittpunkt).asR2Polar();
		spop = R2Polar.rotation(spg1,Math.PI/2.0);
        spop1 = new R2Polar(1.0 , spop.getPhi());
    	spon = R2Polar.rotation(spg1,-Math.PI/2.0);
       	spon1 = new R2Polar(1.0 , spon.getPhi());
		
		erg.add(sps);
		erg.add(spe);
		erg.add(spop1);
		erg.add(spon1);
		return erg;
	}

	/**
	 * Reads entries 0, 2 and 3 of the list from berechneReflexionTransmissionVektoren and returns
	 * sps.spiegelung(spon).
	 */
	public static R2Polar berechneReflexionVektor(List<R2Polar> erg) {
		R2Polar sps, spop, spon;
		sps = erg.get(0);
		spop = erg.get(2);
		spon = erg.get(3);
		
		double phidiffZuSpop  = sps.getNearestAngular(spop);
		double phidiffZuSpon  = sps.getNearestAngular(spon);
		if( phidiffZuSpop <= phidiffZuSpon ) {
			sps.spiegelung(spop);
		}
		R2Polar spiegel = sps.spiegelung(spon);

		return spiegel;
	}

	/**
	 * phiDiffIn is the smaller getNearestAngular value from the start direction to either normal;
	 * Snell's law turns it into phiDiffBrechung, and from PI/2 up the reflection is returned
	 * instead. Otherwise the result keeps the end direction's length and lies phiDiffBrechung away
	 * from the normal nearer to the end direction, on the end direction's side of it.
	 */
	public static R2Polar berechneRefractionVektor(List<R2Polar> erg, R2Field startField, R2Field endField) {
		R2Polar sps, spe, spop, spon;
		sps = erg.get(0);
		spe = erg.get(1);
		spop = erg.get(2);
		spon = erg.get(3);
		
		double phiDiffInnerAchse  = spe.getNearestAngular(spop);
		double phiDiffAusserAchse = spe.getNearestAngular(spon);
				
		double startBrechungIndex = startField.getRefractionKoeff();
		double endBrechungIndex   = endField.getRefractionKoeff();

		double phiDiffZuAchse  = sps.getNearestAngular(spop);
		double phidiffZuSpon  = sps.getNearestAngular(spon);
		double phiDiffIn;
		if( phiDiffZuAchse <= phidiffZuSpon ) {
			phiDiffIn = phiDiffZuAchse;
		}

		else {
			phiDiffIn = phidiffZuSpon;
		}

		// Snell's law; arguments above 1 are folded back and counted as half turns
		double offset = 0;
		double x = startBrechungIndex / endBrechungIndex * Math.sin( phiDiffIn );  
		// Any x above 1 leaves offset at least PI while asin is at least -PI/2, so phiDiffBrechung
		// reaches PI/2 and reflection follows; x = 1.2 becomes -0.8 with offset PI, giving about
		// 2.21. An x of exactly 1 gives PI/2 and also reflects.
		while(x>1.0) {
			x = x-2.0;
			offset += Math.PI;
		}
		double phiDiffBrechung = Math.asin(x) + offset;

		R2Polar spr;
		if( phiDiffBrechung >= Math.PI/2.0 )  {
			spr = berechneReflexionVektor(erg);
		} else {

			phiDiffInnerAchse  = spe.getNearestAngular(spop);
			phiDiffAusserAchse = spe.getNearestAngular(spon);

			R2Polar achseInnerlichPolar;
			if( phiDiffInnerAchse <= phiDiffAusserAchse) {
				achseInnerlichPolar = spop;
			} else {
				achseInnerlichPolar = spon;
			}

			// The sine of the angle from the axis to spe tells its side, also across the wrap at 0/2*PI.
			if(Math.sin(spe.getPhi() - achseInnerlichPolar.getPhi()) >= 0) {
				spr = new R2Polar(spe.getR(), achseInnerlichPolar.getPhi() + phiDiffBrechung);
			} else {
				spr = new R2Polar(spe.getR(), achseInnerlichPolar.getPhi() - phiDiffBrechung);
			}

		}
		return spr;
	}
	public double length() {
		R2Vector vector = R2Vector.sub(r1, r0);
		return  vector.length();
	}
	

}
