package com.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Wraps a Canvas obtained from a SurfaceView; all drawing methods require lockCanvas to have
 * succeeded first, otherwise canvas is null.
 */
public class GraphicsBase {
    private Canvas canvas;
    private boolean canvasLocked;
    private int width;
    private int height;

    
    public Paint paintBlack, paintRed, paintGreen, paintYellow, paintWhite,paintDarkGrey,paintGrey,someBlue,paintNearBlack;

    
    public GraphicsBase() {
        // Default text size of 40 for paintWhite.
        this(40);
    }
    
    
    public GraphicsBase(int textSize) {
        init(textSize);        
    }
    
    
    private void init(int defaultTextSize){
        canvas = null;
        canvasLocked = false;
        width = 0;
        height = 0;

        paintBlack = new Paint();
        paintBlack.setARGB(255, 0, 0, 0);
        
        
        paintRed = new Paint();
        paintRed.setARGB(255, 255, 0, 0);
        
        
        paintGreen = new Paint();
        paintGreen.setARGB(255, 0, 255, 0);
        
        paintYellow = new Paint();
        paintYellow.setARGB(255, 255, 255, 0);
        
        
        paintWhite = new Paint();
        paintWhite.setARGB(255, 255, 255, 255);
        // Only paintWhite gets a text size; the other paints keep the Paint default.
        paintWhite.setTextSize(defaultTextSize);
        
        
        paintDarkGrey = new Paint();
        paintDarkGrey.setARGB(255,128,128,128);
        
        
        paintGrey = new Paint();
        paintGrey.setARGB(255,192,192,192);
        
        paintNearBlack = new Paint();
        paintNearBlack.setARGB(255,32,32,32);
        
         
        someBlue = new Paint();
        someBlue.setARGB(255,0,0,255);
       
    }


    /**
     * Liefert yurück, ob gerade das Canvas für die Gaphics
     * gelockt bzw. dem SurfaceView zugewiesen ist.
     * 
     * @return <code>true</code>, wenn gerade das Canvas
     * für die Grpahics gelockt, <code>false</code> sonst. 
     */
    public boolean isCanvasLocked() {
        return canvasLocked;
    }
    
    /**
     * Erzeugt ein dem übergebenen SurfaceView zugewiesenes
     * Bitmap, welches dann für die Grpahics verwendet werden kann.
     * 
     * @param surfaceView der SurfaceView, für den das Canvas
     * zum Drawen angepasst werden soll.
     * 
     * @return <code>true</code>, wenn das Canvas für die Grpahics
     * gelockt wurde, <code>false</code>, wenn das Canvas schon
     * vom aus einem andern Thread gelockt ist oder etwas anderes
     * falsch gelaufen ist.
     */
    public boolean lockCanvas(final SurfaceView surfaceView) {
        boolean result = false;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder != null) {
            // lockCanvas can return null, for example when the surface is not ready; then width,
            // height and the locked flag are left unchanged.
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                width = canvas.getWidth();
                height = canvas.getHeight();
                canvasLocked = true;
                result = true;
            }
        }
        return result;
    }

    
    /**
     * Releast das Canvas für die Grpahics wieder vom übergebenen
     * SurfaceView.
     * 
     * @param surfaceView der SurfaceView, für den das Canvas
     * zum Drawen angepasst werden soll bzw. das Canvas losgelassen
     * werden soll.
     * 
     * @return <code>true</code>, wenn das Canvas von der Grpahics
     * ans SurfaceView weitergegeben wurde, <code>false</code>, sonst.
     */
    public boolean unlockCanvas(final SurfaceView surfaceView) {
        boolean result = false;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder != null) {
            // Posts whatever canvas was last locked; callers must pair this with a successful
            // lockCanvas.
            surfaceHolder.unlockCanvasAndPost(canvas);
            canvasLocked = false;
            result = true;
        }
        return result;
    }

    
    /**
     * Liefert das Canvas für die Grpahics zurück.
     * 
     * @return Das Canvas für die Grpahics.
     */
     public Canvas getCanvas() {
        return canvas;
    }

    /**
     * Liefert die aktuelle Breite des Canvas zurück.
     * 
     * @return die aktuelle Breite des Canvas
     */
    public int getWidth() {
        return width;
    }

    
    /**
     * Liefert die aktuelle Höhe des Canvas zurück.
     * 
     * @return die aktuelle Höhe des Canvas
     */
    public int getHeight() {
        return height;
    }
    
    
    /**
     * Liefert die Farbe für die Graphics zurück.
     * 
     * @return Die Farbe für die Graphics.
     */
    public int getColor() {
        // Returns the colour of paintWhite, the default paint for the no-paint drawing methods.
        return paintWhite.getColor();
    }

    
    /**
     * Setzt die Farbe für die Graphics (derzeit ohne Wirkung).
     * 
     * @param color Die Farbe für die Graphics.
     */
    public void setColor(int color) {
    }
    
    
    /**
     * Löscht das Canvas, indem es mit schwarzer Farbe gefüllt wird.
     */
    public void clearView() {
      // Uses the size recorded at the last successful lock.
      canvas.drawRect(0, 0, width, height, paintBlack);
        
    }
    
    
    /**
     * Malt das gegeben Bitmap an die gegebenen Kooordinaten auf das Canvas.
     * 
     * @param bm ein Bitmap, welches auf das Canvas gemalt werden soll.
     * @param left I-Koordinate, wo das Bitmap hingemalt werden soll.
     * @param top j-Koordinate, wo das Bitmap hingemalt werden soll.
     * @param paint die Farbe, mit der gemalt werden soll.
     */
    public void drawBitmap(Bitmap bm, float left, float top, Paint paint) {
        canvas.drawBitmap(bm, left, top, paint);
    }
    
    
    /**
     * Schreibt den gegebenen Text an die gegebenen Kooordinaten auf das Canvas.
     * 
     * @param text der Text, der geschrieben werden soll.
     * @param left I-Koordinate, wo der Text hingemalt werden soll.
     * @param top j-Koordinate, wo der Text hingemalt werden soll.
     */
    public void drawText(String text, double left, double top) { 
        drawText(text, left, top, paintWhite);        
    }
    
    
    /**
     * Schreibt den gegebenen Text an die gegebenen Kooordinaten auf das Canvas.
     * 
     * @param text der Text, der geschrieben werden soll.
     * @param left I-Koordinate, wo der Text hingemalt werden soll.
     * @param top j-Koordinate, wo der Text hingemalt werden soll.
     * @param paint die Farbe, mit der der Text gemalt werden soll.
     */
    public void drawText(String text, double left, double top, Paint paint) { 
        canvas.drawText(text, (float) left, (float) top, paint);        
    }

    
    /**
     * Malt eine Linie von (x0,y0) bis (x1,y1) auf das Canvas.
     * 
     * @param x0 I-Koordinate vom Startpunkt der Linie, 
     *           der Punkt (0,0) ist dabei links oben.
     * @param y0 j-Koordinate vom Startpunkt der Linie, 
     *           der Punkt (0,0) ist dabei links oben.
     * @param x1 I-Koordinate vom Endpunkt der Linie, 
     *           der Punkt (0,0) ist dabei links oben.
     * @param y1 j-Koordinate vom Endpunkt der Linie, 
     *           der Punkt (0,0) ist dabei links oben.
     */
    public void drawLine(double x0, double y0, double x1, double y1) {      
        drawLine(x0, y0, x1, y1, paintWhite);       
    }
    
    
    /**
     * Malt eine Linie von (x0,y0) bis (x1,y1) auf das Canvas. 
     * 
     * @param x0 I-Koordinate vom Startpunkt der Linie, 
     *           der Punkt (0,0) ist dabei links oben.
     * @param y0 j-Koordinate vom Startpunkt der Linie, 
     *           der Punkt (0,0) ist dabei links oben.
     * @param x1 I-Koordinate vom Endpunkt der Linie, 
     *           der Punkt (0,0) ist dabei links oben.
     * @param y1 j-Koordinate vom Endpunkt der Linie, 
     *           der Punkt (0,0) ist dabei links oben.
     * @param paint Farbe der Linie.
     */
    public void drawLine(double x0, double y0, double x1, double y1, Paint paint) {    
        canvas.drawLine((float) x0, (float) y0, (float) x1, (float) y1, paint);
    } 

    
    /**
     * Malt einen Kreis mit Mittelpunkt (x,y) und Radius r auf das Canvas.
     * 
     * @param x I-Koordinate des Mittelpunkts des Kreises,
     *          der Punkt (0,0) ist dabei links oben.
     * @param y j-Koordinate des Mittelpunkts des Kreises,
     *          der Punkt (0,0) ist dabei links oben.
     * @param r Radius des Kreises.
     */
    public void drawCircle(double x, double y, double r) {
        drawCircle(x, y, r, paintWhite);
    }
    
    
    /**
     * Malt einen Kreis mit Mittelpunkt (x,y) und Radius r auf das Canvas.
     * 
     * @param x I-Koordinate des Mittelpunkts des Kreises,
     *          der Punkt (0,0) ist dabei links oben.
     * @param y j-Koordinate des Mittelpunkts des Kreises,
     *          der Punkt (0,0) ist dabei links oben.
     * @param r Radius des Kreises.
     * @param paint Farbe des Kreises.
     */
    public void drawCircle(double x, double y, double r, Paint paint) {
        canvas.drawCircle((float) x, (float) y, (float) r, paint);
    }

    
    /**
     * Malt ein  ausgefülltes  Viereck auf das Canvas,
     * welches links oben (x0,y0) und rechts unten (x1,y1) hat. 
     * 
     * @param x0 I-Koordinate links oben, der Punkt (0,0) ist dabei links oben.
     * @param y0 j-Koordinate links oben, der Punkt (0,0) ist dabei links oben.
     * @param x1 I-Koordinate rechts unten, der Punkt (0,0) ist dabei links oben.
     * @param y1 j-Koordinate rechts unten, der Punkt (0,0) ist dabei links oben.
     * @param paint Farbe des Vierecks.
     */
    public void fillRect(double x0, double y0, double x1, double y1, Paint paint) {
        canvas.drawRect((float) x0, (float) y0, (float) x1, (float) y1, paint);
    }
    
    
    public void fillRect(double x0, double y0, double x1, double y1) {
    	fillRect(x0,y0,x1,y1,this.paintWhite);    	
    	
    }
  


    /**
     * Wandelt einen Winkel (0 - 360°) in das
     * Bogenmass (0 - 2 Pi) um.
     * 
     * @param rad Winkel in Grad
     * 
     * @return Winkel im Bogenmass 
     */
    public double radToPi(double rad){
        double pi = Math.PI;
        
        // Degrees to radians: 90 / 360 = 0.25, times 2π gives π/2.
        double radPi = rad / 360d;
        double erg = 2d * pi * radPi;
        
        return erg;
    }

    
    /**
     * Liefert die x-Komponente des Einheitsvektors, der sich aus dem
     * gegebenen Winkel (0 - 360°) ergibt.
     * 
     * @param rad ein Winkel in Grad.
     * 
     * @return x-Koordinate des Einheitsvektors, der sich aus dem gegebenen Winkel ergibt.
     */
    public double getX(double rad) {
        // With the angle in degrees, 0 gives x=1 and 90 gives x≈0.
        double fi = radToPi(rad);
        double x = Math.cos(fi);
        
        return x;
    }

    
    /**
     * Liefert die y-Komponente des Einheitsvektors, der sich aus dem
     * gegebenen Winkel (0 - 360°) ergibt.
     * 
     * @param rad ein Winkel in Grad.
     * 
     * @return y-Koordinate des Einheitsvektors, der sich aus dem gegebenen Winkel ergibt.
     */
    public double getY(double rad) {
        double fi = radToPi(rad);
        // 90 degrees gives y=1; with (0,0) top left, positive y points down the screen.
        double y = Math.sin(fi);
        
        return y;
    }
    

}
