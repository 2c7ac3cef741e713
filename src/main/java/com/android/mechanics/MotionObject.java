/*
 * Models a 2D point body with position, velocity and constant acceleration that is stepped forward
 * in time and drawn into an R2World. calculataMotion advances the state by one time step with
 * velocity damping and swaps in new vectors. drawMotionObject draws either a circle or two bitmaps
 * that alternate about once per second, then a heading line. The heading is recomputed from the
 * velocity on every draw, so a value given to setOrientation only lasts until the next draw.
 */
package com.android.mechanics;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.android.mathlib.R2Polar;
import com.android.mathlib.R2Vector;
import com.android.mathlib.R2World;

public class MotionObject {

    private R2Vector r0, v0, a0;
    private double t0, orientation;
    
    private Bitmap bitmap1,bitmap2;
    /**
     * 0 until setBitmaps is called, then flips between 1 and 2 while drawing.
     */
    private int activeBitmap;
    private long drawTime;
    
    public MotionObject() {
        r0 = new R2Vector();
        v0 = new R2Vector();
        a0 = new R2Vector();
        t0 = 0;
        this.orientation = Math.PI/2;
        
        bitmap1 = null;
        bitmap2 = null;
        activeBitmap = 0;
        drawTime=0;
    }
    
    /**
     * Shares the other object's vector references instead of copying them, and does not carry over
     * orientation or bitmaps.
     */
    public MotionObject(MotionObject motionObject) {
        this(motionObject.r0, motionObject.v0, motionObject.a0, motionObject.t0);
    }

    public MotionObject(R2Vector r, R2Vector v, R2Vector a, double t) {
        this.r0 = r;
        this.v0 = v;
        this.a0 = a;
        this.t0 = t;
        this.orientation = Math.PI/2;
        
        bitmap1 = null;
        bitmap2 = null;
        activeBitmap = 0;
        drawTime=0;
    }
    
    public MotionObject(R2Vector r) {
        this(r, new R2Vector(), new R2Vector(), 0);
    }

    public void setBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        this.bitmap1 = bitmap1;
        this.bitmap2 = bitmap2;
        activeBitmap = 1;
    }
    
    public void setR(R2Vector r) {
        this.r0 = r;
    }

    public void setV(R2Vector v) {
        this.v0 = v;
    }

    public void setA(R2Vector a) {
        this.a0 = a;
    }

    public R2Vector getR() {
        return r0;
    }

    public R2Vector getV() {
        return v0;
    }

    public R2Vector getA() {
        return a0;
    }
    
    public void setOrientation(double orientation) {
        this.orientation = orientation;
    }
    
    public double getOrientation() {
        return orientation;
    }
    
    public void drawMotionObject(R2World world, double size, Paint color) {

        if((bitmap1==null)||(bitmap2==null)) {
            world.wDrawCircle(r0, size, color);
        }
        else {
            // alternate between the two bitmaps once per second
            long t = System.currentTimeMillis();
            // drawTime starts at 0, so the first bitmap draw after setBitmaps switches at once
            // from bitmap 1 to bitmap 2.
            if((t-drawTime)>1000) {
                if(activeBitmap==1) {
                    activeBitmap=2;
                }
                else {
                    activeBitmap=1;
                }
                drawTime = t;
            }
            if(activeBitmap==1)
                world.wDrawBitmap(bitmap1, r0.X()-size, r0.Y()+size, null);
            else
                world.wDrawBitmap(bitmap2, r0.X()-size, r0.Y()+size, null);
            
        }
        
        // The line is 5*size long and points along the current velocity.
        orientation = calcSmoothedOrientation();
        R2Polar l = new R2Polar(5*size,orientation);
        R2Vector lEnd = R2Vector.add(r0, l.asR2Vector());
        world.wDrawLine(r0.X(), r0.Y(), lEnd.X(), lEnd.Y());
    }
    
    private double calcSmoothedOrientation() {
        double orientation =  v0.asR2Polar().getPhi();
        return orientation;
    }
    
    public MotionObject calculataMotion(double t, double d) {
        
        // Position uses the old velocity and acceleration: r0 (0,0), v0 (2,0), a0 (0,-1) and t 0.5
        // give (1, -0.125).
        R2Vector s1 = new R2Vector();
        for (int i = 0; i < 2; i++) {
            s1.setR(i, r0.getR(i) + v0.getR(i)*t + 0.5*a0.getR(i)*t*t);
        }

        // velocity update with damping factor d
        R2Vector v1 = new R2Vector();
        // Damping subtracts d times the old velocity per step, independent of t: v0 (2,0), a0
        // (0,-1), t 0.5 and d 0.1 give (1.8, -0.5), and d 0 gives undamped motion.
        for (int i = 0; i < 2; i++) {
            v1.setR(i, v0.getR(i) + a0.getR(i)*t - v0.getR(i)*d);
        }

        R2Vector a1 = new R2Vector();
        for (int i = 0; i < 2; i++) {
            a1.setR(i, a0.getR(i));
        }

        // All three vectors are built from the old values before any field changes, so position
        // and velocity do not see each other's update.
        r0 = s1;
        v0 = v1;
        a0 = a1;
        t0 += t;
        
        return this;
    }
}
