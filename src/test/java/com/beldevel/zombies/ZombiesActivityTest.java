/*
 * End-to-end tests of the game activity under Robolectric, with native graphics and the
 * surface-view shadow. The game runs its own loop thread. Tests read and write its private fields
 * by reflection, change them inside arrange(), and poll with await() until the loop reaches a
 * state, asserting while still holding the activity's lock. ZombiesLauncher registers the sensors
 * and starts the activity, and tearDown destroys whichever controller start() made last. Together
 * the tests cover drawing, tilt, shots, hits, lives, the time bomb, the survival phase, game over,
 * the settings and help results, and the saved high score.
 */
package com.beldevel.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.Menu;
import android.view.MotionEvent;

import com.android.mathlib.R2Bomb;
import com.android.mathlib.R2Field;
import com.android.mathlib.R2Hole;
import com.android.mathlib.R2Vector;
import com.android.mechanics.MotionObject;
import com.android.threadworkerbase.ShotAnimationThread;
import com.android.util.EnvBase;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZombiesActivityTest {

	/**
	 * These interfaces let the lambdas throw the checked exceptions that reflection raises.
	 */
	private interface Check { boolean holds() throws Exception; }
	private interface Step { void run() throws Exception; }

	private ActivityController<ZombiesActivity> controller;
	private ZombiesActivity activity;
	private SensorManager sensorManager;

	@Before
	public void setUp() throws Exception {
		// The sensors must exist before the activity starts so that it can register a listener on
		// one of them.
		ZombiesLauncher.addSensors();
		sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService( Context.SENSOR_SERVICE );
		start();
	}

	@After
	public void tearDown() {
		// Tests that restart the game destroy the earlier controller themselves, so only the
		// current one is left for this.
		controller.pause().stop().destroy();
	}

	private void start() throws Exception {
		controller = ZombiesLauncher.start( ZombiesActivity.class, null );
		activity = controller.get();
		// every test begins with the hero in place
		await( () -> get( "motionObject" ) != null, () -> {} );
	}

	private Object get( String name ) throws Exception {
		// getDeclaredField looks only at ZombiesActivity itself, so inherited fields can't be
		// reached this way.
		Field f = ZombiesActivity.class.getDeclaredField( name );
		f.setAccessible( true );
		return f.get( activity );
	}

	private void set( String name, Object value ) throws Exception {
		Field f = ZombiesActivity.class.getDeclaredField( name );
		f.setAccessible( true );
		f.set( activity, value );
	}

	private int num( String name ) throws Exception {
		return (Integer) get( name );
	}

	private MotionParameter parameter() throws Exception {
		return (MotionParameter) get( "motionParameter" );
	}

	private R2Vector hero() throws Exception {
		return ( (MotionObject) get( "motionObject" ) ).getR();
	}

	// Runs the arrangement while the game's loop waits, so the next tick sees all of it.
	private void arrange( Step step ) throws Exception {
		synchronized ( activity ) {
			step.run();
		}
	}

	// Waits for the game's own loop to reach a state, then checks it before the next tick.
	private void await( Check ready, Step then ) throws Exception {
		// Tries 2000 times with a 2 ms pause, at least about 4 s in all. The pause happens outside
		// the lock so the loop can move on between checks.
		for ( int i = 0; i < 2000; i++ ) {
			synchronized ( activity ) {
				if ( ready.holds() ) {
					then.run();
					return;
				}
			}
			Thread.sleep( 2 );
		}
		fail( "the game did not get there" );
	}

	private void oneTick() throws Exception {
		// One tick has passed once the loop has moved currentTime past the value read here.
		long before = (Long) get( "currentTime" );
		await( () -> (Long) get( "currentTime" ) > before, () -> {} );
	}

	private void awaitSound( ShotAnimationThread animation, int soundId ) throws Exception {
		Field f = ShotAnimationThread.class.getDeclaredField( "soundPool" );
		f.setAccessible( true );
		SoundPool pool = (SoundPool) f.get( animation );
		// Polls for up to about a second until the animation's pool has played the sound.
		for ( int i = 0; i < 500 && !shadowOf( pool ).wasResourcePlayed( soundId ); i++ )
			Thread.sleep( 2 );
		assertTrue( shadowOf( pool ).wasResourcePlayed( soundId ) );
	}

	private Bitmap lastFrame() {
		ShadowDisplaySurfaceView display = Shadow.extract( activity.findViewById( R.id.mySurfaceView ) );
		return display.getLastFrame();
	}

	private void touch( float x, float y ) {
		// A bare ACTION_DOWN at (x, y) with zero down time, event time and meta state is enough to
		// reach the view's touch handling.
		activity.findViewById( R.id.mySurfaceView ).dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, x, y, 0 ) );
	}

	private R2Hole zombie( R2Vector at, R2Hole.HoleType type ) {
		// A radius of 1 keeps each placed zombie small, so only what sits at its centre meets it.
		R2Hole hole = new R2Hole( new R2Vector( at ), 1 );
		hole.setType( type );
		return hole;
	}

	private IntentForResult selectMenuItem( int id ) {
		// The options menu is built into a RoboMenu first, so that findItem can return the real
		// item for selection.
		Menu menu = new RoboMenu( activity );
		activity.onCreateOptionsMenu( menu );
		activity.onOptionsItemSelected( menu.findItem( id ) );
		return shadowOf( activity ).getNextStartedActivityForResult();
	}

	private void sendSensorEvent( int type, float x, float y, float z ) {
		shadowOf( sensorManager ).sendSensorEventToListeners( SensorEventBuilder.newBuilder()
				.setSensor( sensorManager.getDefaultSensor( type ) ).setValues( new float[] { x, y, z } ).build() );
	}

	@Test
	public void startPostsAFrameThatIsNotBlank() throws Exception {
		// Waits up to 3 s for a first frame. Every fourth pixel in both directions is then
		// compared with the top-left one, and any difference shows the frame is not blank.
		for ( int i = 0; i < 300 && lastFrame() == null; i++ )
			Thread.sleep( 10 );
		Bitmap frame = lastFrame();
		assertNotNull( frame );
		int first = frame.getPixel( 0, 0 );
		boolean differs = false;
		for ( int y = 0; y < frame.getHeight() && !differs; y += 4 )
			for ( int x = 0; x < frame.getWidth() && !differs; x += 4 )
				differs = frame.getPixel( x, y ) != first;
		assertTrue( differs );
	}

	@Test
	public void tiltAcceleratesTheHeroByTheChosenSensorsFormula() throws Exception {
		double factor = parameter().accelerationFactor;
		// With the gyroscope, event values (1,2) must give acceleration (2·factor, −1·factor): the
		// axes are swapped and the first is negated.
		sendSensorEvent( Sensor.TYPE_GYROSCOPE, 1f, 2f, 0f );
		await( () -> ( (MotionObject) get( "motionObject" ) ).getA().X() != 0, () -> {
			R2Vector a = ( (MotionObject) get( "motionObject" ) ).getA();
			assertEquals( 2 * factor, a.X(), 1e-9 );
			assertEquals( -1 * factor, a.Y(), 1e-9 );
		} );

		// a negative high score chooses the accelerometer on the next start
		controller.pause().stop().destroy();
		MotionParameter accelerometer = new MotionParameter();
		accelerometer.highScore = -1;
		EnvBase.motionParameterToFile( EnvBase.getAppDir( activity, "settings" ) + "motionparameter.ser", accelerometer );
		start();
		sendSensorEvent( Sensor.TYPE_ACCELEROMETER, 1f, 2f, 3f );
		await( () -> ( (MotionObject) get( "motionObject" ) ).getA().X() != 0, () -> {
			R2Vector a = ( (MotionObject) get( "motionObject" ) ).getA();
			assertEquals( -0.1 * 0.5, a.X(), 1e-9 );
			assertEquals( 3.0 * 0.5 * 0.125, a.Y(), 1e-9 );
		} );
	}

	@Test
	public void aTapFiresOneShotAndASecondTapWithinTheDelayDoesNot() throws Exception {
		// A tap must take exactly one shot and add one projectile, and the shot sound must follow.
		int shots = num( "shots" );
		touch( 100, 300 );
		await( () -> num( "shots" ) != shots, () -> {
			assertEquals( shots - 1, num( "shots" ) );
			assertEquals( 1, ( (List<?>) get( "projektile" ) ).size() );
		} );
		awaitSound( activity.shotAnimation, R.raw.shot );

		Thread.sleep( 5 );
		touch( 100, 300 );
		// touchTime is read right after the second tap. Once oldTouchTime has caught up with it,
		// the loop has handled that tap, so an unchanged shot count proves the tap was refused.
		long touched = (Long) get( "touchTime" );
		await( () -> (Long) get( "oldTouchTime" ) >= touched, () -> assertEquals( shots - 1, num( "shots" ) ) );
	}

	@Test
	public void aHitScoresAndCrossingAThousandGivesALifeAndAmmo() throws Exception {
		R2Vector at = new R2Vector( 80, 80 );
		R2Hole target = zombie( at, R2Hole.HoleType.HOLE_NEUTRAL );
		// oldScore is set to 990 along with the score, so crossing 1000 is measured from 990. The
		// projectile is placed on the zombie, so the next tick scores a hit.
		arrange( () -> {
			set( "holes", new R2Hole[] { target } );
			( (List<MotionObject>) get( "projektile" ) ).add( new MotionObject( new R2Vector( at ) ) );
			set( "score", 990 );
			activity.oldScore = 990;
			set( "lifes", 2 );
			set( "shots", 50 );
		} );
		await( () -> num( "score" ) != 990, () -> {
			// Crossing a thousand gives one life, 2 to 3, and 10 shots, 50 to 60. The hit zombie
			// is moved away from where it was hit.
			assertTrue( num( "score" ) > 1000 );
			assertEquals( 3, num( "lifes" ) );
			assertEquals( 60, num( "shots" ) );
			assertFalse( target.getCenter().equals( at ) );
		} );
		awaitSound( activity.trefferAnimation, R.raw.treffer );
	}

	@Test
	public void theHeroCrossingZombiesChangesItsLives() throws Exception {
		// An enemy on the hero costs a life, 3 to 2, with the crash sound, and a friend gives one
		// back.
		R2Hole enemy = zombie( hero(), R2Hole.HoleType.HOLE_ENEMY );
		arrange( () -> set( "holes", new R2Hole[] { enemy } ) );
		await( () -> num( "lifes" ) != 3, () -> assertEquals( 2, num( "lifes" ) ) );
		awaitSound( activity.crashAnimation, R.raw.crash );

		R2Hole friend = zombie( hero(), R2Hole.HoleType.HOLE_FRIEND );
		arrange( () -> set( "holes", new R2Hole[] { friend } ) );
		await( () -> num( "lifes" ) != 2, () -> assertEquals( 3, num( "lifes" ) ) );

		R2Vector at = hero();
		// A friend met at 3 lives is still moved away but adds no fourth life.
		R2Hole another = zombie( at, R2Hole.HoleType.HOLE_FRIEND );
		arrange( () -> set( "holes", new R2Hole[] { another } ) );
		await( () -> !another.getCenter().equals( at ), () -> assertEquals( 3, num( "lifes" ) ) );

		R2Hole neutral = zombie( at, R2Hole.HoleType.HOLE_NEUTRAL );
		arrange( () -> set( "holes", new R2Hole[] { neutral } ) );
		// Two ticks give the loop more than one chance to act, yet a neutral zombie on the hero
		// neither moves nor changes the lives.
		oneTick();
		oneTick();
		assertTrue( neutral.getCenter().equals( at ) );
		assertEquals( 3, num( "lifes" ) );
	}

	@Test
	public void theTimeBombGrowsClearsZombiesAndCostsALifeAtTheHero() throws Exception {
		// A creation time of 0 lies far in the past, so the next tick creates a bomb. With no
		// zombies there is nothing else for the loop to act on.
		arrange( () -> {
			set( "holes", new R2Hole[0] );
			set( "bombCreateTime", 0L );
		} );
		// A one-element array lets the lambda store the radius, since it cannot assign a local
		// variable.
		double[] radius = new double[1];
		await( () -> get( "bomb" ) != null, () -> {
			R2Bomb bomb = (R2Bomb) get( "bomb" );
			radius[0] = bomb.getRadius();
			// far enough from the hero for the steps below
			bomb.setCenter( R2Vector.translation( hero(), 100, 100 ) );
		} );
		awaitSound( activity.bombAnimation, R.raw.timebomb );
		// Waiting for a larger radius shows the bomb grows over time.
		await( () -> ( (R2Bomb) get( "bomb" ) ).getRadius() > radius[0], () -> {} );

		// A zombie at the bomb's centre must be cleared for a score of exactly 1, with the crash
		// sound.
		arrange( () -> {
			set( "holes", new R2Hole[] { zombie( ( (R2Bomb) get( "bomb" ) ).getCenter(), R2Hole.HoleType.HOLE_ENEMY ) } );
			set( "score", 0 );
		} );
		await( () -> num( "score" ) != 0, () -> assertEquals( 1, num( "score" ) ) );
		awaitSound( activity.crashAnimation, R.raw.crash );

		// Moving the bomb onto the hero must remove the bomb and cost one life, 3 to 2.
		arrange( () -> {
			set( "holes", new R2Hole[0] );
			( (R2Bomb) get( "bomb" ) ).setCenter( new R2Vector( hero() ) );
		} );
		await( () -> get( "bomb" ) == null, () -> assertEquals( 2, num( "lifes" ) ) );
	}

	@Test
	public void outOfAmmoTheSurvivalPhaseRaisesTheZombiesUntilTheAmmoIsBack() throws Exception {
		// With no ammunition a survival phase begins, marked by a non-zero start time, and the
		// zombie count rises to maxHoleCount.
		arrange( () -> set( "shots", 0 ) );
		await( () -> (Long) get( "survival" ) != 0, () ->
			assertEquals( parameter().maxHoleCount, ( (R2Hole[]) get( "holes" ) ).length ) );

		// a stop meanwhile saves the user's count and the survival goes on
		controller.pause().stop();
		// The file keeps the user's count of 3, not the raised count used during survival.
		assertEquals( 3, EnvBase.motionParameterFromFile( EnvBase.getAppDir( activity, "settings" ) + "motionparameter.ser" ).holeCount );
		controller.start().resume();
		assertEquals( parameter().maxHoleCount, parameter().holeCount );

		// A start time 10001 ms in the past makes the survival phase expire on the next check.
		// Ammunition is then restored to parameter().shots, and the zombie count returns to 3.
		arrange( () -> set( "survival", System.currentTimeMillis() - 10001 ) );
		await( () -> (Long) get( "survival" ) == 0, () -> {
			assertEquals( parameter().shots, num( "shots" ) );
			assertEquals( 3, ( (R2Hole[]) get( "holes" ) ).length );
		} );
	}

	@Test
	public void aRestartDuringSurvivalStartsAFreshGame() throws Exception {
		// A bomb creation time of Long.MAX_VALUE keeps a bomb from appearing during the test. The
		// 2500 score must be cleared by the restart.
		arrange( () -> {
			set( "shots", 0 );
			set( "score", 2500 );
			activity.oldScore = 2500;
			set( "bombCreateTime", Long.MAX_VALUE );
		} );
		await( () -> (Long) get( "survival" ) != 0, () -> {} );
		// A touch near the top, the header, restarts the game.
		touch( 100, 10 );
		await( () -> num( "score" ) == 0 && get( "motionObject" ) != null, () -> {
			assertEquals( 3, parameter().holeCount );
			assertEquals( 3, ( (R2Hole[]) get( "holes" ) ).length );
		} );

		// the new game's first thousand gives a life again
		R2Vector at = new R2Vector( 80, 80 );
		// oldScore is not set this time, so gaining a life at the next thousand shows the restart
		// reset it.
		arrange( () -> {
			set( "holes", new R2Hole[] { zombie( at, R2Hole.HoleType.HOLE_NEUTRAL ) } );
			( (List<MotionObject>) get( "projektile" ) ).add( new MotionObject( new R2Vector( at ) ) );
			set( "score", 990 );
			set( "lifes", 2 );
		} );
		await( () -> num( "score" ) != 990, () -> assertEquals( 3, num( "lifes" ) ) );
	}

	@Test
	public void gameOverIsDrawnAndATouchOnTheHeaderRestarts() throws Exception {
		int sizeY = (Integer) get( "sizeY" );
		// With no fields, zombies or bomb, two ticks must leave the tested box at mid-height free
		// of bright red.
		arrange( () -> {
			set( "fields", new R2Field[0] );
			set( "holes", new R2Hole[0] );
			set( "bombCreateTime", Long.MAX_VALUE );
		} );
		oneTick();
		oneTick();
		assertFalse( brightPixelIn( lastFrame(), 20, sizeY / 2 - 18, 80, sizeY / 2 ) );

		// An enemy on the hero at one life ends the game, after which bright red must appear in
		// that box.
		arrange( () -> {
			set( "holes", new R2Hole[] { zombie( hero(), R2Hole.HoleType.HOLE_ENEMY ) } );
			set( "lifes", 1 );
			set( "score", 50 );
			set( "shots", 20 );
		} );
		await( () -> num( "lifes" ) == 0, () -> assertTrue( brightPixelIn( lastFrame(), 20, sizeY / 2 - 18, 80, sizeY / 2 ) ) );

		touch( 100, 10 );
		// A touch on the header after game over must restore 3 lives, full ammunition and a score
		// of 0.
		await( () -> num( "lifes" ) != 0, () -> {
			assertEquals( 3, num( "lifes" ) );
			assertEquals( parameter().shots, num( "shots" ) );
			assertEquals( 0, num( "score" ) );
		} );
	}

	/**
	 * Scans the half-open box from x0 to x1 and y0 to y1, and reports any pixel whose red channel
	 * exceeds 200.
	 */
	private boolean brightPixelIn( Bitmap frame, int x0, int y0, int x1, int y1 ) {
		for ( int y = y0; y < y1; y++ )
			for ( int x = x0; x < x1; x++ )
				if ( Color.red( frame.getPixel( x, y ) ) > 200 )
					return true;
		return false;
	}

	@Test
	public void settingsOpenForResultAndTheGameAppliesASavedOne() throws Exception {
		// Opening the settings starts ZombiesSetupActivity for request code 9876, passes the
		// parameters under "key", and pauses the game.
		IntentForResult started = selectMenuItem( R.id.action_settings );
		assertEquals( 9876, started.requestCode );
		assertEquals( ZombiesSetupActivity.class.getName(), started.intent.getComponent().getClassName() );
		assertNotNull( started.intent.getSerializableExtra( "key" ) );
		assertTrue( (Boolean) get( "isPaused" ) );

		MotionParameter saved = new MotionParameter();
		saved.holeCount = 7;
		saved.highScore = -1;
		SensorEventListener gyroscope = (SensorEventListener) get( "sensor" );
		// The result is delivered inside arrange so the loop cannot run in between. A result with
		// 7 zombies and a negative high score rebuilds 7 zombies and switches to sensor type 0.
		// The gyroscope listener is removed, and the new listener is on the accelerometer. The
		// pause ends.
		arrange( () -> shadowOf( activity ).callOnActivityResult( 9876, Activity.RESULT_OK, new Intent().putExtra( "key", saved ) ) );
		assertEquals( 7, ( (R2Hole[]) get( "holes" ) ).length );
		assertEquals( 0, activity.sensorType );
		assertFalse( shadowOf( sensorManager ).hasListener( gyroscope ) );
		assertTrue( shadowOf( sensorManager ).hasListener( (SensorEventListener) get( "sensor" ),
				sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER ) ) );
		assertFalse( (Boolean) get( "isPaused" ) );

		selectMenuItem( R.id.action_settings );
		MotionParameter cancelled = new MotionParameter();
		cancelled.holeCount = 2;
		// A cancelled result must leave the 7 zombies in place while still ending the pause.
		arrange( () -> shadowOf( activity ).callOnActivityResult( 9876, Activity.RESULT_CANCELED, new Intent().putExtra( "key", cancelled ) ) );
		assertEquals( 7, parameter().holeCount );
		assertEquals( 7, ( (R2Hole[]) get( "holes" ) ).length );
		assertFalse( (Boolean) get( "isPaused" ) );
	}

	@Test
	public void helpOpensForResultDrawsOnceAndEndsThePauseOnReturn() throws Exception {
		// Help starts ZombiesHelpActivity for request code 8765 and pauses the game.
		IntentForResult started = selectMenuItem( R.id.action_test );
		assertEquals( 8765, started.requestCode );
		assertEquals( ZombiesHelpActivity.class.getName(), started.intent.getComponent().getClassName() );
		assertTrue( (Boolean) get( "isPaused" ) );

		ActivityController<ZombiesHelpActivity> help = ZombiesLauncher.start( ZombiesHelpActivity.class, started.intent );
		ShadowDisplaySurfaceView display = Shadow.extract( help.get().findViewById( R.id.mySurfaceViewHelp ) );
		for ( int i = 0; i < 300 && display.getLastFrame() == null; i++ )
			Thread.sleep( 10 );
		Bitmap page = display.getLastFrame();
		assertNotNull( page );
		Thread.sleep( 1200 );
		// The same bitmap object still being the last frame 1.2 s later shows the help page is
		// drawn only once.
		assertSame( page, display.getLastFrame() );
		help.pause().stop().destroy();

		arrange( () -> shadowOf( activity ).callOnActivityResult( 8765, Activity.RESULT_OK, null ) );
		assertFalse( (Boolean) get( "isPaused" ) );
	}

	@Test
	public void stopSavesTheHighScoreWithTheSensorsSignAndTheNextStartLoadsIt() throws Exception {
		// The game score of 500 beats the stored 100, and the new high score keeps the stored
		// negative sign, which marks the accelerometer.
		arrange( () -> {
			set( "score", 500 );
			parameter().highScore = -100;
			parameter().holeCount = 6;
		} );
		controller.pause().stop();
		MotionParameter saved = EnvBase.motionParameterFromFile( EnvBase.getAppDir( activity, "settings" ) + "motionparameter.ser" );
		assertEquals( -500, saved.highScore );
		assertEquals( 6, saved.holeCount );
		controller.destroy();

		// The next start must load the saved high score and zombie count and select sensor type 0.
		start();
		assertEquals( -500, parameter().highScore );
		assertEquals( 6, activity.initialHoleCount );
		assertEquals( 0, activity.sensorType );
	}
}
