/*
 * Tests the sensor wrappers against Robolectric's sensor manager shadow. setUp registers
 * accelerometer, gravity, linear acceleration and gyroscope sensors so the wrappers can open them.
 * send() builds an event for the default sensor of a type and hands it to the shadow's listeners.
 * The tests cover a bounded event buffer, the fixed order of the acceleration values, a time-held
 * three-state trigger, and opening, reading and closing one sensor.
 */
package com.android.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {

	private Activity activity;
	private SensorManager sensorManager;
	private ShadowSensorManager sensors;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		sensorManager = (SensorManager) activity.getSystemService( Context.SENSOR_SERVICE );
		sensors = shadowOf( sensorManager );
		// TYPE_PRESSURE is deliberately not registered here, so opening a wrapper for it must
		// fail.
		for ( int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GYROSCOPE } )
			sensors.addSensor( ShadowSensor.newInstance( type ) );
	}

	private void send( int type, float... values ) {
		sensors.sendSensorEventToListeners( SensorEventBuilder.newBuilder()
				.setSensor( sensorManager.getDefaultSensor( type ) ).setValues( values ).build() );
	}

	@Test
	public void androidSensorBuffersAtMostAHundredAndHandsBackTheLast() {
		AndroidSensor sensor = new AndroidSensor( activity, AndroidSensor.SENSOR_ACCELEROMETER );
		assertTrue( sensor.open() );
		// Values 1 to 105 arrive, but only 100 entries are kept, and the last one handed back is
		// 100. The later events are therefore dropped rather than pushing old ones out. The
		// gyroscope event must not add to the accelerometer's buffer.
		for ( int i = 1; i <= 105; i++ )
			send( Sensor.TYPE_ACCELEROMETER, i, 0, 0 );
		send( Sensor.TYPE_GYROSCOPE, 7, 7, 7 );
		assertEquals( 100, sensor.getEntryCount() );

		SensorEventValues last = sensor.getAndRemoveLastValue();
		assertEquals( 100.0, last.sensorValues[0], 0 );
		// Slot 3 lies past the three axis values and holds null.
		assertNull( last.sensorValues[3] );
		assertEquals( 99, sensor.getEntryCount() );

		assertFalse( new AndroidSensor( activity, Sensor.TYPE_PRESSURE ).open() );
	}

	@Test
	public void accelerationSensorsReturnTheirValuesInOrder() {
		AccelerationSensors acceleration = new AccelerationSensors( activity );
		assertTrue( acceleration.open() );
		// The events arrive in a different order, yet the values must come back as accelerometer,
		// gravity, linear acceleration, holding 1, 2, 3. A second read gives null at index 0, so
		// reading consumes the values.
		send( Sensor.TYPE_LINEAR_ACCELERATION, 3, 0, 0 );
		send( Sensor.TYPE_ACCELEROMETER, 1, 0, 0 );
		send( Sensor.TYPE_GRAVITY, 2, 0, 0 );
		List<SensorEventValues> values = acceleration.getValues();
		assertEquals( 3, values.size() );
		for ( int i = 0; i < 3; i++ )
			assertEquals( i + 1.0, values.get( i ).sensorValues[0], 0 );
		assertNull( acceleration.getValues().get( 0 ) );
	}

	@Test
	public void schmittTriggerHoldsEachStateForAQuarterSecond() throws Exception {
		// A new level changes the state only once it has been held for about 250 ms. Level 2 first
		// leaves the state at 0 and then, 260 ms later, moves it to 1. Level −2 steps from 1 only
		// to 0, and needs another 260 ms to reach −1.
		SensorSchmittTrigger trigger = new SensorSchmittTrigger( 0, 1, -1 );
		trigger.setActualLevel( 2 );
		assertEquals( 0, trigger.getState() );
		Thread.sleep( 260 );
		trigger.setActualLevel( 2 );
		assertEquals( 1, trigger.getState() );
		Thread.sleep( 260 );
		trigger.setActualLevel( -2 );
		assertEquals( 0, trigger.getState() );
		trigger.setActualLevel( -2 );
		assertEquals( 0, trigger.getState() );
		Thread.sleep( 260 );
		trigger.setActualLevel( -2 );
		assertEquals( -1, trigger.getState() );
	}

	@Test
	public void sensorBaseOpensTheRequestedTypeAndReadsThreeValues() {
		// Each wrapper registers itself for its own sensor type and reads x, y and z from events
		// of that sensor only. close must remove the listener.
		SensorBase gyroscope = new SensorBase( activity, Sensor.TYPE_GYROSCOPE );
		assertTrue( gyroscope.open() );
		assertTrue( sensors.hasListener( gyroscope, sensorManager.getDefaultSensor( Sensor.TYPE_GYROSCOPE ) ) );
		SensorBase gravity = new SensorBase( activity, Sensor.TYPE_GRAVITY );
		assertTrue( gravity.open() );
		assertTrue( sensors.hasListener( gravity, sensorManager.getDefaultSensor( Sensor.TYPE_GRAVITY ) ) );

		send( Sensor.TYPE_GYROSCOPE, 1, 2, 3 );
		send( Sensor.TYPE_GRAVITY, 7, 8, 9 );
		assertEquals( 1f, gyroscope.getX(), 0 );
		assertEquals( 2f, gyroscope.getY(), 0 );
		assertEquals( 3f, gyroscope.getZ(), 0 );
		assertEquals( 7f, gravity.getX(), 0 );

		gyroscope.close();
		assertFalse( sensors.hasListener( gyroscope ) );
	}
}
