package com.android.graphics;

/**
 * im freien room soll es eine position des spriters geben (x,y,z)
 * eine Grösse und eine Form, Farbe etc die dann im Graphics vorgegeben wird
 * wird noch mit den sprites abgeglichen
 * 
 *
 */
public abstract class AbstractBaseSprite {

	// Ziel ist eine Position im Raum von x=0 bis x=1 und y=0 bis y=1
	protected double X, Y, Z;
	
	
	// drehung von sprites nicht im bereich 2D oder 3D
	/**
	 * Status von Ki = gehen    [ links,rechts,vor,zurück nach oben oder unten]
	 *                 schiessen [sterben] ( Richtung + art der Schuss [link, rechts, vorn, hinten, oben, unten])
	 * 
	 * bei spieler lifepoints möglich
	 * 
	 */
	
	
	public AbstractBaseSprite() {}
	
	public AbstractBaseSprite(double X, double Y, double Z) {
		this.X = X;
		this.Y = Y;
		this.Z = Z;		
	}
	
	/**
	 * Both draw methods receive the shared GraphicsBase, whose canvas must be locked by the
	 * caller.
	 */
	public abstract void  doDraw(GraphicsBase g);
	public abstract void unDraw(GraphicsBase g);	
	
	/**
	 * Order matters: the sprite is erased at its old position, moved, then redrawn, so unDraw
	 * always sees the previous coordinates. Example: X=0.2 with directionX=0.1 gives X=0.3.
	 */
	public void move(GraphicsBase g, double directionX, double directionY, double directionZ) {
		unDraw(g);
		
		X += directionX;
		Y += directionY;
		Z += directionZ;
		
		doDraw(g);		
	}		
}
