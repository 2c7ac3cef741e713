/*
 * Runs a tilt-controlled game on an Android surface: a hero object is accelerated by gyroscope or
 * accelerometer readings, slowed by the field it sits in, reflected or refracted at field borders,
 * fires projectiles at moving holes and must dodge a growing bomb. preInit loads the saved
 * MotionParameter, opens the sensor and starts four ShotAnimationThread workers. The base class
 * calls onSchedule, which turns a pending touch into a shot and calls drawGame once per frame.
 * drawGame builds the world, fields, holes and hero on first use, then updates score, lives and
 * ammo, which are kept in fields shared by all methods. Menu items pause the game for the setup or
 * help activity, whose result resumes it and applies changed settings; onStop saves the settings
 * together with the high score.
 */
package com.beldevel.zombies;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.android.activitybase.ActivityBase;
import com.android.graphics.GraphicsBase;
import com.android.mathlib.MathHelper;
import com.android.mathlib.R2Bomb;
import com.android.mathlib.R2Field;
import com.android.mathlib.R2Hole;
import com.android.mathlib.R2Polar;
import com.android.mathlib.R2Strecke;
import com.android.mathlib.R2Vector;
import com.android.mathlib.R2World;
import com.android.mechanics.MotionObject;
import com.android.sensors.SensorBase;
import com.android.threadworkerbase.ShotAnimationThread;
import com.android.util.EnvBase;

import java.util.ArrayList;
import java.util.List;

public class ZombiesActivity extends ActivityBase 

{
	private MotionParameter motionParameter;
	private int score = 0;
	private long currentTime = 0;
	private long startTime = 0;
	/**
	 * drawGame rebuilds the world and hero once currentTime - meanTime exceeds 60000 ms;
	 * onActivityResult adds each pause's length here so that time spent in a menu does not count.
	 */
	private long meanTime = 0;				//timer for drawing new motionobject
	/**
	 * Sums all pause lengths; it is only written, never read, in this class.
	 */
	private long pausedTime = 0;
	private long pauseStart = 0;			//timer for timing out pause
	private MotionObject motionObject = null;
	/**
	 * Live projectiles, moved and drawn every frame and removed once they pass the world bounds by
	 * more than 10 units.
	 */
	private List<MotionObject> projektile = new ArrayList<MotionObject>();
	/**
	 * Remaining ammo, lowered by one per shot; reaching 0 or less starts survival mode in
	 * drawGame.
	 */
	private int shots;
	private int lifes;
	private R2World world = null;
	private R2Field[] fields = null;
	private R2Hole[] holes = null;
	private GraphicsBase graphics;
	private SensorBase sensor;
	private MySurfaceView surfaceView;
	private double scoreFactor = 0.0;
	private boolean isPaused = false;
	private int sizeX;
	private int sizeY;
	
	private double baseSize;
	private long shotTime = 0;	//timer for delay between shots
	
	private double touchX = 0;
	private double touchY = 0;
	/**
	 * onTouchEvent stamps touchTime, and onSchedule fires only when touchTime is newer than
	 * oldTouchTime, so several touches between two schedules give at most one shot.
	 */
	private long oldTouchTime = 0;
	private long touchTime = 0;
	
	/**
	 * Zero means survival mode is off; any other value is the millisecond time it started.
	 */
	private long survival = 0;	//time of last survival
	
	/**
	 * Set by a touch on the header strip and consumed by drawGame, which restarts instead of
	 * drawing a frame.
	 */
	private boolean requestRestartGame = false;
	
	/**
	 * Only one bomb exists at a time; null means none until System.currentTimeMillis() reaches
	 * bombCreateTime.
	 */
	private R2Bomb bomb = null;
	private long bombCreateTime = 0;
	private long bombDrawTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	
	@Override
	protected void preInit() 
	{
		super.preInit();
		
		setContentView(R.layout.activity_main);
		surfaceView = (MySurfaceView) findViewById(R.id.mySurfaceView);
		surfaceView.setActivity(this);
		
		// A missing or unreadable settings file gives null, and defaults from the MotionParameter
		// constructor are used instead.
		motionParameter = EnvBase.motionParameterFromFile(EnvBase.getAppDir(this, "settings") + "motionparameter.ser");
		if (motionParameter == null)
			motionParameter = new MotionParameter(this);

		// the sign of the highscore selects the sensor type
		if( motionParameter.highScore >= 0 )
			sensorType = 1;
		else sensorType = 0;
		// Remembers the user's hole count so it can be restored after survival mode raises it to
		// maxHoleCount.
		initialHoleCount = motionParameter.holeCount;

		
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    sizeY = displaymetrics.heightPixels;
	    sizeX = displaymetrics.widthPixels;
	    
	    if(motionParameter.baseSize == 0){
		    // Scales 10 px to the screen width, e.g. 1080 px wide gives 10 * 1080 / 480 = 22.5,
		    // and stores it so later runs reuse the value.
		    baseSize = 10.0 * sizeX / 480;
		    motionParameter.baseSize = baseSize;
	    }else baseSize = motionParameter.baseSize;
	    
		// The cast applies to baseSize before the multiplication, so 22.5 becomes 22 * 4 = 88.
		graphics = new GraphicsBase( (int) baseSize*4 );
		
		
		// The sign-derived sensorType picks the gyroscope for 1 and the accelerometer for 0;
		// drawGame maps the readings differently for each.
		sensor = new SensorBase(this, sensorType == 1 ? Sensor.TYPE_GYROSCOPE : Sensor.TYPE_ACCELEROMETER);
		sensor.open();
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	//screen orientation lock

		lifes = motionParameter.lifes;
		shots = motionParameter.shots;
		
		startTime = System.currentTimeMillis();
		currentTime = startTime;
		meanTime = currentTime;
		// The first bomb appears 10 s after start; later ones are timed by handleBombExplode.
		bombCreateTime = startTime + 10000;
		  
		// Each worker is started here and stopped with stopAndWaitUntilDied in freeResources; the
		// other methods only call doShot on them.
		shotAnimation = new ShotAnimationThread(this,R.raw.shot);
		shotAnimation.start();
		trefferAnimation = new ShotAnimationThread(this,R.raw.treffer);
		trefferAnimation.start();
		crashAnimation = new ShotAnimationThread(this,R.raw.crash);
		crashAnimation.start();
		bombAnimation = new ShotAnimationThread(this,R.raw.timebomb);
		bombAnimation.start();
	}
	
	
	/**
	 * Resets counters and timers but not the world: setting motionObject to null makes the next
	 * drawGame rebuild world, fields, holes and hero via initMotionObject.
	 */
	private void restartGame()
	{
		// a restart during survival gives the user's hole count back
		if( survival != 0 )
			motionParameter.holeCount = initialHoleCount;
		survival = 0;
		oldScore = 0;
		motionObject = null;	//when motionobject is null it is rebuilt on the next draw
		score = 0;
		lifes = motionParameter.lifes;
		shots = motionParameter.shots;
		
		startTime = System.currentTimeMillis();
		currentTime = startTime;
		meanTime = currentTime;
	}
	
	
	@Override
	protected void postInit() 
	{
		super.postInit();
		worker.setSleeptime(10L);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean ret = true;
		switch( item.getItemId() )
		{
		case R.id.action_settings:
			// pauseStart lets onActivityResult shift the timers by the pause length when the
			// activity returns.
			isPaused = true;
			pauseStart = System.currentTimeMillis();
    	    Intent myIntent = new Intent(this, ZombiesSetupActivity.class);
    	    myIntent.putExtra( "key", motionParameter );
    	    // Request code 9876 is matched in onActivityResult to apply the returned settings;
    	    // 8765 below only resumes.
    	    startActivityForResult( myIntent, 9876 );
			break;
		case R.id.action_test:
			isPaused = true;
			pauseStart = System.currentTimeMillis();
    	    Intent testIntent = new Intent(this, ZombiesHelpActivity.class);
    	    testIntent.putExtra( "key", motionParameter );
    	    startActivityForResult( testIntent, 8765 );

			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}



    @Override
	public boolean onTouchEvent(MotionEvent event)
	{
    	// Every touch stamps touchTime, so a header touch also counts as a shot request.
    	boolean ret = super.onTouchEvent(event);	// delegate the original behaviour
    	
    	touchX = event.getX();
    	touchY = event.getY();
    	
    	// The header is the top tenth of the screen, e.g. sizeY 1920 gives touches above y 192.
    	if(touchY < (sizeY / 10))	//check if headerfield pressed
    	{
    		requestRestartGame = true;
    	}
    	
    	touchTime = System.currentTimeMillis();	//capture time of touch
    	return ret;
	}
	
	@Override
	public void onMySurfaceViewClicked(View view) 
	{
		
	}

	public void onSurfaceClicked(View view) 
	{
		
	}


	private void processShotEvent()
	{
		// A shot needs ammo, a built hero and at least shotDelay ms since the previous shot; the
		// clamp below keeps shots from staying negative.
		if( ( shots != 0 ) && ( motionObject != null ) && ( ( System.currentTimeMillis() - shotTime ) >= motionParameter.shotDelay ) )
		{
			shotTime = System.currentTimeMillis();
			doShotAlongOrientation();
			shotAnimation.doShot();

			if( shots < 0 )
				shots = 0;
		}
	}

	/**
	 * Aims at the last touch: the touch point is mapped to world coordinates, the unit vector from
	 * hero to that point is scaled by shotVelocity, and the projectile starts at the hero's
	 * position.
	 */
	private void doOneShot()
	{
		double tx,ty;
		
		tx = touchX;
		ty = touchY;
		
		tx = world.toWorldX(tx);
		ty = world.toWorldY(ty);
		double mx = motionObject.getR().X();
		double my = motionObject.getR().Y();
		R2Vector vecT = new R2Vector(tx,ty);
		R2Vector vecM = new R2Vector(mx,my);
		R2Vector vecRes = R2Vector.sub(vecT, vecM).getUnitVector();
		
		R2Polar veloM = motionObject.getV().asR2Polar();
		R2Polar veloRes = vecRes.asR2Polar();
		
		// the shooter's own velocity is weighted with 0
		R2Polar veloM1 = new R2Polar( 0.0 * veloM.getR(), veloM.getPhi() );
		R2Polar veloRes1 = new R2Polar( motionParameter.shotVelocity * veloRes.getR(), veloRes.getPhi() );
		
		
		R2Vector vecVelocity = R2Vector.add(veloM1.asR2Vector(), veloRes1.asR2Vector());
		
		MotionObject projektil = new MotionObject();
		projektil.setR(motionObject.getR());
		projektil.setV(vecVelocity);
		
		projektile.add(projektil);
		shots--;
	}

	
	/**
	 * Adds a single projectile, fired from the hero's position along its orientation at
	 * shotVelocity.
	 */
	private void doShotAlongOrientation()
	{
		MotionObject projektil = new MotionObject();
		projektil.setR(motionObject.getR());
		
		// Polar form with length shotVelocity and angle equal to the hero's orientation, so the
		// shot ignores where the screen was touched.
		R2Polar p = new R2Polar(motionParameter.shotVelocity, motionObject.getOrientation());
		R2Vector vp = p.asR2Vector();

		projektil.setV(vp); 

		projektile.add(projektil);
		shots--;
	}
	
	
	/**
	 * Passes the screen rectangle from (0, h/4) to (w, h) and world bounds centred on the origin;
	 * e.g. w 1080 and h 1920 give world x from -540 to 540 and y from -960 to 960.
	 */
	private void initWorld()
	{
		int h = graphics.getHeight();
		int w = graphics.getWidth();

		double wMid = ( w / 2 );
		double hMid = ( h / 2 );
		
		
		world = new R2World( 0, h / 4, w, h, -wMid, -hMid, wMid, hMid, graphics, sizeY );
	}
	
	private void initFields()
	{
		// Fields and holes are both sized to the current world bounds, so initWorld must run
		// before these builders.
		fields = R2Field.buildFields( world.getWorldX0(), world.getWorldY0(), world.getWorldX1(), world.getWorldY1(), motionParameter );
	}
	
	private void initHoles()
	{
		holes = R2Hole.buildHoles( world.getWorldX0(), world.getWorldY0(), world.getWorldX1(), world.getWorldY1(), motionParameter, baseSize);
		for( int i = 0; i < holes.length; i++ )
		{
			holes[i].setBitmap( generateHoleBitmap( holes[i] ) );
		}

	}
	
	/**
	 * The drawable is scaled by diameter / 100, capped at 1: radius 30 gives 0.6, radius 60 would
	 * give 1.2 and is cut to 1.0.
	 */
	private Bitmap generateHoleBitmap( R2Hole hole )
	{
		Bitmap bm;
		double radius = hole.getRadius();
		double scale = 2 * radius / 100;
		
		if( scale > 1 )
			scale = 1.0;
		
		bm = getBitmapScaled( generateHoleBitmapId(hole), scale );
		
		return bm;
	}
	
	
	/**
	 * Picks one of five drawables for the hole's type at random; iType starts at 1, so a type
	 * matching none of the three checks falls back to the neutral set.
	 */
	private int generateHoleBitmapId( R2Hole hole )
	{
		int id=0;
		int iNum;
		int iType=1;
		
	
		if (hole.getType()==R2Hole.HoleType.HOLE_ENEMY)iType=0;
		if (hole.getType()==R2Hole.HoleType.HOLE_NEUTRAL)iType=1;
		if (hole.getType()==R2Hole.HoleType.HOLE_FRIEND)iType=2;

		
		iNum = MathHelper.getRandomInt( 1,5 );
		// The clamp keeps iNum in 1..5 so the inner switch always assigns a nonzero id.
		if (iNum<1)iNum=1;
		if (iNum>5)iNum=5;
		
		switch (iType)
		{
			case 0:		// enemy
				switch (iNum)  // 1..5
				{
				case 1 : id = R.drawable.ic_hole_enemy_001; break;
				case 2 : id = R.drawable.ic_hole_enemy_002; break;
				case 3 : id = R.drawable.ic_hole_enemy_003; break;
				case 4 : id = R.drawable.ic_hole_enemy_004; break;
				case 5 : id = R.drawable.ic_hole_enemy_005; break;
				}
				break;
			case 1:		// neutral
				switch (iNum)  // 1..5
				{
				case 1 : id = R.drawable.ic_hole_neutral_001; break;
				case 2 : id = R.drawable.ic_hole_neutral_002; break;
				case 3 : id = R.drawable.ic_hole_neutral_003; break;
				case 4 : id = R.drawable.ic_hole_neutral_004; break;
				case 5 : id = R.drawable.ic_hole_neutral_005; break;
				}
				break;
			case 2:		// friend
				switch (iNum)  // 1..5
				{
				case 1 : id = R.drawable.ic_hole_friend_001; break;
				case 2 : id = R.drawable.ic_hole_friend_002; break;
				case 3 : id = R.drawable.ic_hole_friend_003; break;
				case 4 : id = R.drawable.ic_hole_friend_004; break;
				case 5 : id = R.drawable.ic_hole_friend_005; break;
				}
				break;
		}	
		return id;	
	}
	
	
	////////////////////////////////////////////////////////////////////
	//
	// Variables 
	//
	////////////////////////////////////////////////////////////////////
	
	int initialHoleCount=0;
	int oldScore=0;
	int scoreLevel = 1000;
	int sensorType=1;

	ShotAnimationThread shotAnimation;
	ShotAnimationThread trefferAnimation;
	ShotAnimationThread crashAnimation;
	ShotAnimationThread bombAnimation;

	
	/**
	 * The high score's sign encodes the sensor type, so a sign change in the settings closes the
	 * current sensor and opens the other kind; equal signs leave the sensor untouched.
	 */
	private void reOpenSensorWhenNecessary( MotionParameter oldM )
	{
		int oldHighsore 						=  oldM.highScore;
		int actualHighscore 					=  motionParameter.highScore;
		
		// if       old value was high     new value is low     but old sensortype is high    then change sensortype
		if ( ( oldHighsore >= 0 ) && ( actualHighscore  < 0 )	&& ( sensorType == 1 ) )	{ sensorType = 0; sensor.close(); sensor = new SensorBase( this, Sensor.TYPE_ACCELEROMETER ); sensor.open(); };
		if ( ( oldHighsore  < 0 ) && ( actualHighscore >= 0 )	&& ( sensorType == 0 ) )	{ sensorType = 1; sensor.close(); sensor = new SensorBase( this, Sensor.TYPE_GYROSCOPE ); sensor.open(); };
	
	}
	
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		MotionParameter oldM;
		
		// Help closed: the pause length is added to meanTime so the 60 s rebuild timer skips the
		// pause.
		if( requestCode == 8765 )
		{
			meanTime += System.currentTimeMillis() - pauseStart;
			pausedTime += System.currentTimeMillis() - pauseStart;	
			isPaused = false;
		}else if( requestCode == 9876 )
		{
			if( resultCode == RESULT_OK )
			{
				oldM = motionParameter;
				// The setup activity returns a whole MotionParameter; oldM is kept to compare each
				// setting and rebuild only what changed.
				motionParameter = (MotionParameter) data.getSerializableExtra("key");					// get all settings from activity
				
				
				reOpenSensorWhenNecessary( oldM );
				
				
				initWorld();
				// A new baseSize resizes hero and holes: initMotionObject rebuilds world, fields
				// and holes and copies the hero's position, velocity and acceleration into a fresh
				// object.
				if( oldM.baseSize != motionParameter.baseSize )
				{
				    if( motionParameter.baseSize == 0 )
				    {
					    baseSize = 10.0 * sizeX / 480;
				    }else baseSize = motionParameter.baseSize;
				    initMotionObject( motionObject );
				}
				
				if( oldM.fieldCount != motionParameter.fieldCount )
					initFields();					// rebuild fields
				if( oldM.holeCount != motionParameter.holeCount )
					initHoles();					// rebuild holes
				// Existing holes keep their places and only get new random velocities at the
				// changed speed.
				if( oldM.holevelocity != motionParameter.holevelocity )
				{
					for( int i = 0; i < holes.length; i++ )		// new hole velocities if changed
						holes[i].setRandomVelocity( motionParameter.holevelocity );
				}
				// Only the first field receives the damping factor from the settings.
				if( fields != null )
					fields[0].setDaemfungKoeff( motionParameter.dampingFactor );
			}
			
			meanTime += System.currentTimeMillis() - pauseStart;
			pausedTime += System.currentTimeMillis() - pauseStart;	
			isPaused = false;
		}


	}
	
	/**
	 * Synchronized, with the isScheduling flag as a second guard against re-entry; while lives are
	 * 0 or the game is paused no frame is drawn, but a restart request still reaches drawGame,
	 * which then only restarts.
	 */
	@Override
	public synchronized void onSchedule() 
	{
		if( !isScheduling )
		{
			isScheduling = true;
			currentTime = System.currentTimeMillis();
			if( ( lifes > 0 ) && ( isPaused == false ) )
			{
				
				if( touchTime > oldTouchTime )
				{
					processShotEvent();
					oldTouchTime = touchTime;
				}
				drawGame();
			}

			if( requestRestartGame )
			{
				drawGame();
			}
			
			isScheduling = false;
		}
	}
	
	private void freeResources()
	{
		// Pausing first stops onSchedule from drawing while the workers are stopped and the sensor
		// is closed.
		isPaused = true;
		
		shotAnimation.stopAndWaitUntilDied();
		trefferAnimation.stopAndWaitUntilDied();
		crashAnimation.stopAndWaitUntilDied();
		bombAnimation.stopAndWaitUntilDied();
		sensor.close();
	}
	

	@Override
	protected void onDestroy() 
	{
		freeResources();
		super.onDestroy();
	}

	@Override
	protected void onStop() 
	{	
		// Only the high score's magnitude is compared; its sign (the sensor choice) is kept, e.g.
		// stored -500 and score 700 give -700.
		int hscore = motionParameter.highScore;
		int hsign = 1;
		if( hscore < 0 )
			hsign = -1;
		
		hscore = Math.abs( hscore );	
		if( score > hscore )
		{
			hscore = score;
			motionParameter.highScore = hscore * hsign;
		}
		
		// During survival holeCount holds the temporary maximum; the user's count is saved instead.
		synchronized( this )
		{
			int holeCount = motionParameter.holeCount;
			if( survival != 0 )
				motionParameter.holeCount = initialHoleCount;
			EnvBase.motionParameterToFile( EnvBase.getAppDir( this, "settings" ) + "motionparameter.ser", motionParameter );
			motionParameter.holeCount = holeCount;
		}
		
		super.onStop();
	}

	/**
	 * Rebuilds world, fields and holes, then creates a new hero at the origin at rest, or copies
	 * r, v and a from the old hero; the motion time always restarts at 0.
	 */
	private void initMotionObject( MotionObject oldMotionObject )
	{
		initWorld();
		initFields();
		initHoles();
		double mt=0;
		
			if( oldMotionObject == null )
			{

				R2Vector mr = new R2Vector(0,0);
				R2Vector mv = new R2Vector(0,0);
				R2Vector ma = new R2Vector(0,0);
	
				motionObject = new MotionObject( mr, mv, ma , mt );
			}
			else
			{
				R2Vector mr = new R2Vector( oldMotionObject.getR() );
				R2Vector mv = new R2Vector( oldMotionObject.getV() );
				R2Vector ma = new R2Vector( oldMotionObject.getA() );
	
				motionObject = new MotionObject( mr, mv, ma, mt );
			}	
			
			// Hero drawables are scaled by 2 * baseSize / 100, capped at 1, e.g. baseSize 22.5
			// gives 0.45.
			double scale = (baseSize*2) / 100;
			if( scale > 1 )
				scale = 1.0;
		      
		      Bitmap bitmap1 = getBitmapScaled( R.drawable.ic_hero_001, scale);
		      Bitmap bitmap2 = getBitmapScaled( R.drawable.ic_hero_002, scale);
		    
		    motionObject.setBitmaps(bitmap1, bitmap2);
		  
	}
	
	
	
	
	
	
	private void drawGame()
	{
		
		// A restart replaces the whole frame; nothing is drawn until the next schedule.
		if( requestRestartGame )
		{
			requestRestartGame = false;
			restartGame();
		}
		else if( graphics.lockCanvas(surfaceView) )
		{
			graphics.clearView();
			
			float x = sensor.getX();
			float y = sensor.getY();

			// The first frame, and any frame 60 s after the last rebuild, rebuilds everything
			// while keeping the hero's motion.
			if( ( motionObject == null ) || ( ( currentTime - meanTime ) > 60000L ) )
			{
				initMotionObject( motionObject );
				graphics.clearView();				// Start the motion with a 'Big Bang'
				meanTime = currentTime;
			}


			
				double dt = motionParameter.deltaT;
	
				R2Vector acc;
	
				for( int i = 0; i < fields.length; i++ )
				{
					world.wFillRect(fields[i]);
					world.wDrawLine(fields[i].getFrame(0));
					world.wDrawLine(fields[i].getFrame(1));
					world.wDrawLine(fields[i].getFrame(2));
					world.wDrawLine(fields[i].getFrame(3));
				}
				
				calcHolePositions();
				
				handleBomb();
				
				for( int i = 0; i < holes.length; i++ )
				{
					holes[i].drawHole( world );
				}

				double mk = 0;
				// Gyroscope readings map sensor y to world x and -x to world y; accelerometer
				// readings are scaled by 0.1 and 0.125, with y offset by 5 so a reading of 5 gives
				// no vertical pull.
				if( sensorType == 1 )
					acc = new R2Vector( y * motionParameter.accelerationFactor, -1f * x * motionParameter.accelerationFactor );
				else acc = new R2Vector( -1.0 * x * motionParameter.accelerationFactor * .1 , -1.0 * (y-5.0) * motionParameter.accelerationFactor * .125 );
				
		    	motionObject.setA(acc);
				R2Vector start = motionObject.getR();
		    	// The damping coefficient comes from the smallest field holding the start point
		    	// and stays 0 outside all fields; projectiles below reuse the same value.
		    	R2Field startField = R2Field.findSmallestFieldContaining(fields, start);
		    	
		    	if( startField != null )
		    	{
		    		mk = startField.getDaempfungKoeff();
		    	}
		    	
		    	motionObject = motionObject.calculataMotion( dt, mk );
		    	
		    	R2Vector end = motionObject.getR();
		    	R2Field endField = R2Field.findSmallestFieldContaining(fields, end);
		    	
		    	// Outside every field the world itself acts as a field with reflexion coefficient
		    	// 1, so the hero bounces off the world border.
		    	if( endField == null )		// Motion reflection on world bounds.
		    	{
		    		endField = new R2Field( world.getWorldX0(), world.getWorldY0(), world.getWorldX1(), world.getWorldY1() );
		    		endField.setReflexionKoeff( 1.0 );
		    	}
		    	
		    	
		    	// Borders are only handled when start and end lie in different fields; when
		    	// fieldIsInField(startField, endField) holds, the start field's frame is tested
		    	// instead of the end field's.
		    	if( (endField != null ) && (endField != startField ) )
		    	{
		    		R2Field field = endField;
		    		if( R2Field.fieldIsInField(startField, endField ) )
		    			field = startField;
		    		
		    		List<R2Vector> ips = field.intersectionPoints( start, end );
		    		
		    		// Intersection j belongs to frame j; only the first crossed side is handled,
		    		// then the loop breaks.
		    		for( int j = 0; j < ips.size(); j++ )
		    		{
		    			R2Vector sp = ips.get(j);
		    			if( sp != null )
		    			{
		    				
		    				R2Strecke grenzSchicht = field.getFrame(j);
		    				
		    				if( field.getReflexionKoeff() == 1.0 )
		    				{
		    					R2Strecke reflexion = R2Strecke.berechneReflexion( start, end, grenzSchicht );
		    					
		    					if( reflexion != null )
		    					{
		    						
		    						// Reflection keeps the speed, takes the direction from the
		    						// crossing point to the reflected end point and moves the hero
		    						// to that end point.
		    						R2Polar vAlt 		= motionObject.getV().asR2Polar();
		    						R2Polar vNeu		= R2Vector.sub(reflexion.getR1(), sp).asR2Polar();
		    						R2Polar vv 			= new R2Polar( vAlt.getR(), vNeu.getPhi() );
		    						motionObject.setV( vv.asR2Vector() );
		    						motionObject.setR( reflexion.getR1() );
		    					}
		    					
		    				}
		    				else
		    				{
		    					if( startField == null )
		    					{
		    						// Starting outside every field uses a zero-sized field with
		    						// refraction coefficient 1 as the medium left behind.
		    						startField = new R2Field(0, 0, 0, 0 );
		    						startField.setRefractionKoeff(1);
		    					}
		    						
		    						
		    					R2Strecke refraction = R2Strecke.berechneRefraction(start,end,grenzSchicht, startField, endField );
		    					if( refraction != null )
		    					{
		    						R2Polar vAlt 	= motionObject.getV().asR2Polar();
		    						R2Polar vNeu 	= R2Vector.sub( refraction.getR1(), sp ).asR2Polar();
		    						R2Polar vv 		= new R2Polar( vAlt.getR(), vNeu.getPhi() );
		    						
		    						// keep the old velocity when the refracted one is zero or too large
		    						if( ( vv.getR() == 0 ) || ( vv.getR() > 10 ) )
		    							vv = vAlt;
		    						
		    						
							    	motionObject.setV( vv.asR2Vector() );
							    	motionObject.setR( refraction.getR1() );
		    					}
		    				}
		    				break;
		    			}
		    		}
		    	}
		    	
		    	
				
				motionObject.drawMotionObject(world, baseSize, graphics.paintWhite );
				
				//draw projektiles

				int index = 0;
				int projektileSize = projektile.size();
				while( index < projektileSize )
				{
					MotionObject projektil = projektile.get(index);
							
					projektil = projektil.calculataMotion( dt, mk );
					R2Vector winR = projektil.getR();
					
					
					if( isOutbound( winR ) )		// if projectile has left the virtual gamewindow
					{
						projektile.remove( index );
						projektileSize--;		// list shrank, index stays
					}
					else
					{
						world.wDrawCircle( projektil.getR() , ( baseSize / 2.0 ) * motionParameter.projektilSize, graphics.paintBlack );
						index++;
					}
				}
				
				// Every hit on a hole scores, updates the bars and moves the hole to a new random
				// spot; the projectile stays in the list.
				for( int j = 0; j < projektile.size(); j++ )
				{
					
					MotionObject projektil = projektile.get(j);
					
					for( int i = 0; i < holes.length; i++ )
					{	
						if (holes[i].isInHole(projektil.getR(), (baseSize/2) * motionParameter.projektilSize))
						{	
							
								
							double radius = baseSize * 2;
							scoreFactor = calcScoreFactor( holes[i].getHoleScorefactor( radius, motionParameter.holevelocity ) );
	
							score += (int) scoreFactor;
		
							// A level-up happens when the score crosses a multiple of scoreLevel:
							// oldScore 950 and score 1020 give 0 < 1. It restores one life and a
							// tenth of the full ammo while that stays below the maximum, e.g. full
							// 100 and 85 left gives 95, but 95 left stays 95.
							if( oldScore / scoreLevel < score / scoreLevel )
							{
								if (lifes<motionParameter.lifes)lifes++;
								if (shots+motionParameter.shots/10<motionParameter.shots)shots+=motionParameter.shots/10;
								oldScore=score;
							}	
							
							trefferAnimation.doShot();
							drawLifeShotsAndScore();
							
							resetHole( holes[i] );
							
						}
					}
				}

				
				
				// The hero touching a friend hole restores a life up to the maximum, an enemy hole
				// costs a life; both holes are then reset, while neutral holes stay where they
				// are.
				for( int i = 0; i < holes.length; i++ )
				{
					if (holes[i].isInHole(motionObject.getR(), (baseSize/2) * motionParameter.projektilSize))
					{
						
						if ((holes[i].getType()==R2Hole.HoleType.HOLE_FRIEND) && (lifes<motionParameter.lifes))lifes++;
						if (holes[i].getType()==R2Hole.HoleType.HOLE_ENEMY)
						{
							crashAnimation.doShot();		
							--lifes;
						}
						if (holes[i].getType()!=R2Hole.HoleType.HOLE_NEUTRAL)
							resetHole( holes[i] );
						
					}
				}

				
				world.wDrawRect( world.getWorldX0(), world.getWorldY1(), world.getWorldX1(), world.getWorldY1() + 20, graphics.paintWhite);
				
				
				
				drawLifeShotsAndScore();		// draw lifebar ammobar and score
				
				
				// With no ammo left the hole count is raised to maxHoleCount for survival;
				// drawLifeShotsAndScore ends survival after 10 s.
				if (shots<=0)					// no ammo left?
				{
					if (survival==0)			// survival active? no then activate survival mode
					{
						initialHoleCount = motionParameter.holeCount;
						survival=System.currentTimeMillis();
						motionParameter.holeCount = motionParameter.maxHoleCount;
						initHoles();
					}
				}
				
				// Once lives reach 0 this is the last frame drawn, since onSchedule stops calling
				// drawGame.
				if( lifes <= 0 )		// gameover handling
				{
					graphics.drawText( "GAME OVER", 20, sizeY/2 );
				}
				
				
			graphics.unlockCanvas(surfaceView);
			
			// A hero that got more than 10 units past the world bounds is put back at the origin
			// after the frame.
			R2Vector winR = motionObject.getR();
			if( isOutbound( winR ) )		// if motionobject has reached virtual gamewindow
				motionObject.setR(new R2Vector(0,0));

		}	
	}


	private void resetHole( R2Hole hole )
	{
		// The new centre is uniform over the world rectangle; velocity, colour, type, radius and
		// bitmap are all chosen anew.
		hole.setCenter(new R2Vector( 
				( Math.random() * ( world.getWorldX1() - world.getWorldX0() ) + world.getWorldX0() ) * 1.0, 
				( Math.random() * ( world.getWorldY1() - world.getWorldY0() ) + world.getWorldY0() ) * 1.0 ) );					
		hole.setRandomVelocity(motionParameter.holevelocity);
		hole.setColor(MathHelper.getRandomColor());
		hole.setRandomType();
		double radius = R2Hole.makeRandomRadius(baseSize);
		hole.setRadius(radius);
		hole.setBitmap(generateHoleBitmap(hole));
	}
	
	
	private boolean isOutbound( R2Vector winR )		
	{
		// Allows a 10-unit margin past each world border before an object counts as outside.
		return ( ( winR.X() < ( world.getWorldX0() - 10 ) ) || 
				 ( winR.X() > ( world.getWorldX1() + 10 ) ) || 
				 ( winR.Y() < ( world.getWorldY0() - 10 ) ) || 
				 ( winR.Y() > ( world.getWorldY1() + 10 ) ) );
	}


	private void calcHolePositions()
	{
		for( int i = 0; i < holes.length; i++ )
		{
			// Holes at rest are skipped; moving holes that leave the world are reset at once.
			if(holes[i].getVelocity().length()>0)
			{
				holes[i].calcMovement(motionParameter.deltaT);
				R2Vector winR = holes[i].getCenter();
			
				
					if( isOutbound( winR ) )
					{
						resetHole( holes[i] );	
					}
			}
		}
	}

	private double calcScoreFactor( double base )
	{
		double sf = 1.0;
		
		// Smaller projectiles earn more: maxProjektilSize 4, projektilSize 2 and base 1.5 give 100
		// * 2 * 1.5 = 300.
		sf *= (motionParameter.maxProjektilSize / motionParameter.projektilSize) * base;
				
		return 100 * sf;
	}

	private void drawLifeShotsAndScore()
	{
		
		double size = baseSize;
		double xBase = 0;
		
		Paint paint = new Paint();
		
		paint.setColor(Color.GREEN );
		
		
		// Lives are circles spaced 2.5 * size apart, green for lives left and red for lives lost,
		// up to motionParameter.lifes.
		for (int i=0;i<lifes;i++)
		{
			graphics.drawCircle(xBase+size+(i*(size*2.5)), (size/2)+size, size, paint );
		}
		
		
		paint.setColor(Color.RED);
		for (int i=lifes;i<motionParameter.lifes;i++)
		{
			graphics.drawCircle(xBase+size+(i*(size*2.5)), (size/2)+size, size, paint );
		}
		
		xBase = (size *2.5 * motionParameter.lifes) + size +size;
		
		paint.setColor(Color.GREEN);
		// The ammo bar is 100 units wide, split green and red by the share left, e.g. 30 of 120
		// shots gives 25 green and 75 red.
		double shotsLeft = ((double)shots / (double)motionParameter.shots) * 100.0;
		if( shotsLeft < 0 )
			shotsLeft = 0;
		graphics.fillRect(xBase, size+(size / 2), xBase + shotsLeft, (size / 2) + size + size, paint );
		
		xBase += shotsLeft;
		
		paint.setColor(Color.RED);
		graphics.fillRect(xBase, size+(size / 2), xBase + (100 - shotsLeft), (size / 2) + size + size, paint );
		
		graphics.drawText(String.valueOf(shots) , ( 100 - shotsLeft) + xBase + 10, size*4);
		
		xBase = 0;
		graphics.drawText("Score: " + String.valueOf( score ) , xBase, ( size * 2 ) * 4);
		
		if( ( shots <= 0 ) && ( survival!=0 ) )
		{
			// Seconds left in survival, e.g. 3400 ms elapsed gives (10000 - 3400) / 1000 = 6;
			// after 10 s the hole count and ammo are restored and one life is added.
			long newlife = ((10000-(System.currentTimeMillis()-survival)) / 1000);
			if( System.currentTimeMillis()-survival > 10000 )
			{
				motionParameter.holeCount = initialHoleCount;
				shots = motionParameter.shots;
				survival=0;
				initHoles();
				
				if (lifes<motionParameter.lifes)lifes++;
			}
			else
				graphics.drawText("Full Ammo in: " + String.valueOf( newlife ) , 20, ( size * 3 ) * 4);
		}
	}
	
	
	private Bitmap getBitmap( int id )
	{
		return BitmapFactory.decodeResource(this.getResources(), id);	
	}
	
	private Bitmap getBitmapScaled( int id, double scale )
	{
	  Bitmap bm = BitmapFactory.decodeResource(this.getResources(), id);
	  // Sizes are truncated to int; a scale so small that width or height becomes 0 makes
	  // createScaledBitmap throw.
	  Bitmap bmScaled = Bitmap.createScaledBitmap( bm, (int)( bm.getWidth()*scale), ( int )( bm.getHeight()*scale), true);

	  return bmScaled;	
	}
	
	/**
	 * A bomb grows by 10% every time more than 100 ms have passed, from baseSize / 10 to 8 *
	 * baseSize; that 80-fold growth takes about 46 steps, so at least 4.6 s. Every hole it touches
	 * adds one point and is reset.
	 */
	private void handleBomb()
	{
		long now = System.currentTimeMillis();
		double bombStartRadius = baseSize/10;
		double bombEndRadius = baseSize * 8.0;
		
		if( ( bomb == null ) && ( now >= bombCreateTime ) )
		{
			bomb = createNewBomb(bombStartRadius, bombEndRadius);
			bombAnimation.doShot();
			bombCreateTime = now;
			bombDrawTime = now;
		}
		if( bomb != null )
		{
			bomb.drawBomb(world);
			// Reaching full size ends the bomb without harm; touching the hero costs a life and
			// also ends it.
			if( bomb.getRadius() >= bomb.getMaxRadius() )
				handleBombExplode();
			else
			{
				for( int i = 0; i < holes.length; i++ )
					if (holes[i].isInHole(bomb.getCenter(), bomb.getRadius()))
					{
						score++;
						crashAnimation.doShot();
						resetHole(holes[i]);
					}
				
				if( motionObjectIsInBomb() )
				{
					--lifes;
					handleBombExplode();
				}
				else
				{
					if( now - bombDrawTime > 100 )
					{
						bomb.setRadius(bomb.getRadius() * 1.1);
						bombDrawTime = now;
					}
				}
			}
		}
	}

	private void handleBombExplode() 
	{
		
		// Overwrites the creation time so the next bomb appears 5 to 15 s after this one ends.
		bombCreateTime = System.currentTimeMillis() + MathHelper.getRandomInt(5000, 15000);
		bomb = null;
	}

	private R2Bomb createNewBomb(double bombStartRadius, double bombEndRadius) 
	{
		// The bomb never starts on top of the hero: its centre is placed more than baseSize plus
		// its start radius away.
		R2Vector center = createRandomCenterInWorldWithRadiusNotIn(bombStartRadius, motionObject.getR(), baseSize);
		
		R2Bomb aBomb = new R2Bomb(center, bombStartRadius, bombEndRadius);
		
		int ran = MathHelper.getRandomInt(1,2);
		if( ran <= 1 )
			aBomb.setBitmap(getBitmap(R.drawable.ic_bomb_2_200));
		else
			aBomb.setBitmap(getBitmap(R.drawable.ic_bomb200));
		
		return aBomb;
	}

	private R2Vector createRandomCenterInWorldWithRadiusNotIn(double thisRadius, R2Vector otherCenter, double otherRadius) 
	{
		double x, y;
		R2Strecke s;
		
		// Draws random points in the world until one lies farther than both radii combined from
		// otherCenter.
		do
		{
			x = MathHelper.getRandomDouble(world.getWorldX0(), world.getWorldX1());
			y = MathHelper.getRandomDouble(world.getWorldY0(), world.getWorldY1());
			s = new R2Strecke( new R2Vector( x, y ), otherCenter );
			if (s.length() > otherRadius + thisRadius )
				break;
		}
		while( true );
		
		return new R2Vector(x, y);
	}
	
	private boolean motionObjectIsInBomb()
	{
		boolean inBomb = false;
		
		if( ( bomb != null ) && ( motionObject != null ) )
		{
			R2Strecke s = new R2Strecke( bomb.getCenter(), motionObject.getR() );
			// The hero counts as hit when its centre is within the bomb radius plus baseSize.
			if( s.length() <= bomb.getRadius() + baseSize )
				inBomb = true;
		}
		
		return inBomb;
	}
	
}
