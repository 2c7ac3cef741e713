package com.android.graphics;

public class DwarfSprite extends AbstractBaseSprite {
	/**
	 * der Zwerg Sprite
	 */
	
	// seine Grösse
	protected double size;		
		
	// Konstruktor Zwerg im Ursprung (0,0,0)
	public DwarfSprite(double size) {
		// Places the dwarf at the origin (0,0,0).
		this(size,0.0,0.0,0.0);
	}
	
	public DwarfSprite(double size, double X, double Y, double Z) {
		super(X,Y,Z);
		
		this.size = size;
	}		
	
	@Override
	public void doDraw(GraphicsBase g) {
		
		
		
	}

	@Override
	public void unDraw(GraphicsBase g) {
		
	}
	
}
