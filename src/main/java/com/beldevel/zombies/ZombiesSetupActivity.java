/*
 * Lets the user edit motion settings through nine seek bars and returns the edited MotionParameter
 * to the calling activity. onCreate takes the object passed under "key" or defaults, reads the
 * sensor choice from the sign of highScore (negative means accelerometer), builds the bars with
 * setupFields and shows screen size and absolute high score. onProgressChanged writes each bar's
 * mapped value straight into motionParameter, while the sensor bar only sets sensorType. Save
 * folds sensorType back into the sign of highScore and returns RESULT_OK; Cancel returns the
 * current object with RESULT_CANCELED; Default restores default values except highScore and
 * rebuilds the bars.
 */
package com.beldevel.zombies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.graphics.SeekBarWithHeadline;

/**
 * The activity itself is passed as the change listener to every bar, so onProgressChanged receives
 * events from all of them.
 */
public class ZombiesSetupActivity extends Activity implements SeekBar.OnSeekBarChangeListener{
	
	// parameters
	private MotionParameter motionParameter;
	
	// my controls
	private SeekBarWithHeadline sbAcceleration;
	/**
	 * Each bar is recreated by setupFields, both at start and after the default button, so these
	 * references always point to the latest set.
	 */
	private SeekBarWithHeadline sbDamping;
	private SeekBarWithHeadline sbDeltaT;
	private SeekBarWithHeadline sbFields;
	private SeekBarWithHeadline sbHoles;
	private SeekBarWithHeadline sbHolesvelocity;
	private SeekBarWithHeadline sbProjektilSize;
	/**
	 * Built with range 0.0 to 1.0; its value only updates sensorType, which reaches
	 * motionParameter on save.
	 */
	private SeekBarWithHeadline sbSensor;
	/**
	 * Range 0 to 50; the headline marks 0 as automatic size.
	 */
	private SeekBarWithHeadline sbBaseSize;
	
	// 0 = accelerometer, 1 = gyroscope
	int sensorType;
	/**
	 * Shows the display width and height in pixels as read in onCreate.
	 */
	private TextView tvScreenSize;	
	private TextView tvHighScore;	
	/**
	 * Set to an empty string in onCreate, giving a blank row in the layout.
	 */
	private TextView tvEmptyLine;	
	
	
	//--------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setupFields, whose findViewById calls need the views of this layout.
		setContentView(R.layout.activity_setup);
		
		//Get current motion parameter
		motionParameter = new MotionParameter();
		// Without extras the defaults from new MotionParameter() are edited instead.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			motionParameter = (MotionParameter)extras.getSerializable("key");			
		}
	
		// determine sensortype from sign in high score
		if(motionParameter.highScore < 0)
			sensorType = 0;
		else
			sensorType = 1;		
		
		// build the view
        setupFields();		
		
		// display screen size heading
		tvScreenSize = (TextView) findViewById(R.id.textViewScreen);		
		
		// get current screen size in pixel
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// These dimensions are only displayed here, not stored in motionParameter.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		tvScreenSize.setText("Screen W x H: " + String.valueOf(width) + " x " + String.valueOf(height));
		
		// tv empty line
		tvEmptyLine = (TextView) findViewById(R.id.textViewEmptyLine);		
		tvEmptyLine.setText("");			
		
		// display high score
		tvHighScore = (TextView) findViewById(R.id.textViewHighScore);		
		// Math.abs removes the sensor sign, so a stored -350 is shown as 350.
		tvHighScore.setText("Highscore: " + String.valueOf(Math.abs(motionParameter.highScore)));
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	// build field
	private void setupFields(){
				
		// acceleration
		sbAcceleration = new SeekBarWithHeadline("Acceleration", 
										findViewById(R.id.seekAcceleration),
								        findViewById(R.id.textViewAcceleration) ,
								        	   this,  
								        	   20, 
								        	   motionParameter.accelerationFactor,
								        	   motionParameter.minAccelerationFactor, 
								        	   motionParameter.maxAccelerationFactor);			

		// damping
		sbDamping = new SeekBarWithHeadline("Damping", 
										findViewById(R.id.seekDamping),
										findViewById(R.id.textViewDamping) ,
								        	   this,  
								        	   20, 
								        	   motionParameter.dampingFactor,
								        	   motionParameter.minDampingFactor, 
								        	   motionParameter.maxDampingFactor);			
		
		// delta t
		sbDeltaT = new SeekBarWithHeadline("Delta t", 
										findViewById(R.id.seekDeltaT),
						        	   findViewById(R.id.textViewDeltaT) ,
										   this,  
										   20, 
						        		   motionParameter.deltaT,
						        		   motionParameter.minDeltaT, 
						        		   motionParameter.maxDeltaT);	
		
		// holes
		sbHoles = new SeekBarWithHeadline("Holes", 
										findViewById(R.id.seekHoles),
						        	   findViewById(R.id.textViewHoles) ,
										   this,  
										   20, 
						        		   motionParameter.holeCount,
						        		   motionParameter.minHoleCount, 
						        		   motionParameter.maxHoleCount);			
		
		// fields
		sbFields = new SeekBarWithHeadline("Fields", 
										findViewById(R.id.seekFields),
						        	   findViewById(R.id.textViewFields) ,
										   this,  
										   19, 
						        		   motionParameter.fieldCount,
						        		   motionParameter.minFieldCount, 
						        		   motionParameter.maxFieldCount);			
		
		// hole velocity
		sbHolesvelocity = new SeekBarWithHeadline("Holesvelocity", 
										findViewById(R.id.seekHolevelocity),
						        	   findViewById(R.id.textViewHolevelocity) ,
										   this,  
										   20, 
						        		   motionParameter.holevelocity,
						        		   motionParameter.minHolevelocity, 
						        		   motionParameter.maxHolevelocity);			
		
		// projectile size
		sbProjektilSize = new SeekBarWithHeadline("Projektilsize", 
										findViewById(R.id.seekProjektilSize),
						        	   findViewById(R.id.textViewProjektilSize) ,
										   this,  
										   20, 
						        		   motionParameter.projektilSize,
						        		   motionParameter.minProjektilSize, 
						        		   motionParameter.maxProjektilSize);		
		
		// motion sensor
		sbSensor= new SeekBarWithHeadline("Motion (0=Accelerometer 1 = Gyroscope)", 
										findViewById(R.id.seekSensor),
										findViewById(R.id.textViewSensor) ,
										   this,  
										   1, 
										   sensorType,
										   0.0, 
										   1.0);			
		
		// base size
		sbBaseSize= new SeekBarWithHeadline("Basesize (0 = Auto)", 
										findViewById(R.id.seekBaseSize),
										findViewById(R.id.textViewBaseSize) ,
										   this,  
										   50, 
										   motionParameter.baseSize,
										   0.0, 
										   50.0);					
	}
	//--------------------------------------------------------------------------
	
    //--------------------------------------------------------------------------
	// handler for save button
    public void onButtonSave(View button) {
          
    	// encode the sensor type in the sign of the high score
    	if(sensorType < 0.5){
    		// accelerometer
    		if(motionParameter.highScore==0)  motionParameter.highScore =-1;
    		else motionParameter.highScore= Math.abs(motionParameter.highScore) * -1;
    	}else{
    		// gyroscope
    		motionParameter.highScore= Math.abs(motionParameter.highScore);
    	}

		// Prepare data intent 
		Intent returnIntent = new Intent();
		// highScore now carries the sensor choice in its sign, e.g. 350 with accelerometer is sent
		// as -350, 0 with accelerometer as -1 because zero has no sign, and gyroscope sends the
		// absolute value.
		returnIntent.putExtra("key", motionParameter);
		setResult(RESULT_OK, returnIntent);     	

		// close activity
		finish(); 
    }
    //--------------------------------------------------------------------------    
    
    //--------------------------------------------------------------------------
	// handler for cancel button
    public void onButtonCancel(View button) {

    	// prepare data intent 
		Intent returnIntent = new Intent();
		// Slider changes are written directly into motionParameter, so this object already holds
		// any edits; sensorType is not folded into the sign here.
		returnIntent.putExtra("key", motionParameter);		
		setResult(RESULT_CANCELED, returnIntent);        
		
		// close activity
		finish(); 
    }
    //--------------------------------------------------------------------------    
  
    
    //--------------------------------------------------------------------------
	// handler for default button
    public void onButtonDefault(View button) {
          
        // highScore is kept across the reset so the default object retains both the score and the
        // sensor choice encoded in its sign.
        int highScore;
    	
    	// save high score
    	highScore = motionParameter.highScore;
    	
    	// create a new object with the default values
    	motionParameter = new MotionParameter();
    	
    	// correct high score
    	motionParameter.highScore = highScore;
    	
		// determine sensortype from sign in high score
		if(motionParameter.highScore < 0)
			sensorType = 0;
		else
			sensorType = 1;		    	
    	
		// reset fields and show them
		setupFields();
    }
    //--------------------------------------------------------------------------        
    
	//--------------------------------------------------------------------------	
	// callback event of seekbar control
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {		
	
			// Use equal operator to compare the pointers
			if( seekBar == sbAcceleration.getSeekBar()) 
				motionParameter.accelerationFactor = sbAcceleration.progressToRange(progress);			
			else if( seekBar == sbDamping.getSeekBar()) 
				motionParameter.dampingFactor = sbDamping.progressToRange(progress);				
			else if( seekBar == sbDeltaT.getSeekBar())
				motionParameter.deltaT = sbDeltaT.progressToRange(progress);				
			else if( seekBar == sbHoles.getSeekBar())
				motionParameter.holeCount = (int) sbHoles.progressToRange(progress);	
			else if( seekBar == sbFields.getSeekBar())
				motionParameter.fieldCount = (int) sbFields.progressToRange(progress);					
			else if( seekBar == sbHolesvelocity.getSeekBar()) 
				motionParameter.holevelocity = sbHolesvelocity.progressToRange(progress);	
			else if( seekBar == sbProjektilSize.getSeekBar()) 
				motionParameter.projektilSize = sbProjektilSize.progressToRange(progress);				
			else if( seekBar == sbSensor.getSeekBar()) {
				// Sensor value is split at 0.5, so values below map to accelerometer (0) and the
				// rest to gyroscope (1).
				if(sbSensor.progressToRange(progress) < 0.5)
					sensorType = 0;
				else
					sensorType = 1;
			}
			else if( seekBar == sbBaseSize.getSeekBar())  {
				// Stored as the unrounded double from progressToRange, unlike the hole and field
				// counts, which are cast to int.
				motionParameter.baseSize = sbBaseSize.progressToRange(progress);		
			}
		}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	// callback event of seekbar control
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	//--------------------------------------------------------------------------	

	//--------------------------------------------------------------------------
	// callback event of seekbar control
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	//--------------------------------------------------------------------------		
}
