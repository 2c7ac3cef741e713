/*
 * Holds a two-component double vector with static helpers that return new vectors (add, sub, mul,
 * div, translation, rotation) and instance methods that change it in place (setR, translate,
 * rotate). Polar conversion and rotation go through R2Polar.
 */
package com.android.mathlib;

public class R2Vector {
	
	private static int dim = 2;
	private double[] r;
	
	private void init() {
		r = new double[dim];
		for(int i=0; i<dim; i++) {
			r[i] = 0;
		}
	}

	public R2Vector() {
		init();
	}
	/**
	 * Copies the components into a fresh array, so the copy shares no state with r1.
	 */
	public R2Vector(R2Vector r1) {
		this();
		for(int i=0; i<dim; i++) {
			r[i] = r1.r[i];
		}
	}
	public R2Vector(double x, double y) {
		this();
		r[0] = x;
		r[1] = y;
	}
	public R2Vector(R2Polar p) {
		this(p.X(),p.Y());
	}

	public double X() {
		return getR(0);
	}
	public double Y() {
		return getR(1);
	}
	public double getR(int index) {
		return r[index];
	}
	public void setR(int index, double val) {
		r[index] = val;
	}
	public double length() {
		return Math.sqrt(r[0]*r[0] + r[1]*r[1]);
	}
	public R2Polar asR2Polar() {
		return new R2Polar(this);
	}
	public void translate(R2Vector r) {
		this.r[0] += r.X();
		this.r[1] += r.Y();
		return;
	}
	public static R2Vector translation(R2Vector r0, double x, double y) {
		return new R2Vector((r0.getR(0)+x),(r0.getR(1)+y));
	}
	
	public static R2Vector translation(R2Vector r0, R2Vector r1) {
		return new R2Vector((r0.getR(0)+r1.getR(0)),(r0.getR(1)+r1.getR(1)));
	}
	public void rotate(double phi) {
		R2Polar p = new R2Polar(this);
		p.rotate(phi);
		r[0] = p.X();
		r[1] = p.Y();
		return;
	}
	public static R2Vector rotation(R2Vector r0, double phi) {
		R2Polar p = new R2Polar(r0);
		p.rotate(phi);
		return p.asR2Vector();
	}
	public static R2Vector add(R2Vector r0, R2Vector r1) {
		R2Vector r = new R2Vector();
		for(int j = 0; j<dim; j++) {
			r.setR(j, r0.getR(j) + r1.getR(j));
		}
		return r;
	}
	public static R2Vector sub(R2Vector r0, R2Vector r1) {
		R2Vector r = new R2Vector();
		for(int j = 0; j<dim; j++) {
			r.setR(j, r0.getR(j) - r1.getR(j));
		}
		return r;
	}
	public static R2Vector mul(R2Vector r0, double c) {
		R2Vector r = new R2Vector();
		for(int j = 0; j<dim; j++) {
			r.setR(j, r0.getR(j) * c);
		}
		return r;
	}
	public static R2Vector div(R2Vector r0, double c) {
		R2Vector r = new R2Vector();
		for(int j = 0; j<dim; j++) {
			r.setR(j, r0.getR(j) / c);
		}
		return r;
	}
	/**
	 * Exact component comparison. It overloads rather than overrides Object.equals, so it is
	 * chosen only when the argument's static type is R2Vector; collections still use identity.
	 */
	public boolean equals(R2Vector other) {
		return r[0] == other.r[0] && r[1] == other.r[1];
	}
	public boolean equals(R2Polar p) {
		return this.equals(new R2Vector(p));
	}

	public R2Vector getOrthogonalVector(int direction) {
		R2Polar p = asR2Polar();
		p = p.getOrthogonalVector(direction);
		return new R2Vector(p.X(), p.Y());
	}
	/**
	 * A zero vector gives NaN components, since 0.0/0.0 is NaN.
	 */
	public R2Vector getUnitVector() {
		return div(this, length());
	}

    // A null vector counts as collinear with any vector.
    public static boolean kollinear (R2Vector r0, R2Vector r1) {
    	// Compares r0 with r1 scaled by the ratio of one component pair, using exact equality, so
    	// directions that differ by rounding count as not collinear. Example: (2,4) and (1,2) give
    	// a = 2 and 4 == 2*2, so true; (1,2) and (0,3) give a = 2/3 and 1 != 0, so false.
    	boolean kollinear = true;
    	if(!r0.istNullVektor() && !r1.istNullVektor()) {
    		double a;
    		if (r1.X() != 0)
    		{
    			a = r0.X()/r1.X();
    			if( r0.Y() != r1.Y()*a) {
    				kollinear = false;
    			};
    		} else if(r1.Y() != 0) {
    			a = r0.Y()/r1.Y();
    			if( r0.X() != r1.X()*a) {
    				kollinear = false;
    			};
    		} else {
    			kollinear = false;
    		}
    	}
    	return kollinear;
	}
	public boolean istNullVektor() {
		return X()==0 && Y()==0;
	}
	
}
