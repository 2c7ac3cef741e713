/*
 * Listens to one Android sensor type and keeps only its latest three values, read through getX,
 * getY and getZ. open looks up the default sensor of the chosen type and registers this listener,
 * and close unregisters it. The two static helpers query the SensorManager without an instance.
 * Values are 0 until the first matching event and keep their last reading after close.
 */
package com.android.sensors;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class SensorBase implements SensorEventListener
{

    private int type = Sensor.TYPE_ACCELEROMETER;
    private Activity activity = null;
    private SensorManager sensorManager = null;
    private Sensor sensor = null;
    private float xValue = 0, yValue = 0, zValue = 0;
    
    /**
     * This form listens to the gyroscope, overriding the accelerometer default from the field
     * initializer.
     */
    public SensorBase(Activity currentActivity)
    {
        activity = currentActivity;
        type = Sensor.TYPE_GYROSCOPE;
        sensorManager = null;
        sensor = null;
    }
    
    public SensorBase(Activity currentActivity, int sensorType) 
    {
        activity = currentActivity;
        type = sensorType;
        sensorManager = null;
        sensor = null;
    }

    // get a list of available sensors
    static public List<Sensor> getSensors(Activity activity) 
    {
        SensorManager localSensorManager;
        List<Sensor> sensors;
        // Get the sensor manager
        localSensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
        // get all sensors from this SensorManager
        sensors = localSensorManager.getSensorList(Sensor.TYPE_ALL);
        // TYPE_ALL lists every sensor the device reports, not only the default one of each type.
        return sensors;
    }
    
    // get the default uncalibrated magnetic field sensor
    static public Sensor getSensorMagneticFieldUncalibrated(Activity activity) 
    {
        SensorManager localSensorManager = 
        (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no uncalibrated magnetic field sensor.
        Sensor MagneticSensor =         
        localSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED);
        return MagneticSensor;
    }
    
    // open a sensor (register listener)
    public boolean open() 
    {
        // Unlike AndroidSensor.open, this does not close first. It returns false without
        // registering when the device lacks the sensor type.
        boolean ret = false;
        // Get the sensor manager
        sensorManager = 
        (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
 
        // Get the default sensor for Type
        sensor = sensorManager.getDefaultSensor(type);
        // No sensor of this type available
        if (sensor == null) 
        {
            ret = false;
        }
        else 
        {
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(type),
                    SensorManager.SENSOR_DELAY_NORMAL);
            ret = true;
        }
        return ret;
    }
    
    // close a sensor (unregister sensor)
    public void close() 
    {
        //  Unregister from SensorManager
        if (sensor != null) 
        {
            // unregisterListener(this) removes this listener from every sensor it was registered
            // with.
            sensorManager.unregisterListener(this);
            sensor = null;
        }
    }
    
    // get current sensor values
    public float getX() 
    {
        return xValue;
    }
    public float getY() 
    {
        return yValue;
    }
    public float getZ() 
    {
        return zValue;
    }
    
    @Override
    public void onAccuracyChanged( Sensor sensor, int accuracy )
    {
    }
    
    @Override
    public void onSensorChanged( SensorEvent event )
    {
        if(event.sensor.getType() == this.type)
        {
            setSensorValues(event);
        }
    }
    
    synchronized private void setSensorValues( SensorEvent event )
    {
        // Only the first three entries are kept, so any further values the sensor reports are
        // dropped.
        xValue = event.values[ 0 ];
        yValue = event.values[ 1 ];
        zValue = event.values[ 2 ];

    }   
}
