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
	
	// Der Zwerg ist ein gelber Kreis; X und Y werden auf Breite und Höhe des Canvas abgebildet.
	@Override
	public void doDraw(GraphicsBase g) {
		g.drawCircle(X * g.getWidth(), Y * g.getHeight(), size, g.paintYellow);
	}

	// Mit der Hintergrundfarbe von clearView übermalen, zwei Pixel größer, damit auch der geglättete Rand verschwindet.
	@Override
	public void unDraw(GraphicsBase g) {
		g.drawCircle(X * g.getWidth(), Y * g.getHeight(), size + 2, g.paintBlack);
	}
	
}
