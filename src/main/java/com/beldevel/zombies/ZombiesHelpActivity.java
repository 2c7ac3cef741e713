/*
 * Shows a one-time help screen that explains taps, zombie types and the timebomb with text and
 * pictures on a portrait surface view. onCreate reads the passed motion parameters, measures the
 * display, derives scaleX and builds the graphics object with a text size scaled from it. Each
 * onSchedule call runs drawHelp until one draw succeeds, and the done flag then stops further
 * redraws. drawHelp locks the canvas, clears it, draws every element at positions from a 480 by
 * 800 reference layout multiplied by scaleX, and unlocks it.
 */
package com.beldevel.zombies;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.android.activitybase.ActivityBase;
import com.android.graphics.GraphicsBase;

public class ZombiesHelpActivity extends ActivityBase {

	// settings parameters
	private MotionParameter motionParameter;
	
	// screen information
	private int sizeX; 	// Width of screen in pixel
	private int sizeY;	// Height of screen in pixel
	/**
	 * Maps reference-layout units to pixels; every offset, line step and bitmap size in drawHelp
	 * is multiplied by it.
	 */
	private double scaleX;	// rescale factor		
	
	// other
	private MySurfaceView surfaceView;			
	private GraphicsBase graphics;
	/**
	 * Becomes true once drawHelp reports success, after which onSchedule leaves the screen
	 * untouched.
	 */
	private boolean done = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		
		// retrieve values from main activity
		motionParameter = new MotionParameter();		
		// When extras exist, the object stored under "key" replaces the defaults and must be a
		// MotionParameter for the cast to succeed.
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			motionParameter = (MotionParameter) extras.getSerializable("key");		
		}
		
		// get current screen size in pixel
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Feeds the scale loop below, for example 1080 x 1920 gives scaleX 2.25, and 800 * 2.25 =
		// 1800 fits, while at height 1700 the loop shrinks it once to 2.025 (1620 pixels).
		sizeY = displaymetrics.heightPixels;
		sizeX = displaymetrics.widthPixels;
		
		// rescale so that we use the full screen
		scaleX = sizeX / 480.0;
		while(800 * scaleX > sizeY) scaleX = 0.9 * scaleX;	
		
		// get handle to the help surface view
		surfaceView = (MySurfaceView) findViewById(R.id.mySurfaceViewHelp);
		
		// create a new graphics object
		graphics = new GraphicsBase((int) (20*scaleX));
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	// schedule drawing of field
	@Override
	public synchronized void onSchedule(){
		
		// isScheduling is inherited; testing and setting it inside this synchronized method makes
		// a nested call return without drawing.
		if(isScheduling) return;
		isScheduling = true;	
		
		if(!done){
			// drawHelp returns false only when the canvas could not be locked, so the next
			// scheduled call tries again.
			done = drawHelp();		
		}
		
		isScheduling = false;
	}	
	//--------------------------------------------------------------------------
			
	//--------------------------------------------------------------------------	
	// draw the help screen
	private boolean drawHelp()
	{
		boolean success = true;		// will be returned. 
		int offsetPictureX;
		int offsetPictureY;
		// Vertical distance between text lines, 20 reference units, e.g. 45 pixels at scaleX 2.25.
		int lineDelta = (int) (20*scaleX);
		Bitmap bm;
		
		// Nothing is drawn and done stays false if the surface cannot be locked.
		if(!graphics.lockCanvas(surfaceView)){	
			// try failed, so exit at once
			return false;	
		}
		else{		

			graphics.clearView();	// clean up previous image
			
			// heading
			offsetPictureX = (int) (10*scaleX); 
			// Heading baseline sits 40 reference units from the top, 10 from the left edge.
			offsetPictureY = (int) (40*scaleX);							
			graphics.drawText("Help on Zombies", offsetPictureX, offsetPictureY, graphics.paintWhite);								
			
			// basics of control
			offsetPictureY = offsetPictureY + lineDelta;			
			graphics.drawText("Tap Gamefield to fire", offsetPictureX, offsetPictureY, graphics.paintWhite);								
			
			// neutral zombie
			offsetPictureY = offsetPictureY + lineDelta;
			// Each picture is decoded from resources on every draw and then scaled by the same
			// factor as the layout.
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hole_neutral_001);
			bm = this.getBitmapScaled(bm, scaleX);	
			graphics.drawBitmap(bm, offsetPictureX, offsetPictureY, null);
			// Captions start 120 reference units right of the picture and 20 below its top edge,
			// with following lines lineDelta apart.
			graphics.drawText("Neutral Zombie", offsetPictureX + 120*scaleX, offsetPictureY + 20*scaleX, graphics.paintWhite);								
			graphics.drawText("When shot, Score increases", offsetPictureX + 120*scaleX, offsetPictureY + 20*scaleX + lineDelta, graphics.paintWhite);								
			
			// friendly zombie
			offsetPictureY = (int) (offsetPictureY + 120*scaleX);
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hole_friend_001);
			bm = this.getBitmapScaled(bm, scaleX);	
			graphics.drawBitmap(bm, offsetPictureX, offsetPictureY, null);
			graphics.drawText("Friendly Zombie", offsetPictureX + 120*scaleX, offsetPictureY + 20*scaleX, graphics.paintWhite);								
			graphics.drawText("When shot, Score increases", offsetPictureX + 120*scaleX, offsetPictureY + 20*scaleX + lineDelta, graphics.paintWhite);								
			graphics.drawText("When crossed, Life increases", offsetPictureX + 120*scaleX, offsetPictureY + 20*scaleX + lineDelta * 2, graphics.paintWhite);								

			// enemy zombie
			offsetPictureY = (int) (offsetPictureY + 120*scaleX);
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hole_enemy_001);
			bm = this.getBitmapScaled(bm, scaleX);	
			graphics.drawBitmap(bm, offsetPictureX, offsetPictureY, null);
			graphics.drawText("Enemy Zombie", offsetPictureX + 120*scaleX, offsetPictureY + 20*scaleX, graphics.paintWhite);								
			graphics.drawText("When shot, Score increases", offsetPictureX + 120*scaleX, offsetPictureY + 20*scaleX + lineDelta, graphics.paintWhite);								
			graphics.drawText("When crossed, Life decreases", offsetPictureX + 120*scaleX, offsetPictureY + 20*scaleX + lineDelta * 2, graphics.paintWhite);								

			// timebomb
			offsetPictureY = (int) (offsetPictureY+120*scaleX);
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bomb200);
			bm = this.getBitmapScaled(bm, scaleX);	
			graphics.drawBitmap(bm, offsetPictureX, offsetPictureY, null);
			// Timebomb captions start 220 units right instead of 120, leaving more room beside
			// this picture.
			graphics.drawText("Timebomb", offsetPictureX + 220*scaleX, offsetPictureY + 20*scaleX, graphics.paintWhite);								
			graphics.drawText("Kills Zombie", offsetPictureX + 220*scaleX, offsetPictureY + 20*scaleX + lineDelta, graphics.paintWhite);								
			graphics.drawText("when crossed", offsetPictureX + 220*scaleX, offsetPictureY + 20*scaleX + lineDelta * 2, graphics.paintWhite);								
			// Jumping from lineDelta * 2 to lineDelta * 4 leaves one blank line between the two
			// caption pairs.
			graphics.drawText("Decreases Life", offsetPictureX + 220*scaleX, offsetPictureY + 20*scaleX + lineDelta * 4, graphics.paintWhite);								
			graphics.drawText("when crossed", offsetPictureX + 220*scaleX, offsetPictureY + 20*scaleX + lineDelta * 5, graphics.paintWhite);								
			
			// unlock resources for further use
			graphics.unlockCanvas(surfaceView);		
			
			success = true;
			
		}
			
		return success;
	}		
	//--------------------------------------------------------------------------
	
	

	//--------------------------------------------------------------------------
	// resize a bitmap by a factor
	private Bitmap getBitmapScaled(Bitmap origin, double scale) {
	    Bitmap bmScaled;
	    
	    // Width and height are truncated to int, so a 100 x 100 picture at scale 2.25 becomes 225
	    // x 225 with filtering enabled.
	    bmScaled = Bitmap.createScaledBitmap(origin, (int)(origin.getWidth()*scale), (int)(origin.getHeight()*scale), true);
	    return bmScaled; 
	}
	//--------------------------------------------------------------------------	
}
