package com.beldevel.zombies;

/*
 * The start of the game on Robolectric, the Android host here; it does the host's part and no
 * more. It registers a gyroscope and an accelerometer, starts ZombiesActivity, lets the game's own
 * worker run for -Dzombies.seconds (default 12), writes the last posted frame to
 * target/zombies.png, prints that path and then pauses, stops and destroys the activity.
 * Run it with: mvn -q test -Dtest=ZombiesLauncher
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZombiesLauncher {

	// The sensors a device would have; SensorBase.open looks them up.
	public static void addSensors() {
		ShadowSensorManager sensors = shadowOf( (SensorManager) RuntimeEnvironment.getApplication().getSystemService( Context.SENSOR_SERVICE ) );
		sensors.addSensor( ShadowSensor.newInstance( Sensor.TYPE_GYROSCOPE ) );
		sensors.addSensor( ShadowSensor.newInstance( Sensor.TYPE_ACCELEROMETER ) );
	}

	// Creates, starts, resumes and shows the activity before its worker may draw the first frame.
	public static <T extends Activity> ActivityController<T> start( Class<T> activityClass, Intent intent ) {
		ActivityController<T> controller = Robolectric.buildActivity( activityClass, intent );
		synchronized ( controller.get() ) {
			controller.setup();
		}
		return controller;
	}

	@Test
	public void run() throws Exception {
		addSensors();
		ActivityController<ZombiesActivity> controller = start( ZombiesActivity.class, null );
		Thread.sleep( 1000L * Integer.getInteger( "zombies.seconds", 12 ) );

		ShadowDisplaySurfaceView display = Shadow.extract( controller.get().findViewById( R.id.mySurfaceView ) );
		File png = new File( "target/zombies.png" );
		FileOutputStream out = new FileOutputStream( png );
		display.getLastFrame().compress( Bitmap.CompressFormat.PNG, 100, out );
		out.close();
		System.out.println( "Zombies frame: " + png.getAbsolutePath() );

		controller.pause().stop().destroy();
	}
}
